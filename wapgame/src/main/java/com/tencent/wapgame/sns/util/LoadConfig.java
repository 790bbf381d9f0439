/*
 * Reads snsAppFace.conf from the classpath into static settings: a comma-separated list of login
 * addresses, a web root path, a session server count, and cp and game ids, each with a default
 * when its key is absent. The static block runs init when the class loads, and the shared
 * instance's getters read the static fields. getIndexUrl picks one login address at random, and
 * returns the default address until a load has succeeded.
 */
package com.tencent.wapgame.sns.util;

import com.tencent.wapgame.sns.util.log.Logger;

import java.io.InputStream;
import java.util.Properties;
import java.util.Random;

/**
 * 配置文件加载类
 * 
 */
public class LoadConfig
{
	private static final Logger logger = Logger.getLogger("tencent");
    private static final String CONF_FILE = "snsAppFace.conf";   
    private static String DEFAULT_LoginIFAddr = "http://portal.example/g/s"; // 默认登录接口地址
    private static String DEFAULT_WebRootPath = "/";
    private static int sessionServerNum = 1;
   	private static String LoginIFAddrs[];
    private static int cpId = 0;
    private static int gameId = 0;
    
    private static String webRootPath;
	private static boolean initIsOK = false;
    /**
     * Every getter reads static fields, so this single instance only gives callers an object to
     * call them on.
     */
    private static LoadConfig m_instance = new LoadConfig();
    
    public static LoadConfig getInstance()
    {
       return m_instance;
    }

    /**
     * Loads the config on first class initialization.
     */
    static
    {
        // This block comes after the field initializers, so logger and the defaults are already
        // set when init runs.
        if(!initIsOK)
        {
        	init();
        }
    }
    
    /**
     * Does work only until one load succeeds. After an exception (a missing file, or a
     * non-numeric sessionServerNum, cpId or gameId) initIsOK stays false and a later call retries.
     */
    public static void init()
    {
    	if(!initIsOK)
    	{
        	Properties prop = new Properties();
        	
        	try
        	{
                  InputStream in = CongfigResource.loadConfigFile(CONF_FILE, LoadConfig.class);               
                  // A null stream from loadConfigFile makes load throw, which the catch records as
                  // a failed init.
                  prop.load(in);
                  in.close(); 
                  String LoginIFAddr = prop.getProperty("loginIndex",DEFAULT_LoginIFAddr);               
                  // The pattern matches a literal comma: "a,b" gives two addresses, and a value
                  // with no comma gives one.
                  LoginIFAddrs = LoginIFAddr.split("\\,");                                   
                                    
                  webRootPath = prop.getProperty("webRootPath", DEFAULT_WebRootPath);
                  
                  String sSessionServerNum = prop.getProperty("sessionServerNum", "1");  
                  sessionServerNum = Integer.valueOf(sSessionServerNum);  
                  
                  String sCpId = prop.getProperty("cpId", "0");  
                  cpId = Integer.valueOf(sCpId);  
                  
                  String sGameId = prop.getProperty("gameId", "0");  
                  gameId = Integer.valueOf(sGameId);  
                  
                  // Set only after every value has parsed, so a partial load leaves the flag
                  // false, while fields assigned before the failure keep their new values.
                  initIsOK = true;
            }
        	catch (Exception e) {
        		logger.error("LoginIFAddr init exception: ", e);
        		initIsOK = false;
        	}
        	
        	logger.debug("LoadConfig init finish. result: " + initIsOK);
    	}
    }
    public String getIndexUrl()
    {
    	String result = DEFAULT_LoginIFAddr;
    	if(initIsOK)
    	{    		   		
    		int iNum = LoginIFAddrs.length;
    		// A new generator seeded with the current time is made on each call; nextInt(iNum) is
    		// already within 0..iNum−1, so 3 addresses give index 0, 1 or 2.
    		Random rr = new Random( System.currentTimeMillis() );
            int rand = rr.nextInt( iNum );
            result = LoginIFAddrs[rand%iNum];                        
    	}
        return result;
    }
    public int getSessionServerNum()
    {
        return sessionServerNum;
    }
    
    public String getWebRootPath()
    {
    	// Stays null until init reaches its assignment, since the field has no initializer.
    	return webRootPath;
    }
    
    public int getCpId()
    {
        return cpId;
    }
    
    public int getGameId()
    {
        return gameId;
    }

   
}
