/*
 * Routes leveled log messages either into a per-name queue or, when a logger has neither a file
 * nor a remote address, to the default log, which prints to standard output when it too is
 * unconfigured. Messages that pass the level check are only queued by log and are written when
 * doWriteLog is called. doWriteLog drains the queue either into a dated local file or, for remote
 * loggers, into one encoded pack sent over a cached socket. Remote batches can also keep a local
 * copy and go to failLogPath when the send or its acknowledgement fails. getLogger prefers an
 * instance from Configure.
 */
package com.tencent.wapgame.sns.util.log;

import com.tencent.wapgame.sns.util.Pair;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Logger {
    /**
     * 默认日志名，未配置文件或远程地址的日志都转交给它输出
     */
    private static final String DEFAULT_LOG = "_j4log";
    /**
     * 日志名
     */
    private String name = null;
    /**
     * 日志文本路径
     */
    private String filePath = null;
    /**
     * 日志类型 
     */
    private String type = null;
    /**
     * 发送失败写到本地文件
     */
    private String failLogPath = null;
    /**
     * null说明本地写
     */
    private Pair<InetAddress, Integer> logAddr = null;
    /**
     * 日志级别
     */
    private int level = 0;

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Switches this logger to file-only output: clearing logAddr makes isRemoteLog false, so
     * doWriteLog takes the local branch and appends to filePath.
     */
    void initFileLog(int level, String filePath) {
        this.level = level;
        this.filePath = filePath;
        this.logAddr = null;
        this.failLogPath = null;
        this.type = null;
    }

    /**
     * Sets up remote output. localLogPath becomes filePath, so when it is non-null doWriteLog also
     * keeps a local copy of each batch; failLogPath receives every batch whose send does not
     * succeed.
     */
    void initLogClient(int level, String type, InetAddress addr, int port, String localLogPath, String failLogPath) {
        this.level = level;
        this.type = type;
        this.logAddr = Pair.makePair(addr, port);
        this.filePath = localLogPath;
        this.failLogPath = failLogPath;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ConcurrentLinkedQueue<LogItem> getQueue() {
        return logQueue;
    }

    /**
     * 待写入的日志队列
     */
    private ConcurrentLinkedQueue<LogItem> logQueue = new ConcurrentLinkedQueue<LogItem>();
 

    Logger(String name) {
        this.name = name;
    }

    Logger(String name, String filePath, int level) {
        this.name = name;
        this.filePath = filePath;
        this.level = level;
    }

    /**
     * 判断是否远程写日志
     */
    boolean isRemoteLog() {
        if(logAddr != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取对应名字的日志处理器
     * 
     * @param name 日志名
     * @return 对应名字的日志处理器
     */
    public static Logger getLogger(String name) {
        // Configure may return null for an unknown name. The new Logger then has no file and no
        // address, so every message it accepts is forwarded to the default log.
        Logger logger=Configure.getLogger(name);
        if(logger==null){
        	logger=new Logger(name);
        }
        return logger;
    }
    /**
     * 记录一条日志：无文件且非远程时转交默认日志，否则放入队列
     */
    private void log(int level, String msg, Throwable t) {
        if (msg == null) {
            return;
        }
        // Levels run from 0 for debug to 4 for fatal. A message is dropped when its level is below
        // this.level; for example, info (1) on a logger set to 2.
        if (level < this.level) {
            // 日志级别不够，不记录
            return;
        }
        // Unconfigured loggers do not queue. Forwarding prefixes the message with this logger's
        // name. The default logger itself prints instead of forwarding, which ends the chain even
        // when it is unconfigured too.
        if (!isRemoteLog() && filePath == null) {
            if (DEFAULT_LOG.equals(name)) {
                System.out.println("\t" + name + "\t" + new LogItem(level, msg, t).toString());
            } else {
                // 转交默认日志记录
                Logger.getLogger(DEFAULT_LOG).log(level, name + "\t" + msg, t);
            }
            return;
        }
        // Queued items wait here until doWriteLog drains them.
        LogItem logItem = new LogItem(level, msg, t);
        logQueue.add(logItem);
    }

    public boolean isInfoEnabled() {
        // Matches the check in log: info is level 1, so it passes only while the threshold is 0 or
        // 1.
        return level <= 1;
    }

    public boolean isDebugEnabled() {
        return level <= 0;
    }

    public void debug(String s) {
        log(0, s, null);
    }

    public void debug(String s, Throwable t) {
        log(0, s, t);
    }

    public void info(String s) {
        log(1, s, null);
    }

    public void info(String s, Throwable t) {
        log(1, s, t);
    }

    public void warn(String s) {
        log(2, s, null);
    }

    public void warn(String s, Throwable t) {
        log(2, s, t);
    }

    public void error(String s) {
        log(3, s, null);
    }

    public void error(String s, Throwable t) {
        log(3, s, t);
    }

    public void fatal(String s) {
        log(4, s, null);
    }

    public void fatal(String s, Throwable t) {
        log(4, s, t);
    }

    /**
     * Shared by every Logger: one 8 MB encode buffer, and one open socket per address and port, so
     * loggers with the same target reuse a connection.
     */
    private static byte[] remoteBuffer = new byte[8 * 1024 * 1024];
    private static HashMap<Pair<InetAddress, Integer>, Socket> socketMap = new HashMap<Pair<InetAddress, Integer>, Socket>();

    void doWriteLog() throws UnsupportedEncodingException, FileNotFoundException, IOException {
        if (isRemoteLog()) {
            Socket socket = null;
            // The size is read once, so only that many items are polled; items queued in the
            // meantime stay for the next call.
            int len = logQueue.size();
            if(len<=0){
                //没有需要写的
                return;
            }
            socket = socketMap.get(logAddr);

            LogPack lp = new LogPack();
            // The pack carries the name as type/name and each polled item without its line end,
            // with Cmd set to 2.
            lp.client.csWriteMulti.name = type + "/" + name;
            lp.client.Cmd = 2;
            LogItem item;
            for (int i = 0; i < len; i++) {
                item = logQueue.poll();
                lp.client.csWriteMulti.content.add(item.toStringNoEndReturn());

            }
            boolean success = false;
            try {
                if (filePath != null) {
                    writeToLocal(lp.client.csWriteMulti.content, filePath);
                }
                // Encode returns the encoded length, which replaces len and bounds the bytes
                // written below.
                len = lp.client.Encode(remoteBuffer, remoteBuffer.length, 0);
                // A new socket gets a 2-second connect timeout and a 2-second read timeout. It is
                // cached only after it connects.
                if (socket == null) {
                    socket = new Socket();
                    socket.setSoTimeout(2000);
                    socket.connect(new InetSocketAddress(logAddr.first, logAddr.second), 2000);
                    socketMap.put(logAddr, socket);
                }
                OutputStream os = socket.getOutputStream();
                os.write(remoteBuffer, 0, len);
                os.flush();
                // The reply must be a 4-byte int, read big-endian by ByteBuffer's default order.
                // Only a positive value counts as success, so a short read, zero or a negative
                // value sends the batch to failLogPath.
                InputStream is = socket.getInputStream();
                byte[] header = new byte[4]; // int buffer
                int rlen = is.read(header);
                if (rlen == 4) {
                    ByteBuffer buffer = ByteBuffer.wrap(header);
                    rlen = buffer.getInt();
                    if (rlen > 0) {
                        success = true;
                    }
                }
            } catch (Exception e) {
            	System.err.println("connection error: "  + logAddr.first + ":" + logAddr.second);
            	e.printStackTrace();
            	return;
            } finally {
                // finally runs even after the catch returns. Any unacknowledged batch goes to
                // failLogPath, and the socket is removed from the cache and closed, so the next
                // call reconnects.
                if (!success) {
                    writeToLocal(lp.client.csWriteMulti.content, failLogPath);
                }

                if (socket != null && !success) {
                    socketMap.remove(logAddr);
                    socket.close();
                }

            }
        } else {
            // 写本地日志
            int len = logQueue.size();
            BufferedWriter bw = null;
            try {
                // Appends in GBK to filePath plus a date-based suffix from Util. The writer is
                // closed, and therefore flushed, in finally.
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath + "."
                        + Util.getDateSimpleInfo(System.currentTimeMillis()), true), "gbk"));
                LogItem li;
                for (int i = 0; i < len; i++) {
                    li = logQueue.poll();
                    bw.write(li.toString());
                }
            } finally {
                if (bw != null) {
                    bw.close();
                }

            }
        }
    }

    // 文件打不开时写到标准输出，且不关闭标准输出
    private static void writeToLocal(ArrayList<String> datas, String str) throws IOException {
       BufferedWriter bw = null;
       boolean isFileOpened = false;
        try {
        	// Starts with standard output, then switches to an appended file named str plus the
        	// date suffix. If opening the file fails, the exception is swallowed and the lines go
        	// to standard output.
        	OutputStream os = System.out;
        	try {
        		os = new FileOutputStream(str + "." + Util.getDateSimpleInfo(System.currentTimeMillis()), true);
        		// Standard output is used otherwise and must not be closed.
        		isFileOpened = true;
        	} catch(Exception e) {}
            bw = new BufferedWriter(new OutputStreamWriter(os, "gbk"));
            // Each string is followed by a newline, since the remote items carry no line end of
            // their own.
            for (String s : datas) {
                bw.write(s);
                bw.write("\n");
            }
            bw.flush();

        } finally {
            // Only the file writer is closed; standard output is only flushed.
            if (bw != null && isFileOpened) {
                bw.close();
            }
        }
    }


    public static void main(String[] argv) throws InterruptedException {
    	testSytemProperty();
    }
    
    private static void testSytemProperty() {
    	// Sets the logRoot and var properties before the first getLogger call, then logs one info
    	// line through the returned logger.
    	System.setProperty("logRoot", "d:/");
    	System.setProperty("var", "hoho");
    	Logger log = Logger.getLogger("systemPropertyTestLog");
    	log.info("test");
    }
}
