/*
 * Formats game events as pipe-separated lines written to one logger: value changes, item changes
 * and generic entries. It also reports the outcome of interface calls through a static
 * Communicator. getTLogger runs init, which locates clientconfig.conf through GetConfigPath and
 * builds that Communicator. Until init succeeds, sendInterfaceLog retries init and returns -1. The
 * Communicator, the init flag and the last cpid are static, so every instance shares them.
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

/**
 * 
 *对接太华Mtt，发送数据类，进行了封装，返回错误出口等
 * 
 *
 */
public class TLogger {
	/**
	 * Static, so it holds whichever cpid was last passed to getTLogger; sendInterfaceLog hands it
	 * to init on retry.
	 */
	private static String  m_cpid;
	private String gameid;
	
	private static final String STR = "|";
	
	
	private final static String CONF_FILE = "clientconfig.conf";
	
	
	
	
	private TLogger(){
		m_cpid = null;
		gameid = null;
	}
	private static  Object  oLock = new Object();
	private static ConcurrentHashMap  tloggers = new ConcurrentHashMap();
	/**
	 * Volatile, so the unsynchronized reads in sendInterfaceLog and GetInitStatus see the value
	 * written inside synchronized init.
	 */
	private static volatile boolean inited = false;
	
	
	/**
	 * 功能：取得配置文件路径
	 *
	 * @param resource    资源
	 * @param caller      调用类
	 * @return    配置文件路径
	 */
	public static String GetConfigPath(final String resource, Class caller) {
	
		ClassLoader threadClassLoader = null;
		try {
			Method method = Thread.class.getMethod("getContextClassLoader", new Class[0]);
			threadClassLoader = (ClassLoader) method.invoke(Thread.currentThread(), new Object[0]);
		} catch (Exception e) {
			log.error("loadConfigFile error: ", e);
		}

		if (threadClassLoader == null)
			threadClassLoader = caller.getClassLoader();

		try {
			// With neither a context nor a caller loader, control falls through to return null.
			if (threadClassLoader == null) {
				
			} else {
				URL url = threadClassLoader.getResource(resource);
				if (url == null) {
					log.error("TLogger Can not find resource: " + resource);
				} else {
					String strJarPrefix = "jar:file:";
					if (url.toString().startsWith(strJarPrefix)) {
						log.debug("tlogger  Get resource \"" + resource + "\" from jar:\t" + url.toString());
						
						String strJarName = ".jar!";
						// Worked case: jar:file:/opt/app/lib/sns.jar!/clientconfig.conf takes the
						// text between the prefix and ".jar!" as /opt/app/lib/sns. URI.getPath
						// then decodes escapes, and cutting after the last slash plus the resource
						// gives /opt/app/lib/clientconfig.conf.
						int nIndex = url.toString().indexOf(strJarName);
						
						String strResult = new java.net.URI(url.toString().substring(strJarPrefix.length(), nIndex)).getPath();
						
						String sPath = "/";
						int  n2 = strResult.lastIndexOf(sPath);
						
						
						// config file sits next to the jar
						strResult = strResult.substring(0, n2 + 1) + resource;
						
						return strResult;
					} else if (!url.toString().startsWith("file:"))
					{
						// not jar, not file, so no such thing.
						return null;
					}
					else {
						// For file:/opt/app/conf/clientconfig.conf this returns
						// /opt/app/conf/clientconfig.conf, with URL escapes such as %20 decoded.
						String strResult = new java.io.File(url.toURI()).getPath();
						log.debug("tlogger Get resource2 \"" + resource + "\" from:\t" + url.toString());
						return strResult;
					}			
					
				}
			}

		} catch (Exception e) {
			log.error("loadConfigFile error: ", e);
		}
		// Reached on a missing loader or resource, or after any exception in the lookup.
		return null;
	}	

	
	
	

	
	
		
	private synchronized static void init(String cpid){
    	
        // Does nothing once inited is true; being synchronized static, concurrent first calls
        // build at most one Communicator.
        if(!inited){
        	String sDes = "succ";
        	
	        log.info("TLogger init Communicator begin @@##!! ");
	        String configPath="";
	        try {
	        	configPath =GetConfigPath(CONF_FILE,  TLogger.class);
	        	log.info("TLogger Communicator init configPath="+configPath);
				// If GetConfigPath returned null, this length call throws; the catch records the
				// stack trace in sDes and inited stays false, so a later call tries again.
				if(configPath.length()>0){
					comm = CommunicatorFactory.getComm(configPath);
					inited=true;
				}
			} catch (Exception e) {
				StringWriter sw = new StringWriter();  
				PrintWriter pw = new PrintWriter(sw);  
				e.printStackTrace(pw);  
				sDes = sw.toString();
	        }	        
	        log.info("TLogger init Communicator inited="+inited+" |sDes="+sDes+"| configPath="+configPath);
        }
	}	
	
	public static TLogger getTLogger(String cpid,String gameid){
		// Returns null if either id is null. Otherwise it checks tloggers under key cpid.gameid,
		// rechecks under oLock, and on a miss runs init and builds a new instance.
		if(cpid!=null&&gameid!=null){
			m_cpid = cpid;
			String key = cpid+"."+gameid;
			TLogger tlogger = (TLogger)tloggers.get(key);
			if(tlogger==null){
				synchronized (oLock) {
					tlogger = (TLogger)tloggers.get(key);
					if(tlogger==null){
						init(cpid);
						tlogger = new TLogger();
					}					
				}
			}
			return tlogger;
		}else{
			return null;
		}
	}
	
	
	public void sendChangeValueLog(String uid,String type,String changeValue,String resultValue,String reason){
		// The shorter overloads pass empty strings for the missing playerId and zone, so each
		// field keeps its position in the line.
		sendChangeValueLog(uid,"","",type,changeValue,resultValue,reason);
	}
	public void sendChangeValueLog(String uid,String zone,String type,String changeValue,String resultValue,String reason){
		sendChangeValueLog(uid,"",zone,type,changeValue,resultValue,reason);
	}	
	public void sendChangeValueLog(String uid,String playerId,String zone,String type,String changeValue,String resultValue,String reason){
		StringBuffer sb = new StringBuffer();
		// Example: uid u1, zone z1, COIN_ADD, 10, 110, quest yields
		// VALUE|u1||z1|COIN_ADD|10|110|quest. StringBuffer writes a null argument as "null".
		sb.append("VALUE");
		sb.append(STR);
		sb.append(uid);
		sb.append(STR);
		sb.append(playerId);
		sb.append(STR);
		sb.append(zone);
		sb.append(STR);
		sb.append(type);
		sb.append(STR);
		sb.append(changeValue);
		sb.append(STR);
		sb.append(resultValue);
		sb.append(STR);
		sb.append(reason);
		
		log.info(sb.toString());
	}
	
	public void sendChangeItemLog(String uid,String operate,String itemType,String itemName,String changeValue,String resultValue,String reason){
		sendChangeItemLog(uid,"","",operate,itemType,itemName,changeValue,resultValue,reason);
	}
	public void sendChangeItemLog(String uid,String zone,String operate,String itemType,String itemName,String changeValue,String resultValue,String reason){
		sendChangeItemLog(uid,"",zone,operate,itemType,itemName,changeValue,resultValue,reason);
	}
	public void sendChangeItemLog(String uid,String playerId,String zone,String operate,String itemType,String itemName,String changeValue,String resultValue,String reason){
		StringBuffer sb = new StringBuffer();
		// Field order after ITEM: uid, playerId, zone, operate, itemType, itemName, changeValue,
		// resultValue, reason.
		sb.append("ITEM");
		sb.append(STR);
		sb.append(uid);
		sb.append(STR);
		sb.append(playerId);
		sb.append(STR);
		sb.append(zone);
		sb.append(STR);
		sb.append(operate);
		sb.append(STR);
		sb.append(itemType);
		sb.append(STR);
		sb.append(itemName);
		sb.append(STR);
		sb.append(changeValue);
		sb.append(STR);
		sb.append(resultValue);
		sb.append(STR);
		sb.append(reason);	
		log.info(sb.toString());
	}
	
	
	public void sendCommonLog(String classify,String content){
		StringBuffer sb = new StringBuffer();
		// Yields COMMON|classify|content.
		sb.append("COMMON");
		sb.append(STR);
		sb.append(classify);
		sb.append(STR);
		sb.append(content);
		log.info(sb.toString());
	}	
	

	

	
	/**
	 * Shared by all instances; it is set only by a successful init.
	 */
	static Communicator comm =null;
	
	
	public int sendInterfaceLog(String interfaceName, String ip, int port, int result, long sptime){
        // The call that triggers the retry still returns -1 and sends nothing, even when init now
        // succeeds.
        if(!inited){
        	init(m_cpid);
	        return -1;
        }

        // Codes other than 1 and 2 keep the success default; for example, 5 is reported as
        // STAT_SUCC.
        StatResult sResult=StatResult.STAT_SUCC;
        if (result==STAT_SUCC) {
        	sResult=StatResult.STAT_SUCC;
        }
        else if (result==STAT_EXCE) {
        	sResult=StatResult.STAT_EXCE;
        }
        else if (result==STAT_TIMEOUT) {
        	sResult=StatResult.STAT_TIMEOUT;
        }        
        
        String sCallee = "SNSGameStat";
        String sDes="report ok";
        try {
        	// sptime is narrowed to int, so durations above Integer.MAX_VALUE wrap. All reports
        	// use the fixed callee name SNSGameStat.
        	comm.report(sCallee, interfaceName, ip, port, sResult, (int)sptime, 0);
		} catch (Exception e) {
			StringWriter sw = new StringWriter();  
			PrintWriter pw = new PrintWriter(sw);  
			e.printStackTrace(pw);  
			sDes= sw.toString();
        }
        log.info("TLogger sendInterfaceLog ="+sDes);	
        // Returns 0 whenever init had already succeeded, even if report threw.
        return 0;
	}
	

	
	public boolean GetInitStatus(){
		return inited;
	}
	
	/**
	 * Type strings for the type argument of sendChangeValueLog.
	 */
	public final static String EXP_ADD = "EXP_ADD";
	public final static String EXP_SUB = "EXP_SUB";
	public final static String LEVEL_ADD = "LEVEL_ADD";
	public final static String LEVEL_SUB = "LEVEL_SUB";
	public final static String COIN_ADD = "COIN_ADD";
	public final static String COIN_SUB = "COIN_SUB";
	public final static String CASH_ADD = "CASH_ADD";
	public final static String CASH_SUB = "CASH_SUB";


	
	/**
	 * Result codes that sendInterfaceLog maps to StatResult values.
	 */
	public static final int STAT_SUCC = 0;
    public static final int STAT_EXCE = 1;
    public static final int STAT_TIMEOUT = 2;
	
	
    /**
     * Receives every formatted record and every init and report diagnostic.
     */
    private static final Logger log = Logger.getLogger("tencent");
}
