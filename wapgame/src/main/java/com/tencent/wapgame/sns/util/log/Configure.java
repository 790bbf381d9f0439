/*
 * Loads j4log.property once, from the static initializer, and turns each entry into a Logger
 * stored by name in loggerMap. A value "level,path" makes a file logger and
 * "level,type,host[:port],failLog[,localLog]" makes a remote-client logger; other shapes are
 * reported on stderr and skipped. ${name} in paths is replaced by that system property. After
 * parsing, two LogWorkThread threads are started.
 */
package com.tencent.wapgame.sns.util.log;

import com.tencent.wapgame.sns.util.AddressUtil;
import com.tencent.wapgame.sns.util.CongfigResource;
import com.tencent.wapgame.sns.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志配置类
 * 
 */
public final class Configure {

    // 框架日志配置文件
    private static final String LOG_CONF = "j4log.property";

    // 存放logger实例的hashMap,
    private static HashMap<String, Logger> loggerMap = new HashMap<String, Logger>();

    // 初始化各个log的实例
    static {
        init();

    }

    /**
     * Returns the live map itself, so callers see and can change the registered loggers.
     */
    public static HashMap<String, Logger> getLoggerMap() {
        return loggerMap;
    }

    /**
     * Returns null when no entry with this name was configured.
     */
    public static Logger getLogger(String name) {
        return loggerMap.get(name);
    }

    /**
     * The order follows HashMap iteration, not the property-file order.
     */
    public static Logger[] getLoggerArr() {
        Logger[] loggerArr = new Logger[loggerMap.size ()];
        Set<Map.Entry<String,Logger>> entrySet = loggerMap.entrySet ();
        Iterator<Map.Entry<String,Logger>> it = entrySet.iterator ();
        int i = 0;
        
        while(it.hasNext ()){
        	Map.Entry<String,Logger> entry = it.next ();
        	Logger logger = entry.getValue ();
        	loggerArr[i] = logger;
        	i++;
        }
          
        return loggerArr;
    }

    /**
     * 用于检测file是否可写
     */
    private static boolean testFile(String filePath) {
        if (filePath == null || filePath.trim().equals("")) {
            return false;
        }
        FileOutputStream fout = null;
        try {
            // Opens the date-suffixed file in append mode, so an existing log is not truncated;
            // reaching the end means the path is writable.
            fout = new FileOutputStream(filePath + "."
                    + Util.getDateSimpleInfo(System.currentTimeMillis()), true);

        } catch (FileNotFoundException e) {
            return false;
        } finally {
            try {
                // 关闭流，有可能报空指针异常
                fout.close();
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * 初始化各个Logger
     */
    public static void init() {
        try {

            Properties prop = new Properties();
            InputStream in = CongfigResource.loadConfigFile(LOG_CONF, Configure.class);
            prop.load(in);
            in.close();
            Set<Map.Entry<Object,Object>> entrySet = prop.entrySet ();
            
            Iterator<Map.Entry<Object,Object>> it = entrySet.iterator ();
            
            while(it.hasNext ()){
            	try {
            		Map.Entry<Object,Object> entry = it.next ();
            		String loggerName = ((String)entry.getKey()).trim();
            		String valueStr = ((String)entry.getValue()).trim();
            		// The field count picks the kind: 2 gives a file logger, more than 3 a remote
            		// logger, and 1 or 3 fall to the error branch.
            		String[] arr = StringUtil.split(valueStr, ",");
            		int level = Util.getLevelByStr(arr[0].trim());
            		if (arr.length == 2) {
            			String filePath = getFilePath(arr[1].trim());
            			if (!testFile(filePath)) {
            				System.err.println("!! the configure of " + loggerName
            						+ " is wrong! log path=[" + arr[1].trim()
            						+ "]\n cannot write to such path:[" + filePath + "]");
            				continue;
            			}

            			// When init runs again, an existing logger is reconfigured in place, so
            			// references obtained earlier stay valid.
            			if (loggerMap.containsKey(loggerName)) {
            				Logger logger = loggerMap.get(loggerName);
            				logger.initFileLog(level, filePath);

            			} else {
            				Logger logger = new Logger(loggerName, filePath, level);
            				loggerMap.put(loggerName, logger);

            			}
            		} else if (arr.length > 3) {
            			String type = arr[1].trim();
            			String[] s = StringUtil.split(arr[2], ":");
            			InetAddress addr = AddressUtil.ip2Addr(s[0].trim());
            			// Without ":port" in the third field, port 60021 is used.
            			int port = StringUtil.convertInt((s.length > 1) ? s[1] : null, 60021);
            			String failLog = getFilePath(arr[3].trim());
            			String localLog = (arr.length > 4) ? getFilePath(arr[4].trim()) : null;
            			if (loggerMap.containsKey(loggerName)) {
            				Logger logger = loggerMap.get(loggerName);
            				logger.initLogClient(level, type, addr, port, localLog, failLog);

            			} else {
            				Logger logger = new Logger(loggerName);
            				logger.initLogClient(level, type, addr, port, localLog, failLog);
            				loggerMap.put(loggerName, logger);
            			}
            		} else {
            			System.err.println("!! the configure of " + loggerName
            					+ " is wrong: " + valueStr);
            		}
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
                
            // The second thread is built with true; both are named "logger_thread". If the config
            // file cannot be loaded, the outer catch prints the error and neither thread starts.
            Thread th = new Thread(new LogWorkThread(), "logger_thread");
            th.start();
            Thread thRemote = new Thread(new LogWorkThread(true), "logger_thread");
            thRemote.start();
           
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    

    /**
     * 替换相应的属性
     */
    private static String getFilePath(String path) {

        // Matches ${...} containing no $, { or }, so nested forms are not expanded.
        String r = "\\$\\{[^${}]*\\}";

        Pattern p = Pattern.compile(r);
        Matcher m = p.matcher(path);

        // For example "${user.home}/logs/a.log" with user.home=/home/u becomes
        // "/home/u/logs/a.log". The matcher is rebuilt after each replacement because path has
        // changed.
        while (m.find()) {

            int startIndex = m.start();
            int endIndex = m.end();

            String currentMatch = path.substring(startIndex, endIndex);
            String property = System.getProperty(path.substring(startIndex + 2,
                    endIndex - 1).trim());
            System.out.println(currentMatch+"="+property);
            // An undefined property makes the whole path "", which testFile rejects as not
            // writable.
            if (property == null) {
                System.err.println("System Property ["
                                + path.substring(startIndex + 2, endIndex - 1)
                                        .trim() + "] not found.");
                return "";
            }
            path = StringUtil.replaceAll(path, currentMatch, property);
            m = p.matcher(path);

        }

        return path;
    }

}
