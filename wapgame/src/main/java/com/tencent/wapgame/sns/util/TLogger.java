/*
 * Formats game events as pipe-separated text lines written through a named Logger, and reports
 * interface-call statistics through one static Communicator. getTLogger caches one instance per
 * "cpid.gameid" key and calls init, which finds clientconfig.conf with GetConfigPath and builds
 * the Communicator. comm, inited and m_cpid are static, so every instance shares them.
 * sendInterfaceLog reports only after init has succeeded; before that it retries init and returns
 * -1.
 */
package com.tencent.wapgame.sns.util;

import com.qq.taf.proxy.Communicator;
import com.qq.taf.proxy.CommunicatorFactory;
import com.qq.taf.proxy.StatResult;
import com.tencent.wapgame.sns.util.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class TLogger {
	private TLogger() {
		m_cpid = null;
		gameid = null;
	}

	private final static String CONF_FILE = "clientconfig.conf";
    /**
     * Returns a filesystem path for fName, or null when there is no class loader, no resource, a
     * URL scheme other than jar:file: or file:, or an exception. A jar URL yields the jar's
     * directory plus fName, so the file is expected beside the jar rather than inside it.
     */
    public static String GetConfigPath(String fName, Class  sender){
        java.net.URL url = null;
        String ConfiPath = null;
        ClassLoader cl = null;       
        try {
            try {
                // The context loader is tried first; if that call fails, the error is logged and
                // the sender's loader is used instead.
                Method m = Thread.class.getMethod("getContextClassLoader");
                cl = (ClassLoader) m.invoke(Thread.currentThread());
            }
            catch (Exception ee) {
                log.error("loadConfigFile error: ", ee);
            }
            
            if (cl == null) {
                cl = sender.getClassLoader();
            }
            if (cl == null) {
                return null;
            }
            url = cl.getResource(fName);
            if (url== null ){
            	log.error("TLogger Can not find resource: " +fName);
            	return null; 
            }
            if(url.toString().startsWith("jar:file:")){
            	String head = "jar:file:";
                 log.debug("tlogger  Get resource \"" + fName + "\" from jar:\t" + url.toString());
          		// Example: "jar:file:/opt/app/lib/x.jar!/clientconfig.conf" gives "/opt/app/lib/x"
          		// from the substring, the last "/" keeps "/opt/app/lib/", and the result is
          		// "/opt/app/lib/clientconfig.conf"; URI.getPath also decodes escapes such as %20.
          		int n = url.toString().indexOf(".jar!");          		
          		ConfiPath = new java.net.URI(url.toString().substring(head.length(),n)).getPath();
          		n = ConfiPath.lastIndexOf("/");
          		ConfiPath = ConfiPath.substring(0, n + 1) + fName;
                return  ConfiPath;
           }else  if (url.toString().startsWith("file:")){         	   
        	   // For a plain file URL the file's path is returned, with escapes such as %20
        	   // decoded.
        	   ConfiPath = new java.io.File(url.toURI()).getPath();      	    	   
               log.debug("tlogger Get resource2 \"" + fName + "\" from:\t" + url.toString());
               return ConfiPath;
           }else {
        	   return null;
           }
       
        }
        catch (Exception e) {
            log.error("loadConfigFile error: ", e);
            return null;
        }
      
    }
    
    
	/**
	 * The inited check runs under the class lock, so concurrent callers build the Communicator at
	 * most once. inited stays false when the path is empty or building fails, so a later call
	 * tries again; a failure's stack trace goes into the final info line instead of being thrown.
	 */
	private static synchronized void init(String cpid)
	{
		if (inited)
			return;
		String sConfiPath = "";
		String sDes = "succ";
		log.info("TLogger init Communicator begin @@##!! ");
		try  {
			sConfiPath = GetConfigPath(CONF_FILE,TLogger.class);
			log.info("TLogger Communicator init configPath="+sConfiPath);
			if (sConfiPath.length() > 0)
			{
				comm = CommunicatorFactory.getComm(sConfiPath);
				inited = true;
			}
	    } catch (Exception e) {
	       StringWriter sw = new StringWriter();    
	       PrintWriter pw = new PrintWriter(sw);
	       e.printStackTrace(pw);
	       sDes = sw.toString();
	    }
	    log.info("TLogger init Communicator inited="+inited+" |sDes="+sDes+"| configPath="+sConfiPath);
	}		
	
	public static TLogger getTLogger(String cpid,String gameid)
	{
		if (cpid==null || gameid==null){
			return null;
		}
		// Each call overwrites the shared m_cpid, which sendInterfaceLog later passes to init.
		m_cpid = cpid;
		String key = cpid+ "." + gameid;
		TLogger tlogger = (TLogger)tloggers.get(key);
		// Double-checked lookup: the lock-free get covers the common case, and the second get
		// under oLock stops two threads from storing separate instances for the same key, such as
		// "10.20".
		if (tlogger == null){
			synchronized(oLock) {
				tlogger = (TLogger)tloggers.get(key);
				if (tlogger==null){
					init(cpid);
					tlogger = new TLogger();
					tloggers.put(key, tlogger);
				}
			}
		}
		return tlogger;
	}

	/**
	 * The shorter overloads pass "" for the missing fields, so every value line keeps eight
	 * fields.
	 */
	public void sendChangeValueLog(String uid,String type, String changeValue,String resultValue,String desc){
		sendChangeValueLog(uid, "", "", type, changeValue, resultValue, desc);
	}

	public void sendChangeValueLog(String uid,String zone, String type, String changeValue,String resultValue,String desc)
	{
		sendChangeValueLog(uid, "", zone, type, changeValue, resultValue, desc);
	}

	/**
	 * For uid "u1", zone "z1", type COIN_ADD, change "10", result "110" and desc "buy" through the
	 * six-argument overload, the line is "VALUE|u1||z1|COIN_ADD|10|110|buy". A null argument
	 * appears as "null".
	 */
	public void sendChangeValueLog(String uid, String playerId,String zone, String type, String changeValue,String resultValue,String desc)
	{
	   StringBuffer sb = new StringBuffer();	
	   sb.append ("VALUE");
 	   sb.append (STR);
	   sb.append (uid);
	   sb.append (STR);			
	   sb.append (playerId);
	   sb.append (STR);			
	   sb.append (zone);
	   sb.append (STR);
	   sb.append (type);
	   sb.append (STR);
	   sb.append (changeValue);
	   sb.append (STR);
	   sb.append (resultValue);
	   sb.append (STR);
	   sb.append (desc);
	   log.info(sb.toString());
	}

	public void sendChangeItemLog(String uid, String operate, String itemType, String itemName, String changeValue,String resultValue, String desc )
	{
	    // Missing playerId and defineareaId become "", so item lines always have nine fields.
	    sendChangeItemLog(uid, "", "", operate, itemType, itemName, changeValue, resultValue, desc);
	}

	public void sendChangeItemLog(String uid, String defineareaId, String operate, String itemType, String itemName, String changeValue,String resultValue, String desc )
	{
		sendChangeItemLog(uid, "", defineareaId, operate, itemType, itemName, changeValue, resultValue, desc);
	}

	public void sendChangeItemLog(String uid, String playerId, String defineareaId, String operate, String itemType, String itemName, String changeValue,String resultValue, String desc )
	{
	   StringBuffer sb = new StringBuffer();	
	   sb.append ("ITEM");
	   sb.append (STR);
	   sb.append (uid);
	   sb.append (STR);
	   sb.append (playerId);
	   sb.append (STR);
	   sb.append (defineareaId);
	   sb.append (STR);
	   sb.append (operate);
	   sb.append (STR);
	   sb.append (itemType);
	   sb.append (STR);
	   sb.append (itemName);
	   sb.append (STR);
	   sb.append (changeValue);
	   sb.append (STR);
	   sb.append (resultValue);
	   sb.append (STR);
	   sb.append (desc);
	   log.info(sb.toString());
	}

	public void sendCommonLog(String classify, String content)
	{
		StringBuffer sb = new StringBuffer();
		sb.append ("COMMON");
		sb.append (STR);
		sb.append (classify);
		sb.append (STR);
		sb.append (content);		
		log.info(sb.toString());
	}
		
	/**
	 * A statResult other than the three STAT_ codes is reported as success. The return value is -1
	 * when not yet initialised and 0 otherwise, even when report throws; the error text is only
	 * logged.
	 */
	public int sendInterfaceLog(String ifName, String ip, int port, int statResult, long time_coust_ms)
	{
		if (!inited){
			init(m_cpid);
			return -1;
		}
		StatResult sResult = StatResult.STAT_SUCC;
		if (statResult ==STAT_SUCC ){
			sResult = StatResult.STAT_SUCC;	
		}else if (statResult == STAT_EXCE){
			sResult = StatResult.STAT_EXCE;	
		}else if (statResult == STAT_TIMEOUT){
			sResult = StatResult.STAT_TIMEOUT;	
		}
		String sCallee = "SNSGameStat";
		String sDes = "report ok";
		try {
			comm.report(sCallee,ifName,ip,port,sResult,(int)time_coust_ms,0);
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			sDes = sw.toString();
		}
		log.info("TLogger sendInterfaceLog =" + sDes);
		return 0;
	}

	public boolean GetInitStatus()
	{
		return inited;
	}

	private static Object oLock = new Object();
	private static ConcurrentHashMap tloggers = new ConcurrentHashMap();
	private static String m_cpid ;
	private String  gameid;
	/**
	 * volatile so sendInterfaceLog and GetInitStatus, which read it without the lock, see the
	 * value set inside init.
	 */
	private static volatile boolean inited = false;	  
	private static final String STR = "|";
	public static final String EXP_ADD = "EXP_ADD";
	public static final String EXP_SUB = "EXP_SUB";
	public static final String LEVEL_ADD = "LEVEL_ADD";
	public static final String LEVEL_SUB = "LEVEL_SUB";
	public static final String COIN_ADD = "COIN_ADD";
	public static final String COIN_SUB = "COIN_SUB";
	public static final String CASH_ADD = "CASH_ADD";
	public static final String CASH_SUB = "CASH_SUB";   
	
	public static final int STAT_SUCC = 0;
	public static final int STAT_EXCE = 1;
	public static final int STAT_TIMEOUT = 2;

	static Communicator comm = null;
	private static final Logger log =Logger.getLogger("tencent");


}
