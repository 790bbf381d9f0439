/*
 * Verifies a user's session against one of several HTTP login-check servers listed in
 * snsAppFace.conf. Class loading runs init, which reads the server list, the timeouts and the
 * reporting flag. check then picks a server from the last character of the uid, posts an empty
 * request, and treats a reply of status=0 as logged in. Transport failures are counted per server
 * position, and getLoginCheckUrl uses those counts to send calls to the next server for a while
 * before trying the failed one again. When reporting is enabled, each call's outcome and duration
 * also go to a TLogger.
 */
package com.tencent.wapgame.sns;

import com.tencent.wapgame.sns.protocol.Tools;
import com.tencent.wapgame.sns.util.Pair;
import com.tencent.wapgame.sns.util.CongfigResource;
import com.tencent.wapgame.sns.util.TLogger;
import com.tencent.wapgame.sns.util.log.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;


public class LoginCheck {
	private static final Logger logger = Logger.getLogger("tencent");


	private static final String CONF_FILE = "snsAppFace.conf";


	/**
	 * Used when qqServerPath is absent; check appends the servlet name directly to the address, so
	 * each address must end with a slash.
	 */
	private static String DEFAULT_LoginIFAddr = "http://203.0.113.10:9190/app_snsgame/";

	private static int connectTimeout = 1000;
	private static int readTimeout = 1000;
	private static String[] LoginIFAddrs;
	/**
	 * One pair per LoginIFAddrs entry at the same index: first counts failed calls since the last
	 * reset, and second counts calls rerouted away from that server after it reached
	 * callFailLimitTime.
	 */
	private static List<Pair<Integer , Integer> > callInfo = null;
	private static int callFailLimitTime = 10;// failures before switching to the next server
	private static int callFailResumeTime = 100; // calls routed to the next server before the failed one is tried again

	private static TLogger upLogger = null; // tlog util
	/**
	 * Set only when init finishes without an exception; init returns at once while this is true,
	 * so it can be called again after a failed attempt.
	 */
	private static boolean initIsOK = false;
	private static String sLocalIp = "";
	static {
		if(!initIsOK) {
			init();
		}
	}
	public static void init() {
		if(!initIsOK) {
			logger.debug("LoginCheck init");
			Properties prop = new Properties();
			try {
				getIP();
				InputStream in = CongfigResource.loadConfigFile(CONF_FILE,LoginCheck.class);
				prop.load(in);
				in.close();

				String LoginIFAddr = prop.getProperty("qqServerPath", DEFAULT_LoginIFAddr);
				// Entries are not trimmed, so "a, b" yields " b" as the second address.
				LoginIFAddrs = LoginIFAddr.split("\\,");
				for(int i = 0; i < LoginIFAddrs.length; ++i) {
					logger.debug("LoginIFAddrs " + i + ": " + LoginIFAddrs[i]);
				}
				callInfo = new ArrayList<Pair<Integer, Integer>>(LoginIFAddrs.length);
				for(int i = 0; i < LoginIFAddrs.length; ++i) {
					callInfo.add(new Pair<Integer, Integer>(0, 0));
				}

				String sConnectionTimeout = prop.getProperty("connectionTimeout", "1000");
				// A non-numeric value throws NumberFormatException, which the handler below catches,
				// leaving initIsOK false.
				connectTimeout = Integer.valueOf(sConnectionTimeout);
				String sReadTimeout = prop.getProperty("readTimeout", "1000");
				readTimeout = Integer.valueOf(sReadTimeout);

				String sCpId = prop.getProperty("cpId", "0");
				String sGameId = prop.getProperty("gameId", "0");
				String sNeedReportCallInfo = prop.getProperty("needReportCallInfo", "true");

				logger.debug("LoginIFAddr init. sNeedReportCallInfo: " + sNeedReportCallInfo);
				// Any value containing lowercase "true" enables reporting, so "untrue" enables it
				// and "TRUE" does not.
				if(sNeedReportCallInfo.indexOf("true") != -1) {
					upLogger = TLogger.getTLogger(sCpId, sGameId);
					logger.debug("LoginIFAddr init. need report interface call");
				} else {
					logger.debug("LoginIFAddr init. not need report interface call. index: " + sNeedReportCallInfo.indexOf("true"));
				}

				initIsOK = true;
			} catch (Exception e) {
				logger.error("LoginIFAddr init exception: ", e);
				initIsOK = false;
			}

			logger.debug("LoginIFAddr init finish. result: " + initIsOK);
		}
	}
	
	public static boolean check(int cpid, int gameid, String uid, String sid){
		// uid is not checked here, but getLoginCheckUrl reads its last character outside the try
		// block, so an empty uid throws StringIndexOutOfBoundsException to the caller.
		if(cpid <= 0 || gameid <= 0 || 10 != sid.length()){
			logger.error("Para error: cpid|gameid|uid|sid: " + cpid + "|" 
					+ gameid + "|" + uid + "|" + sid);
			return false;
		}
		String url = getLoginCheckUrl(uid)
				+ "LoginCheckServlet.do?cpid=" 
						+ cpid 
						+ "&gameid=" 
						+ gameid 
						+ "&uid=" 
						+ encodeParam(uid) 
						+ "&sid=" 
						+ encodeParam(sid);

		logger.debug("LC: " + url);
		boolean bLogin = false;
		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE; // call result for the interface report: 0 ok, 1 failed, 2 timed out
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();
		try
		{
			URL dataUrl = new URL(url);
			con = (HttpURLConnection)dataUrl.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			// Opening and closing the output stream sends the POST with an empty body;
			// getInputStream then waits up to readTimeout for the reply.
			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.flush();
			dos.close();

			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			String data = new String (d,"utf-8");
			
			nSucc = TLogger.STAT_SUCC;
			// Any reply that is read counts as a successful call; a reply other than status=0
			// (compared ignoring case) only makes the result false and does not count against the
			// server.
			if (data.equalsIgnoreCase("status=0")) {
				bLogin = true;
			} else {
				sDesc = data;
			}
			logger.debug("LoginCheck RECV [" + data + "]" + "For: " + uid + "|" + sid);
		} 
		catch(SocketTimeoutException ex)
		{
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "logincheck uid["
				+ uid
				+ "] " + " LoginIFAddr: "
				+ url
				+ " fail SocketTimeoutException."
				+ ex.toString();
		}
		catch(UnknownHostException ex)
		{
			// Unknown-host and other I/O errors leave nSucc at STAT_EXCE, so they count as
			// failures below, like timeouts.
			sDesc = "logincheck uid["
				+ uid
				+ "] " + " LoginIFAddr: "
				+ url
				+ " fail UnknownHostException."
				+ ex.toString();
		}
		catch(IOException ex)
		{
			sDesc = "logincheck uid["
				+ uid
				+ "] " 
				+ "LoginIFAddr: "
				+ url
				+ " fail IOException."
				+ ex.toString();
		}
		catch(Exception ex)
		{
			sDesc = "logincheck uid["
				+ uid
				+ "] " 
				+ "LoginIFAddr: "
				+ url
				+ " fail Exception."
				+ ex.toString();
		}
		finally
		{
            if(con != null)con.disconnect();
		}

		long end = System.currentTimeMillis();
		if(upLogger != null)  {
			long n = end - begin;
			int iRet = upLogger.sendInterfaceLog("LoginCheck", sLocalIp,
					0, nSucc, n); // upstream tlog call info
			String sLog = " LoginCheck sLocalIp: " + sLocalIp + " nSucc:"
			+ nSucc + " timelen:" + n + " iRet=" + iRet + "|uid=" + uid + "|sid=" + sid
			+ "|comm init=" + upLogger.GetInitStatus();
			logger.info(sLog);
		}

		if(nSucc != TLogger.STAT_SUCC) { // include socket time out for qq server
			logger.error("checkLogin " + sDesc);
			recordCallFailInfo(uid);
		}

		return bLogin;
	}


	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Synchronized with recordCallFailInfo on the class, so the shared pair counters are never
	 * updated concurrently.
	 */
	private static synchronized String getLoginCheckUrl(String key) {
		// The char code of the uid's last character picks the home server; e.g. a uid ending in
		// 'a' (97) with three servers gives 97 % 3 = 1.
		int iKey = key.charAt(key.length() - 1);
		int size = LoginIFAddrs.length;
		int position = iKey % size;
		Pair<Integer, Integer> pair = callInfo.get(position);
		// Once the home position reaches callFailLimitTime failures, calls go to the next
		// position, wrapping around. With the default limits, the 101st rerouted call resets both
		// counts, so the following call tries the home server again.
		if(pair != null && pair.first >= callFailLimitTime) {
			// if current server have not been available, link next server
			int newPostion = (position + 1) % size;
			if(newPostion == position) {
				// only one link, reset flag, link it
				pair.first = 0;
				pair.second = 0;
				return LoginIFAddrs[position];
			} else {
				pair.second++;	// record resume time
				if(pair.second > callFailResumeTime) {
					pair.first = 0; // reset fail count flag. if back, link it again
					pair.second = 0;
				}

				// use next link
				return LoginIFAddrs[newPostion];
			}
		} else { // link current
			return LoginIFAddrs[position];
		}
	}

	private static synchronized void recordCallFailInfo(String key) {
		// Uses the same mapping as getLoginCheckUrl, so a failure counts against the uid's home
		// position even when the call went to the next server.
		int iKey = key.charAt(key.length() - 1);
		int size = LoginIFAddrs.length;
		int position = iKey % size;
		Pair<Integer, Integer> pair = callInfo.get(position);
		pair.first++;
	}

	public static String getIP() {
		sLocalIp = "_";
		try {
			Enumeration netInterfaces = NetworkInterface.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();
				Enumeration cardipaddress = ni.getInetAddresses();
				while (cardipaddress.hasMoreElements()) {
					InetAddress ip = (InetAddress) cardipaddress.nextElement();
					if (!ip.getHostAddress().equalsIgnoreCase("127.0.0.1")) {
						sLocalIp = ip.getHostAddress();
						break;
					}
				}
				if (!"_".equals(sLocalIp)) {
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		logger.debug(" Login getIP sLocalIp: " + sLocalIp);
		return sLocalIp;
	}

	public static void main(String[] args){
		boolean ret = LoginCheck.check(1003, 2003, "2f1870dbde424da7a8a26c40eaa43e45", "CF698470E0");
		logger.debug("LoginCheck.check ret: " + ret);

	}

}
