/*
 * Routes session-service calls to remote servant proxies, picking one from the last character of
 * the gsid, with the number of servers read once from snsAppFace.conf when the class is loaded.
 * Each public forwarding method obtains a proxy through getProxy and passes its arguments through
 * unchanged, returning the proxy's integer result. getOnlineNum instead queries once per
 * configured server and adds the counts. State lives in the shared statics sessionServerNum and
 * initIsOK.
 */
package com.tencent.wapgame.sns.protocol;

import com.tencent.wapgame.sns.util.log.Logger;
import com.qq.taf.holder.JceStringHolder;
import com.tencent.core.taf.ObjectPrxFactory;
import com.tencent.wapgame.SnsGame.GameSessionServantPrx;
import com.tencent.wapgame.SnsGame.SessionDataHolder;
import com.tencent.wapgame.sns.SnsAppFace;
import com.tencent.wapgame.sns.util.CongfigResource;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public final class SessionServerClient
{
	static private Logger log = Logger.getLogger("ice_invoke");
	
	private SessionServerClient()
	{
		
	}
	
	
	static private SessionServerClient m_instance = new SessionServerClient();
	
	static public SessionServerClient getInstance()
	{
		return m_instance;
	}
	
	private static int sessionServerNum = 1;
	
	
	/**
	 * The index is the character code of the gsid's last character modulo sessionServerNum. For
	 * example, with 3 servers, "ab7" ends in '7' (code 55), and 55 % 3 = 1, so "ProxyObj1" is
	 * used. An empty gsid is treated as "0". A null lookup moves to the next key up to three
	 * times, and the result can still be null.
	 */
	private synchronized GameSessionServantPrx getProxy(String gsid)
	{
		if(gsid.equals(""))
			gsid = "0";
		int iKey = gsid.charAt(gsid.length()-1);
		int proxyObjNum = iKey % sessionServerNum;
		String proxyObj = "ProxyObj" +	proxyObjNum;
		GameSessionServantPrx proxy = (GameSessionServantPrx)ObjectPrxFactory.getObjectPrx(proxyObj, true, log);
		int count = 0;
		while(proxy == null && count < 3)
		{
			System.out.println(proxyObj+ " is null");
			iKey++;
			count++;
			proxyObjNum = iKey % sessionServerNum;
			proxyObj = "ProxyObj" +	proxyObjNum;
			proxy = (GameSessionServantPrx)ObjectPrxFactory.getObjectPrx(proxyObj, true, log);
		}
		
		return proxy;
	}
	
	
	public int check(String sGsid, String sClientIp, SessionDataHolder data)
	{
		return this.getProxy(sGsid).check(sGsid, sClientIp, data);
	}
	
	public int checkWithCpid(String sGsid, int iCpId, int gameid, String sClientIp, SessionDataHolder data)
	{
		return this.getProxy(sGsid).checkWithCpid(sGsid, iCpId, gameid, sClientIp ,data);
	}
	
	public int getGsid(String sGsid, int dstCpid, int dstGameid, int zoneid, String sClientIp, JceStringHolder newgsid)
	{
		return this.getProxy(sGsid).getGsid(sGsid, dstCpid, dstGameid, zoneid, sClientIp, newgsid);
	}
	
	public int getOnlineNum(int cpid, int gameid, int zoneid)
	{
		int onlineNum = 0;
		for(int i = 0; i < sessionServerNum; i++)
		{
			// The key is the string form of i, so the code of its last character, not i itself,
			// picks the proxy.
			onlineNum +=  this.getProxy(Integer.toString(i)).getOnlineNum(cpid, gameid, zoneid);
		}
		return onlineNum;
	}
	
	public int set(String sGsid, Map<String,String> data)
	{
		return this.getProxy(sGsid).set(sGsid, data);
	}
	
	public int setWithCpid(String sGsid, int iCpId, int gameId,
			Map<String, String> data) {
		return this.getProxy(sGsid).setWithCpid(sGsid, iCpId, gameId, data);
	}

	public int checkWithUid(String sGsid, int iCpId, int iGameId,
			String suid, String sClientIp, SessionDataHolder data) {
		return this.getProxy(sGsid).checkWithUid(sGsid, iCpId, iGameId, suid, sClientIp, data);
		
	}

	private static final String CONF_FILE = "snsAppFace.conf";
	private static boolean initIsOK = false;

	public static void init() {
		if (!initIsOK) {
			try {
				Properties prop = new Properties();
				InputStream in = CongfigResource.loadConfigFile(CONF_FILE, SnsAppFace.class);
				prop.load(in);
				in.close();
				String sSessionServerNum = prop.getProperty("sessionServerNum", "1");
				
				// A non-numeric value throws here, leaving sessionServerNum unchanged and initIsOK
				// false, so a later init() call retries the load.
				sessionServerNum = Integer.valueOf(sSessionServerNum);
				initIsOK = true;
			} catch (Exception e) {
				initIsOK = false;
			}
		}
		log.debug("LoadConfig init finish. result: " + initIsOK);
	}

	// 类初始化
	static {
		// This runs after the static fields above are initialized in textual order, so initIsOK
		// and sessionServerNum already hold their defaults.
		if (!initIsOK) {
			init();
		}
	}
}
