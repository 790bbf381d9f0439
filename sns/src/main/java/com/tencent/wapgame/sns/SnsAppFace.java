/*
 * Client for the platform's user, friend, payment and account services, plus builders for
 * encrypted pay and invite strings. A static block loads snsAppFace.conf through init, and each
 * network call first checks initIsOK and returns null or -1 when it is false. The request methods
 * turn a Properties map into XML, encrypt it with 3DES under cryptKey and POST it to a server that
 * getQQServerUrl picks by the uid's last character. They then decrypt and parse the XML reply.
 * Failures raise a per-server count in callInfo that routes later calls around that server, and
 * when upLogger is set each call reports its outcome and duration.
 */
package com.tencent.wapgame.sns;

import com.tencent.wapgame.sns.protocol.Tools;
import com.tencent.wapgame.sns.util.Pair;
import com.tencent.wapgame.sns.util.Base64NoBr;
import com.tencent.wapgame.sns.util.CongfigResource;
import com.tencent.wapgame.sns.util.DESUtil;
import com.tencent.wapgame.sns.util.StringUtil;
import com.tencent.wapgame.sns.util.TLogger;
import com.tencent.wapgame.sns.util.log.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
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
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class SnsAppFace  {
	/**
	 * Address sent with each call statistic; getIP fills it at the end of a successful init, and
	 * it is an empty string before that.
	 */
	private static String sLocalIp = "";
	private static final Logger logger = Logger.getLogger("tencent");
	private static final String CONF_FILE = "snsAppFace.conf";
	/**
	 * cpId, gameId and goodsId go into the request URLs and pay strings; init rejects a zero in
	 * any of the three.
	 */
	private static int cpId = 0;
	private static int gameId = 0;
	private static int goodsId = 0;

	/**
	 * Used only by the XY pay URL and pay info builders; zero is allowed here.
	 */
	private static int nXYGameId = 0;
	private static int nXYGoodsId = 0;

	/**
	 * The 1000 ms values apply only before init runs; init replaces both with the configured value
	 * or with 3000.
	 */
	private static int connectTimeout = 1000;
	private static int readTimeout = 1000;

	/**
	 * 3DES key text shared by encode, decode, decode64 and every pay builder; its bytes come from
	 * the platform default charset.
	 */
	private static String cryptKey = "";
	/**
	 * Gate for all network calls; it stays false when init throws, so a later explicit call to
	 * init can retry.
	 */
	private static boolean initIsOK = false;
	/**
	 * Server prefixes in configuration order; each one is joined directly to a servlet name such
	 * as SvtGet3GUserInfo.do, so an entry has to end with a slash.
	 */
	private static String[] qqServerPathes;
	private static String DEFAULT_PAYSERVERPATH = "http://pay.service.example/once/";
	private static String DEFAULT_LOGINSERVERPATH = "http://login.service.example/";

	/**
	 * Prefixes for the pay and login page URLs; null until init reaches them, then the configured
	 * value or the default.
	 */
	private static String payServerPath;
	private static String loginServerPath;
	/**
	 * Null unless init enables reporting; every call skips the statistic while it is null.
	 */
	private static TLogger upLogger = null;

	// 保存调用失败的次数 List 的序号指示 qqServerPathes 的序号 Pair
	// 的first指示该url被调用的失败次数,second指示该主机从最后一次失败后的调用次数
	private static List<Pair<Integer, Integer>> callInfo = null;
	/**
	 * A server slot is bypassed once its failure count reaches this limit.
	 */
	private static int callFailLimitTime = 10;
	/**
	 * After more than this many bypassed calls, the slot's counters reset and the slot is used
	 * again.
	 */
	private static int callFailResumeTime = 100;

	static {
		// Runs at class load, so the first use of any member triggers loading the config.
		if (!initIsOK) {
			init();
		}
	}

	/**
	 * Reads snsAppFace.conf into the static fields in a fixed order: the ids and key first, then
	 * the failover limits, the server list, the page prefixes, the timeouts and the reporting
	 * switch. Any exception, such as a missing file, a non-numeric id or the Para error check, is
	 * logged and leaves initIsOK false. Fields assigned before the failure keep their new values.
	 */
	public static void init() {
		if (!initIsOK) {
			try {
				logger.debug("SnsAppFace init begin");
				Properties prop = new Properties();
				InputStream in = CongfigResource.loadConfigFile(CONF_FILE,
						SnsAppFace.class);
				prop.load(in);
				in.close();
				// Integer.valueOf throws on non-numeric text, and the catch below turns that into
				// a failed init.
				String sCpId = prop.getProperty("cpId", "0");
				cpId = Integer.valueOf(sCpId);
				String sGameId = prop.getProperty("gameId", "0");
				gameId = Integer.valueOf(sGameId);
				String sGoodsId = prop.getProperty("goodsId", "0");
				goodsId = Integer.valueOf(sGoodsId);
				nXYGameId = Integer.valueOf(prop.getProperty("xygameId", "0"));
				nXYGoodsId = Integer.valueOf(prop.getProperty("xygoodsId", "0"));
				cryptKey = prop.getProperty("cryptKey", "");
				// All three ids and the key are required; the log masks the key as *** so it never
				// appears in clear text.
				if (cpId == 0 || gameId == 0 || goodsId == 0
						|| cryptKey.equals("")) {
					logger.fatal("cpId[" + cpId + "] gameId[" + gameId
							+ "] goodsId[" + goodsId + "] cryptKey["
							+ (cryptKey.equals("") ? "" : "***") + "]" + " is error");
					throw new Exception("Para error");
				}
				callFailLimitTime = Integer.valueOf(prop.getProperty(
						"callFailLimitTime", "10"));
				callFailResumeTime = Integer.valueOf(prop.getProperty(
						"callFailResumeTime", "100"));
				String qqServerPath = prop.getProperty("qqServerPath", "");
				// A value of a,b yields two slots; an empty value yields one slot that holds an
				// empty prefix.
				qqServerPathes = qqServerPath.split("\\,");
				for (int i = 0; i < qqServerPathes.length; i++) {
					logger.debug("qqServerPathes " + i + ": "
							+ qqServerPathes[i]);
				}
				// One counter pair per server slot, both starting at zero: first counts failures
				// and second counts bypassed calls.
				callInfo = new ArrayList<Pair<Integer, Integer>>(
						qqServerPathes.length);
				for (int i = 0; i < qqServerPathes.length; i++) {
					callInfo.add(new Pair<Integer, Integer>(0, 0));
				}
				loginServerPath = prop.getProperty("loginServerPath", "");
				if (loginServerPath == null || loginServerPath.length() == 0) {
					loginServerPath = DEFAULT_LOGINSERVERPATH;
				}
				payServerPath = prop.getProperty("payServerPath", "");
				if (payServerPath == null || payServerPath.length() == 0) {
					payServerPath = DEFAULT_PAYSERVERPATH;
				}
				// Unlike the field defaults, a missing timeout here means 3000 ms.
				String sConnectionTimeout = prop.getProperty("connectionTimeout", "3000");
				connectTimeout =  Integer.valueOf(sConnectionTimeout);

				String sReadTimeout = prop.getProperty("readTimeout", "3000");
				readTimeout = Integer.valueOf(sReadTimeout);

				String sNeedReportCallInfo = prop.getProperty("needReportCallInfo", "true");
				logger.debug("SnsAppFace init. sNeedReportCallInfo: "+
						sNeedReportCallInfo);
				// Any value that contains true enables reporting, so untrue turns it on as well;
				// the statistic logger is keyed by the raw cpId and gameId text.
				if(sNeedReportCallInfo.indexOf("true")!= -1 ){
					upLogger =  TLogger.getTLogger(sCpId, sGameId);
					logger.debug("SnsAppFace init. need report interface call");
				}else{
					logger.debug("SnsAppFace init. not need report interface call. index: " +
							sNeedReportCallInfo.indexOf("true"));
				}

				// Set before getIP, so the address lookup cannot undo initialisation.
				initIsOK = true;
				logger.debug("SnsAppFace init end");
				getIP();
			} catch (Exception e) {
				logger.error("SnsAppFace init exception: ", e);
				initIsOK = false;
			}
		}
		logger.debug("SnsAppFace init finish. result: " + initIsOK);
	}

	/**
	 * 根据key的最后一个字符选择服务器, 该服务器失败次数达到上限时改用下一台服务器,
	 * 调用次数超过恢复次数后清空失败次数。
	 *
	 * @param key
	 * @return 服务器地址
	 */
	private static synchronized String getQQServerUrl(String key) {
		String url = "";
		// Only the code of the last character picks the slot: for uid u7 that code is 55, and with
		// 2 servers 55 % 2 = 1, so u7 and x7 share a server. An empty key throws
		// StringIndexOutOfBoundsException.
		int iKey = key.charAt(key.length() - 1);
		int size = qqServerPathes.length;
		int position = iKey % size;
		Pair<Integer, Integer> pair = callInfo.get(position);
		// Example with 3 servers and slot 1 at 10 failures: calls go to slot 2, and each adds one
		// to second. The call that takes second to 101 still goes to slot 2 but resets both
		// counters, so the next call returns to slot 1.
		if (pair != null && pair.first >= callFailLimitTime) {
			int newPostion = (position + 1) % size;
			// With a single server there is nowhere to bypass to, so its counters reset and it is
			// used anyway.
			if (newPostion == position) {
				pair.first = 0;
				pair.second = 0;
				url = qqServerPathes[position];
			} else {
				pair.second++;
				// 达到调用返回,无论是否成功,清空失败次数
				if (pair.second > callFailResumeTime) {
					pair.first = 0;
					pair.second = 0;
				}
				url = qqServerPathes[newPostion];
			}
		} else {
			url = qqServerPathes[position];
		}
		return url;
	}

	/**
	 * 如果查询失败则记录一次
	 *
	 * @param key
	 */
	private static synchronized void recordCallFailInfo(String key) {

		// Charges the failure to the key's home slot, computed as in getQQServerUrl, even when the
		// call was routed to the next server. Both methods synchronize on the class, so counter
		// updates do not interleave.
		int iKey = key.charAt(key.length() - 1);
		int size = qqServerPathes.length;
		int position = iKey % size;
		Pair<Integer, Integer> pair = callInfo.get(position);
		pair.first += 1;
	}

	/**
	 * 获取用户信息
	 *
	 * @param uid
	 *            用户的QQ号码
	 * @param sSid
	 *            玩家的身份cookie标识
	 * @return 成功返回解析后的用户信息, 失败返回 null
	 */
	public static Properties getUserInfo(String uid, String sSid) {
		// Plain form: the request has no NeedSQQFlag element.
		return getUserInfo(uid, false, sSid);
	}
	/**
	 * @param uid
	 * @param needSQQFlag
	 *            是否需要得到当前用户的SQQ状态信息
	 * @param sSid
	 * @return 成功返回解析后的用户信息, 失败返回 null
	 */
	public static Properties getUserInfo(String uid, boolean needSQQFlag,
			String sSid) {
		// Before a successful init there is no usable key or server list, so the call stops here
		// with null.
		if (!initIsOK) {
			logger.error("getUserInfo Face init fail");
			return null;
		}
		// Picking the URL also advances the bypass counter when the home slot is over its limit.
		String urlpath = getQQServerUrl(uid) + "SvtGet3GUserInfo.do?cpId="
				+ cpId + "&gameId=" + gameId + "&uid=" + uid + "&sid=" + sSid;
		logger.debug("getUserInfo url: " + urlpath);

		// Stays STAT_EXCE for every failure except a timeout, which sets STAT_TIMEOUT.
		int nSucc = TLogger.STAT_EXCE;
		String sDesc = " ";

		Properties stPro = new Properties();
		HttpURLConnection con = null;

		// Timing starts before connecting, so the reported duration covers connecting, sending,
		// reading and parsing.
		long begin = System.currentTimeMillis();
		try {
			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			Properties prop = new Properties();
			prop.setProperty("msgType", "SvtGet3GUserInfoReq");
			prop.setProperty("uid", uid);
			if (needSQQFlag) {
				prop.setProperty("NeedSQQFlag", "true");
			}
			// The request XML is encrypted as a whole and written as the raw body; the reply is
			// read to its end and decrypted with the same key.
			String sinfo = writeXmlProcess("request", prop);
			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(encode(sinfo));
			dos.flush();
			dos.close();

			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			String data = decode(d);
			logger.debug("GetUserInfo RECV [" + data + "]uid: " + uid);
			stPro = getXmlProcess(data);
			// Success means the exchange and the parse completed. A reply whose retCode is not 0
			// or 1 leaves stPro null, and that null is still returned as a success, without
			// charging a failure.
			nSucc = TLogger.STAT_SUCC;
			if (stPro == null) {
				sDesc = "getUserInfo for uid [" + uid + "] fail, "
						+ "retCode is error";
			}
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "getUserInfo for uid [" + uid + "] fail "
					+ "SocketTimeoutException.";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "getUserInfo for uid [" + uid + "] fail "
					+ "UnknownHostException.";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			sDesc = "getUserInfo for uid [" + uid + "] fail " + "IOException.";
			sDesc += ex.toString();
		} catch (Exception ex) {
			sDesc = "getUserInfo for uid [" + uid + "] fail " + "Exception.";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		// The statistic is sent whether the call succeeded or not, before the result is chosen.
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("getUserInfo",
					sLocalIp, 0, nSucc,n);
			String sLog = " getUserInfo sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ " iRet=" + iRet + "|uid="+uid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}
		// Only failures charge the home slot, and enough of them later steer this uid's calls to
		// the next server.
		if (nSucc == TLogger.STAT_SUCC) {
			return stPro;
		} else {
			recordCallFailInfo(uid);
			logger.error(sDesc);
			return null;
		}
	}


	/**
	 * 上报游戏门票数量
	 * @param uid QQ号码
	 * @param nTicketCount   门票数
	 * @return 成功返回解析后的结果, 失败返回 null
	 */
	public static Properties ReportTicket(String uid ,int nTicketCount) {


		if (!initIsOK) {
			logger.error("ReportTicket Face init fail");
			return null;
		}
		// Reports a ticket count with the same exchange as getUserInfo; the count goes out as
		// decimal text in a count element, and the URL carries no sid.
		String urlpath = getQQServerUrl(uid) + "SvtReportTicket.do?cpId="
				+ cpId + "&gameId=" + gameId + "&uid=" + uid;

		int nSucc = TLogger.STAT_EXCE;
		String sDesc = " ";

		Properties stPro = new Properties();
		HttpURLConnection con = null;

		long begin = System.currentTimeMillis();
		try {
			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			Properties prop = new Properties();
			prop.setProperty("msgType", "SvtReportTicketReq");
			prop.setProperty("uid", uid);
			prop.setProperty("count", String.valueOf(nTicketCount));

			String sinfo = writeXmlProcess("request", prop);
			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(encode(sinfo));
			dos.flush();
			dos.close();

			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			String data = decode(d);
			logger.debug("GetUserInfo RECV [" + data + "]uid: " + uid);
			stPro = getXmlProcess(data);
			nSucc = TLogger.STAT_SUCC;
			if (stPro == null) {
				sDesc = "getUserInfo for uid [" + uid + "] fail, "
						+ "retCode is error";
			}
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "ReportTicket for uid [" + uid + "] fail "
					+ "SocketTimeoutException.";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "ReportTicket for uid [" + uid + "] fail "
					+ "UnknownHostException.";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			sDesc = "ReportTicket for uid [" + uid + "] fail " + "IOException.";
			sDesc += ex.toString();
		} catch (Exception ex) {
			sDesc = "ReportTicket for uid [" + uid + "] fail " + "Exception.";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("ReportTicket",
					sLocalIp, 0, nSucc,n);
			String sLog = " ReportTicket sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ " iRet=" + iRet + "|uid="+uid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}
		if (nSucc == TLogger.STAT_SUCC) {
			return stPro;
		} else {
			recordCallFailInfo(uid);
			logger.error(sDesc);
			return null;
		}

	}

	/**
	 * 获取VIP用户信息
	 * @param uid QQ号码
	 * @param vipType 会员类型
	 * @param sSid 玩家的身份cookie 标识
	 * @return 返回XML 分析后生成的 Properties, 失败返回 null
	 */
	public static Properties getUserVipInfo(String uid, int vipType, String sSid) {
		if (!initIsOK) {
			logger.error("getUserVipInfo SnsAppFace init fail");
			return null;
		}
		// Same exchange as getUserInfo against SvtGetUserVip.do; the request carries the
		// SvtGetUserStatusReq type and vipType as decimal text.
		String urlpath = getQQServerUrl(uid) + "SvtGetUserVip.do?cpId=" + cpId
				+ "&gameId=" + gameId + "&uid=" + uid + "&sid=" + sSid;
		logger.debug("getUserVipInfo url: " + urlpath);
		int nSucc = TLogger.STAT_EXCE;
		String sDesc = " ";

		Properties stPro = new Properties();
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();
		try {
			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);
			
			Properties prop = new Properties();
			prop.setProperty("msgType", "SvtGetUserStatusReq");
			prop.setProperty("uid", uid);
			prop.setProperty("vipType", String.valueOf(vipType));

			String sinfo = writeXmlProcess("request", prop);
			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(encode(sinfo));
			dos.flush();
			dos.close();

			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			String data = decode(d);
			logger.debug("getUserVipInfo RECV [" + data + "]uid: " + uid);
			stPro = getXmlProcess(data);
			nSucc = TLogger.STAT_SUCC;
			if (stPro == null) {
				sDesc = "getUserVipInfo for uid [" + uid + "] fail, "
						+ "retCode is error";
			}
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "getUserVipInfo for uid [" + uid + "] fail "
					+ "SocketTimeoutException.";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "getUserVipInfo for uid [" + uid + "] fail "
					+ "UnknownHostException.";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			sDesc = "getUserVipInfo for uid [" + uid + "] fail "
					+ "IOException.";
			sDesc += ex.toString();
		} catch (Exception ex) {
			sDesc = "getUserVipInfo for uid [" + uid + "] fail " + "Exception.";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("getUserVipInfo",
					sLocalIp, 0, nSucc,n);
			String sLog = "getUserVipInfo sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ " iRet=" + iRet + "|uid="+uid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}
		if (nSucc == TLogger.STAT_SUCC) {
			return stPro;
		} else {
			recordCallFailInfo(uid);
			logger.error(sDesc);
			return null;
		}
	}


	/**
	 * Encrypts a reply for the gift endpoint; on failure it logs and returns an empty array, never
	 * null.
	 */
	public static byte[] encodeGiftInfo(String sinfo) {
		String sDesc = "";
		byte[] tempByte = new byte[0];
		try {
			tempByte = encode(sinfo);
		} catch (Exception ex) {
			sDesc = "encodeGiftInfo fail " + "Exception.";
			sDesc += ex.toString();
		}
		if (sDesc.length() > 0)
			logger.error(sDesc);
		else
			logger.debug("gift reponse encoded ok,len=" + tempByte.length);
		return tempByte;
	}
	/**
	 * 获得用户赠送的礼物及时间信息
	 * @param d : 请求数据集为字节数组
	 * @return GiftInfo对象, 失败返回 null
	 */
	public static GiftInfo getGiftInfo(byte[] d) {
		// Decrypts bytes received from the platform instead of sending anything, so it neither
		// picks a server nor charges a failure.
		if (!initIsOK) {
			logger.error("getGiftInfo SnsAppFace init fail");
			return null;
		}
		int nSucc = TLogger.STAT_EXCE;
		GiftInfo stGift = new GiftInfo();
		String sDesc = "";
		try{
			String data = decode(d);
			logger.debug("getGiftInfo RECV [" + data + "]");
			// Bytes that do not decrypt, or text that is not XML, throw here and end in null; XML
			// without a gift element returns a GiftInfo with errno -5.
			stGift = parseGift(data);
			nSucc = TLogger.STAT_SUCC;
		}catch(Exception ex){
			sDesc = "getGiftInfo fail " + "Exception.";
			sDesc += ex.toString();
		}
		if (nSucc == TLogger.STAT_SUCC) {
			return stGift;
		} else {
			logger.error(sDesc);
			return null;
		}
	}



	/**
	 * 获得QQ用户好友信息列表
	 * @param uid : QQ用户的QQ号码
	 * @param pageSize : 每页好友人数
	 * @param pageNo : 页码
	 * @param sSid: 玩家的身份cookie 标识
	 * @return 用户好友信息列表对象
	 */
	public static UserFriendPage getUserFriend(String uid, int pageSize,
			int pageNo, String sSid){
		// Plain form: the request has no NeedSQQFlag element.
		return getUserFriend(uid, pageSize, pageNo, false, sSid);
	}
	/**
	 * Builds the request XML before choosing a server, so an XML failure returns null without
	 * touching the failover counters.
	 */
	public static UserFriendPage getUserFriend(String uid, int pageSize,
			int pageNo, boolean needSQQFlag, String sSid) {
		if (!initIsOK) {
			logger.error(" getUserFriend Face init fail");
			return null;
		}
		String sinfo = "";
		Properties prop = new Properties();
		prop.setProperty("msgType", "SvtGetFriendSidReq");
		prop.setProperty("uid", uid);
		prop.setProperty("pageSize", String.valueOf(pageSize));
		prop.setProperty("pageNo", String.valueOf(pageNo));
		if (needSQQFlag) {
			prop.setProperty("NeedSQQFlag", "true");
		}
		try {
			sinfo = writeXmlProcess("request", prop);
		} catch (Exception ex) {
			logger.error(" getUserFriend ", ex);
			return null;
		}

		String urlpath = getQQServerUrl(uid) + "SvtGetFriendSid.do?cpId="
				+ cpId + "&gameId=" + gameId + "&uid=" + uid + "&sid=" + sSid;
		logger.debug("getUserFriend" + "url: " + urlpath);
		UserFriendPage stPage= new UserFriendPage();
		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();
		try {
			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(encode(sinfo));
			dos.flush();
			dos.close();
			

			byte[] bits = new byte[0];
			// A positive Content-Length sizes the buffer exactly; a missing or zero length falls
			// back to reading until the end of the stream.
			int iContentLength = con.getContentLength();
			DataInputStream dis = new DataInputStream(con.getInputStream());
			if (iContentLength > 0) {
				bits = new byte[iContentLength];
				int left = iContentLength;
				int off = 0;
				while (left > 0) {
					// read may return fewer bytes than asked for, so the loop keeps filling at off
					// until left is 0; a stream that ends early leaves the rest of bits as zeros.
					int ret = dis.read(bits, off, left);
					if (ret < 0) {
						break;
					}
					left = left - ret;
					off += ret;
				}
			} else {
				byte[] readBuf = new byte[10240];
				int ret = 0;
				int ilength = 0;
				// Each chunk of up to 10240 bytes is appended by copying into a new array, so
				// chunks of 10240 and 300 bytes give 10540.
				while ((ret = dis.read(readBuf)) >= 0) {
					if(bits != null){
						ilength = bits.length;
					}
					byte[] tempByte = new byte[ilength + ret];
					if(bits != null){
						System.arraycopy(bits, 0, tempByte, 0, ilength);
					}
					System.arraycopy(readBuf, 0, tempByte, ilength, ret);
					bits = tempByte;
				}
			}
			String data = decode(bits);
			logger.debug("GetUserFriend RECV [" + data + "]uid: " + uid);

			// Overload that parses the decrypted XML; a reply that is not XML throws and is
			// reported as a failure.
			stPage =  getUserFriend(data);
			nSucc = TLogger.STAT_SUCC;
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "GetUserFriend for uid [" + uid + "] fail "
					+ "SocketTimeoutException.";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "GetUserFriend for uid [" + uid + "] fail "
					+ "UnknownHostException.";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			sDesc = "GetUserFriend for uid [" + uid + "] fail " + "IOException.";
			sDesc += ex.toString();
		} catch (Exception ex) {
			sDesc = "GetUserFriend for uid [" + uid + "] fail " + "Exception.";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("getUserFriend",
					sLocalIp, 0, nSucc,n);
			String sLog = " @@getUserFriend sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ "|iRet=" + iRet + "|uid="+uid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}
		if (nSucc == TLogger.STAT_SUCC) {
			return stPage;
		} else {
			recordCallFailInfo(uid);
			logger.error(sDesc);
			return null;
		}
	}

	/**
	 * 获取全部关系链
	 */
	public static UserFriendPage getUserAllFriend(String uid, int pageSize, int pageNo,
			boolean needSQQFlag, String sSid) {
		// Same flow as getUserFriend, with the all-relations message type and servlet; the reply
		// goes through the same parser.
		if (!initIsOK) {
			logger.error(" getUserAllFriend Face init fail");
			return null;
		}
		String sinfo = "";
		Properties prop = new Properties();
		prop.setProperty("msgType", "SvtGet3GUserAllRelationListReq");
		prop.setProperty("uid", uid);
		prop.setProperty("pageSize", String.valueOf(pageSize));
		prop.setProperty("pageNo", String.valueOf(pageNo));
		if (needSQQFlag) {
			prop.setProperty("NeedSQQFlag", "true");
		}
		try {
			sinfo = writeXmlProcess("request", prop);
		} catch (Exception ex) {
			logger.error(" getUserFriend ", ex);
			return null;
		}

		String urlpath = getQQServerUrl(uid) + "SvtGet3GUserAllRelationList.do?cpId="
				+ cpId + "&gameId=" + gameId + "&uid=" + uid + "&sid=" + sSid;
		logger.debug("getUserFriend" + "url: " + urlpath);
		UserFriendPage stPage= new UserFriendPage();
		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();
		try {
			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(encode(sinfo));
			dos.flush();
			dos.close();


			byte[] bits = new byte[0];
			int iContentLength = con.getContentLength();
			DataInputStream dis = new DataInputStream(con.getInputStream());
			if (iContentLength > 0) {
				bits = new byte[iContentLength];
				int left = iContentLength;
				int off = 0;
				while (left > 0) {
					int ret = dis.read(bits, off, left);
					if (ret < 0) {
						break;
					}
					left = left - ret;
					off += ret;
				}
			} else {
				byte[] readBuf = new byte[10240];
				int ret = 0;
				int ilength = 0;
				while ((ret = dis.read(readBuf)) >= 0) {
					if(bits != null){
						ilength = bits.length;
					}
					byte[] tempByte = new byte[ilength + ret];
					if(bits != null){
						System.arraycopy(bits, 0, tempByte, 0, ilength);
					}
					System.arraycopy(readBuf, 0, tempByte, ilength, ret);
					bits = tempByte;
				}
			}
			String data = decode(bits);
			logger.debug("GetUserFriend RECV [" + data + "]uid: " + uid);

			stPage =  getUserFriend(data);
			nSucc = TLogger.STAT_SUCC;
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "GetUserFriend for uid [" + uid + "] fail "
					+ "SocketTimeoutException.";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "GetUserFriend for uid [" + uid + "] fail "
					+ "UnknownHostException.";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			sDesc = "GetUserFriend for uid [" + uid + "] fail " + "IOException.";
			sDesc += ex.toString();
		} catch (Exception ex) {
			sDesc = "GetUserFriend for uid [" + uid + "] fail " + "Exception.";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("getUserAllFriend",
					sLocalIp, 0, nSucc,n);
			String sLog = " @@getUserAllFriend sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ "|iRet=" + iRet + "|uid="+uid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}
		if (nSucc == TLogger.STAT_SUCC) {
			return stPage;
		} else {
			recordCallFailInfo(uid);
			logger.error(sDesc);
			return null;
		}
	}

	/**
	 * 3g平台通知好友间的新关系
	 * @param hostUid QQ用户的QQ号码
	 * @param hostNickName QQ用户的昵称
	 * @param friendUid QQ好友的QQ号码
	 * @param friendNickName QQ好友的昵称
	 * @param introduction 识别码
	 * @param sSid 玩家的身份cookie 标识
	 * @return 标识码，0成功，-1失败
	 */
	public static int addFriend(String hostUid, String hostNickName,
			String friendUid, String friendNickName, String introduction,
			String sSid) {
		// Returns 0 when the reply's retCode is 0 or 1, and -1 for an uninitialised face, a failed
		// exchange or any other retCode.
		if (!initIsOK) {
			logger.error("addFriend Face init fail");
			return -1;
		}

		Properties prop = new Properties();
		prop.setProperty("msgType", "SvtAddFriendSidReq");
		prop.setProperty("hostUid",hostUid);
		prop.setProperty("hostNickName", hostNickName);
		prop.setProperty("friendUid",friendUid);
		prop.setProperty("friendNickName", friendNickName);
		prop.setProperty("introduction", introduction);

		String urlpath = getQQServerUrl(hostUid)
				+ "SvtAddFriendSid.do?cpId=" + cpId + "&gameId=" + gameId + "&uid="
				+ hostUid + "&sid=" + sSid;
		logger.debug("addFriend url: " + urlpath);
		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();
		try {
			String requestData = writeXmlProcess("request", prop);
			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(encode(requestData));
			dos.flush();
			dos.close();

			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			String data = decode(d);
			logger.debug("AddFriend RECV [" + data + "]huid: " + hostUid
					+ " fUin:" + friendUid);
			// prop is reused for the parsed reply, and null here means a retCode other than 0 or
			// 1.
			prop = getXmlProcess(data);
			nSucc = TLogger.STAT_SUCC;
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "addFriend for uid [" + hostUid + "] fail "
					+ "SocketTimeoutException.";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "addFriend for uid [" + hostUid + "] fail "
					+ "UnknownHostException.";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			sDesc = "addFriend for uid [" + hostUid + "] fail " + "IOException.";
			sDesc += ex.toString();
		} catch (Exception ex) {
			sDesc = "addFriend for uid [" + hostUid + "] fail " + "Exception.";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("AddFriend",
					sLocalIp, 0, nSucc,n);
			String sLog = " addFriend sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ "|iRet=" + iRet + "|uid="+hostUid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}
		if (nSucc == TLogger.STAT_SUCC) {
			return prop == null ? -1 : 0;
		} else {
			logger.error(sDesc);
			recordCallFailInfo(hostUid);
			return -1;
		}

	}


	/** 
	 * 3g平台通知好友间的新关系-全部好友关系链接口
	 * @param hostUid QQ用户的QQ号码
	 * @param hostNickName QQ用户的昵称
	 * @param friendUid QQ好友的QQ号码
	 * @param friendNickName QQ好友的昵称
	 * @param introduction 识别码
	 * @param sSid 玩家的身份cookie 标识
	 * @return 标识码，0成功，-1失败
	 */
	public static int addAllFriend(String hostUid, String hostNickName,
			String friendUid, String friendNickName, String introduction,
			String sSid) {
		// Same as addFriend except for the message type in the request body.
		if (!initIsOK) {
			logger.error("addAllFriend Face init fail");
			return -1;
		}

		Properties prop = new Properties();
		prop.setProperty("msgType", "SvtAddAllFriendReq");
		prop.setProperty("hostUid",hostUid);
		prop.setProperty("hostNickName", hostNickName);
		prop.setProperty("friendUid",friendUid);
		prop.setProperty("friendNickName", friendNickName);
		prop.setProperty("introduction", introduction);

		String urlpath = getQQServerUrl(hostUid)
				+ "SvtAddFriendSid.do?cpId=" + cpId + "&gameId=" + gameId + "&uid="
				+ hostUid + "&sid=" + sSid;
		logger.debug("addFriend url: " + urlpath);
		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();
		try {
			String requestData = writeXmlProcess("request", prop);
			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(encode(requestData));
			dos.flush();
			dos.close();

			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			String data = decode(d);
			logger.debug("AddFriend RECV [" + data + "]huid: " + hostUid
					+ " fUin:" + friendUid);
			prop = getXmlProcess(data);
			nSucc = TLogger.STAT_SUCC;
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "addFriend for uid [" + hostUid + "] fail "
					+ "SocketTimeoutException.";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "addFriend for uid [" + hostUid + "] fail "
					+ "UnknownHostException.";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			sDesc = "addFriend for uid [" + hostUid + "] fail " + "IOException.";
			sDesc += ex.toString();
		} catch (Exception ex) {
			sDesc = "addFriend for uid [" + hostUid + "] fail " + "Exception.";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("AddFriend",
					sLocalIp, 0, nSucc,n);
			String sLog = " addFriend sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ "|iRet=" + iRet + "|uid="+hostUid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}
		if (nSucc == TLogger.STAT_SUCC) {
			return prop == null ? -1 : 0;
		} else {
			logger.error(sDesc);
			recordCallFailInfo(hostUid);
			return -1;
		}
		
	}

	/**
	 * 获取绑定信息
	 * @param uid  -- QQ用户的QQ号码
	 * @return  解析后的返回数据, 失败返回 null
	 */
	public static Properties getBindInfo(String uid) {
		// Goes through sendAndRecv, which returns an empty string on failure. Parsing that empty
		// string throws, so failures reach the catch below and are charged to the uid's slot.
		if (!initIsOK) {
			logger.error("getBindInfo Face init fail");
			return null;
		}

		String urlpath = getQQServerUrl(uid) + "SvtGetBindInfo.do?cpId="
				+ cpId + "&gameId=" + gameId + "&uid=" + uid;
		logger.debug("getBindInfo url: " + urlpath);
		Properties prop  = new Properties();
		prop.setProperty("msgType", "SvtGetBindInfoReq");
		prop.setProperty("uid", uid);
		try {

			String sinfo = writeXmlProcess("request", prop);

			String out = sendAndRecv(urlpath, uid, sinfo, "getBindInfo");
			Properties ret =getXmlProcess(out);

			if (ret == null) {
				logger.error("getUserInfo for uid [" + uid
						+ "] fail, retCode is error");
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			recordCallFailInfo(uid);
			return null;
		}

	}

	/**
	 * Checks run in order: -1 for an uninitialised face, -2 for an amount outside 1..9999.
	 * Otherwise the reply's retCode is returned, or -1 when the exchange fails or the reply lacks
	 * msgType or retCode.
	 */
	public static int doGBSub(String uid,long money,int businessId,String desc){
		long sub_money = 0;
		int ret_code = -1;
		if(!initIsOK){
			logger.error("doGBSub enter:snsAppFace init failed");
			return -1;
			}
		if(money <=0 || money >9999){
			logger.error("doGBSub:GB consume number not allowed money="+money);
			return -2;
		}
		
		//发送请求前转换金额数为负数
		sub_money = 0-money;
		
		if(sub_money >=0 || sub_money < -9999){
			logger.error("doGBSub:transfer error for input para money="+sub_money);
			return -2;
		}
		Properties prop =new Properties();
		prop.setProperty("msgType", "SvtGBAccountSubReq");
		prop.setProperty("uid",uid);
		// The amount goes out negative, so spending 5 sends money -5.
		prop.setProperty("money", String.valueOf(sub_money));
		prop.setProperty("businessId", String.valueOf(businessId));
		prop.setProperty("desc", desc);
		String urlpath = getQQServerUrl(uid) + "SvtGBAccountSub.do?cpId=" + cpId
				+ "&gameId=" + gameId + "&uid=" + uid;

		logger.debug("doGBSub url:" + urlpath);
		logger.debug("doGBSub paras input:|uid="+uid+"|"+"money="+money+"|"+"businessId="+businessId+"|"+"desc="+desc);
		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();
		Properties retprop =null;
		try {
			String requestData = writeXmlProcess("request", prop);

			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);

			dos.write(encode(requestData));
			dos.flush();
			dos.close();

			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			String data = decode(d);
			logger.debug("doGBSub RECV [" + data + "]uid:" + uid);
			// getXmlFormat keeps a non-zero retCode instead of discarding the reply, so the caller
			// sees the platform's own code.
			retprop = getXmlFormat(data);
			if (retprop == null) {
				logger.error("doGBSub for uid [" + uid + "] fail, "
						+ "retprop is null");
				
			}else{
				ret_code =StringUtil.convertInt(retprop.getProperty("retCode"), -1);
			}
			
			nSucc = TLogger.STAT_SUCC;
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "doGBSub for uid [" + uid + "] fail "
					+ "SocketTimeoutException.";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "doGBSub for uid [" + uid + "] fail "
					+ "UnknownHostException.";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			sDesc = "doGBSub for uid [" + uid + "] fail " + "IOException.";
			sDesc += ex.toString();
		} catch (Exception ex) {
			sDesc = "doGBSub for uid [" + uid + "] fail " + "Exception.";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("doGBSub",
					sLocalIp, 0, nSucc,n);
			String sLog = " doGBSub sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ "|iRet=" + iRet + "|uid="+uid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}				
		// Both branches return ret_code; only the failure branch logs and charges the slot.
		if (nSucc == TLogger.STAT_SUCC) {						
			return ret_code;
		} else {
			logger.error(sDesc);
			recordCallFailInfo(uid);
			return ret_code;
		}

	}


	/**
	 * 查询Q点余额
	 * @param uid
	 * @return 解析后的返回数据, 失败返回 null
	 */
	public static Properties doGBQuery(String uid){
		// Returns the reply's elements when the reply holds both msgType and retCode, whatever the
		// retCode is. Returns null when the face is uninitialised, when the exchange fails, or
		// when either element is missing.
		if(!initIsOK){
			logger.error("doGBQuery enter:snsAppFace init failed");
			return null;
		}

		String urlpath = getQQServerUrl(uid) + "SvtGBAccountQuery.do?cpId=" + cpId
		+ "&gameId=" + gameId + "&uid=" + uid;

		logger.debug("doGBQuery url: " + urlpath);

		Properties retprop =new Properties();
		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();
		try {
			Properties prop =new Properties();
			prop.setProperty("msgType", "SvtGBAccountQueryReq");
			prop.setProperty("uid",uid);

			String requestData = writeXmlProcess("request", prop);

			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);


			dos.write(encode(requestData));

			dos.flush();
			dos.close();

			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			String data = decode(d);
			logger.debug("doGBQuery RECV [" + data + "]uid: " + uid);

			//解析返回数据
			retprop = getXmlFormat(data);
			// A reply missing msgType or retCode is logged but still counts as a successful call.
			if(retprop == null){
				logger.error("doGBQuery for uid [" + uid + "] fail, "
						+ "retprop is null");
			}
			nSucc = TLogger.STAT_SUCC;
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "doGBQuery for uid [" + uid + "] fail "
			+ "SocketTimeoutException.";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "doGBQuery for uid [" + uid + "] fail "
			+ "UnknownHostException.";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			sDesc = "doGBQuery for uid [" + uid + "] fail " + "IOException.";
			sDesc += ex.toString();
		} catch (Exception ex) {
			sDesc = "doGBQuery for uid [" + uid + "] fail " + "Exception.";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("doGBQuery",
					sLocalIp, 0, nSucc,n);
			String sLog = " doGBQuery sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ "|iRet=" + iRet + "|uid="+uid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}		
		if (nSucc == TLogger.STAT_SUCC) {
			return retprop;
		} else {
			recordCallFailInfo(uid);
			logger.error(sDesc);
			return null;
		}
	}

	/**
	 * 解析返回的XML, 同时包含msgType和retCode时返回其元素, 否则返回null
	 *
	 * @param xmlContent
	 * @throws Exception
	 */
	private static Properties getXmlFormat(
			String xmlContent) throws Exception {
		// Unlike getXmlProcess, this keeps every child and only logs a non-zero retCode; the map
		// is returned only when both msgType and retCode were seen.
		Properties prop = new Properties();
		SAXBuilder sb = new SAXBuilder();
		// External entities are switched off so a reply cannot make the parser read outside files
		// or URLs.
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = sb.build(new StringReader(xmlContent));
		Element root = doc.getRootElement();
		List xmlpack = root.getChildren();
		boolean mst_flag = false;
		boolean ret_flag = false;
		for (int i = 0; i < xmlpack.size(); i++) {
			Element xml = (Element) xmlpack.get(i);
			String key = xml.getName().trim();
			// Names and values are trimmed, and a repeated element name keeps its last value.
			String value = xml.getValue().trim();
			if(key.equals("msgType")){
				mst_flag =true;
			}
			if(key.equals("retCode")){
				if(!value.equals("0")){
					logger.error("retCode is " + value + "!");
				}
				ret_flag =true;
			}

			prop.setProperty(key,value);

		}
		if(mst_flag && ret_flag){
			return prop;
		}else{
			return null;
		}

	}

	/**
	*
	* @param url -- 访问URL
	* @param uid  -- QQ用户的QQ号码
	* @param data  -- 需要发送的数据
	* @param name
	* @return 返回数据
	*/
	public static String sendAndRecv(String url,String uid ,String data ,String name){

		// Generic exchange that encrypts data, POSTs it to url and returns the decrypted reply, or
		// an empty string on any failure. The statistic is reported under sendAndRecv, and name
		// only labels the log lines. Failures are not charged to a server slot here.
		String out = "";
		String sDesc = "";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();
		try {

			URL dataUrl = new URL(url);
			con = (HttpURLConnection) dataUrl.openConnection();

			con.setRequestMethod("POST");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);

			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(encode(data));
			dos.flush();
			dos.close();

			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			out = decode(d);
			logger.debug( name + " RECV [" + out + "]uid: " + uid );
			nSucc = TLogger.STAT_SUCC;
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = " for uid [" + uid + "] fail";
			sDesc += ex.toString();
		} catch (UnknownHostException ex) {
			nSucc = TLogger.STAT_EXCE;
			sDesc = " for uid [" + uid + "] fail";
			sDesc += ex.toString();
		} catch (java.io.IOException ex) {
			nSucc = TLogger.STAT_EXCE;
			sDesc = " for uid [" + uid + "] fail";
			sDesc += ex.toString();
		} catch (Exception ex) {
			nSucc = TLogger.STAT_EXCE;
			sDesc = " for uid [" + uid + "] fail";
			sDesc += ex.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		if(upLogger !=null){
			//上报接口调用统计
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("sendAndRecv",
					sLocalIp, 0, nSucc,n);
			String sLog = " sendAndRecv sLocalIp: " +
					sLocalIp + " nSucc:" + nSucc + " timelen:" + n
					+ "|iRet=" + iRet + "|uid="+uid+ "|comm init="+upLogger.GetInitStatus();
			logger.info(sLog);
		}		
		if (nSucc == TLogger.STAT_SUCC) {
			return out;
		} else {
			// Callers get an empty string, the same result an empty decrypted reply would give.
			logger.error(name + " for uid [" + uid + "] fail" + sDesc);
			return "";
		}
	}

	/**
	 * 把获取到的用户的好友信息，重组XML元素
	 *
	 * @param xmlContent
	 * @throws Exception
	 */
	private static UserFriendPage getUserFriend(String xmlContent)
			throws Exception {
		// Element names are matched ignoring case. Each relation element becomes one Properties of
		// its children's names and text, added to the page in document order.
		SAXBuilder sb = new SAXBuilder();
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = sb.build(new StringReader(xmlContent));
		Element root = doc.getRootElement();
		List xmlpack = root.getChildren();

		UserFriendPage qq3gFriend = new UserFriendPage();

		for (int i = 0; i < xmlpack.size(); i++) {
			Element xml = (Element) xmlpack.get(i);
			String key = xml.getName();
			String value = xml.getValue();

			if ("msgType".equalsIgnoreCase(key)) {
				qq3gFriend.setMsgType(value);
			} else if ("retCode".equalsIgnoreCase(key)) {
				qq3gFriend.setRetCode(StringUtil.convertInt(value, -1));
			} else if ("totalPage".equalsIgnoreCase(key)) {
				// retCode and totalPage take the convertInt fallback of -1 when their text is not
				// a number.
				qq3gFriend.setTotalPage(StringUtil.convertInt(value, -1));
			} else if ("relation".equalsIgnoreCase(key)) {
				// 处理relation节点的子元素
				List rs = xml.getChildren();
				Properties frd = new Properties();

				for (int j = 0; j < rs.size(); j++) {
					Element xml1 = (Element) rs.get(j);
					key = xml1.getName();
					value = xml1.getValue();

					frd.setProperty(key, value);
				}
				qq3gFriend.addFriend(frd);
			}
		}

		return qq3gFriend;
	}
	/**
	 * Reads the gift request's fields into a GiftInfo; errno stays -5 unless a gift element is
	 * present, and rqtime falls back to 0.
	 */
	private static GiftInfo parseGift(String xmlContent) throws Exception {
		SAXBuilder sb = new SAXBuilder();
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = sb.build(new StringReader(xmlContent));
		Element root = doc.getRootElement();
		List xmlpack = root.getChildren();

		GiftInfo userGift = new GiftInfo();
		// 未解析到gift时的默认错误码
		userGift.setErrno(-5);
		for (int i = 0; i < xmlpack.size(); i++) {
			Element xml = (Element) xmlpack.get(i);
			String key = xml.getName();
			String value = xml.getValue();

			if ("msgType".equalsIgnoreCase(key)) {
				userGift.setMsgType(value);
			} else if ("seq".equalsIgnoreCase(key)) {
				userGift.setSeqno(StringUtil.convertInt(value, -1));
			} else if ("uid".equalsIgnoreCase(key)) {
				userGift.setUid(value);
			}else if ("rqtime".equalsIgnoreCase(key)) {
				userGift.setReqtime(StringUtil.convertInt(value, 0));
			}else if ("gift".equalsIgnoreCase(key)) {
				userGift.setGift(value);
				userGift.setErrno(0);
			}
		}

		return userGift;
	}
	/**
	 * 返回加密使用的密钥字节
	 * @return cryptKey 的字节数组
	 */
	public static byte[] getCryptKey(){
		// Bytes from the platform default charset, the same conversion that encode and decode use.
		return cryptKey.getBytes();
	}


	// 标准的base64编码方法
	private static String standardEncode(String info) {
		// 设定密钥
		byte[] key = cryptKey.getBytes();
		// 3des算法进行加密
		byte[] bInfo = null;
		try {
			bInfo = new DESUtil(key, "DESede/ECB/NoPadding").encode(info
					.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			logger.error("", e);
			return "";
		} catch (Exception e) {
			logger.error("", e);
			return "";
		}

		// The MIME encoder inserts a line break every 76 characters, unlike the Base64NoBr output
		// used for pay info.
		Base64.Encoder encoder = Base64.getMimeEncoder();
		info = encoder.encodeToString(bInfo);

		return info;
	}

	// NOT 标准的base64 不带回车
	private static String newBase64Encode(String info) {
		// 设定密钥
		byte[] key = cryptKey.getBytes();
		// 3des算法进行加密
		byte[] bInfo = null;
		try {
			bInfo = new DESUtil(key, "DESede/ECB/NoPadding").encode(info
					.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			logger.error("", e);
			return "";
		} catch (Exception e) {
			logger.error("", e);
			return "";
		}

		// Single-line Base64 of the ciphertext; an encryption error makes the method return an
		// empty string instead.
		byte[] encoded = Base64NoBr.encode(bInfo);

		info = new String(encoded);

		logger.info("test len:" + encoded.length + "|info len:" + info.length());

		return info;
	}

	/**
	 * Encrypts the uin on its own, with the same single-line encoding the pay builders use.
	 */
	public static String getSetActiveDayUinInfo(String uin) {
		return newBase64Encode(uin);
	}

	/**
	 * The matching info parameter comes from getPayInfo and is appended by the caller; like the
	 * other page builders, this does not check initIsOK and uses whatever values the fields hold.
	 */
	public static String getPayUrl() {
		String url = payServerPath + "pay.jsp?cpId=" + cpId + "&gameId="
				+ gameId + "&enc=64";
		logger.debug("getPayUrl: " + url);
		return url;
	}

	/**
	 * Same page with nXYGameId in place of gameId, meant to go with getXyPayInfo.
	 */
	public static String getXYPayUrl() {
		String url = payServerPath + "pay.jsp?cpId=" + cpId + "&gameId="
				+ nXYGameId + "&enc=64";
		logger.debug("getPayUrl: " + url);
		return url;
	}


	public static String getPayInfo(String uid, String linkId, String sRetUrl,
			String sZoneId, String sZoneName) {
		String sRet = "";
		// A null or empty return URL leaves sRet empty; otherwise it is URL-encoded so its own &
		// and = characters do not split the info string.
		if (sRetUrl != null && sRetUrl.length() > 0) {
			try {
				sRet = URLEncoder.encode(sRetUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String info = "";
		// The zone fields are appended unless sZoneId is exactly empty; a null sZoneId takes the
		// second branch and puts the text null into the string.
		if ("".equals(sZoneId)) {
			info = "linkId=" + linkId + "&uid=" + uid + "&sRetUrl=" + sRet
					+ "&goodsId=" + goodsId;
		} else {
			info = "linkId=" + linkId + "&uid=" + uid + "&sRetUrl=" + sRet
					+ "&goodsId=" + goodsId + "&smsLinkIdName=" + sZoneName
					+ "&smsLinkId=" + sZoneId;
		}
		byte[] bInfo = null;
		try {
			byte[] key = cryptKey.getBytes();
			// 3des算法进行加密
			bInfo = new DESUtil(key, "DESede/ECB/NoPadding").encode(info.getBytes("UTF-8"));
		} catch (Exception e) {
			logger.error("", e);
			return "";
		}

		// An encryption failure gives an empty string; decode64 turns a good result back into the
		// plaintext.
		String sOut = new String(Base64NoBr.encode(bInfo));
		logger.debug("sRetUrl:" + sRetUrl + "info:" + info + "bInfo len:"
				+ bInfo.length + "|info len:" + info.length() + "|sOut:" + sOut
				+ "|sOut len: " + sOut.length());
		return sOut;
	}

	/**
	 * Twin of getPayInfo that carries nXYGoodsId instead of goodsId.
	 */
	public static String getXyPayInfo(String uid, String linkId,
			String sRetUrl, String sZoneId, String sZoneName) {
		String sRet = "";
		if (sRetUrl != null && sRetUrl.length() > 0) {
			try {
				sRet = URLEncoder.encode(sRetUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String info = "";
		if ("".equals(sZoneId)) {
			info = "linkId=" + linkId + "&uid=" + uid + "&sRetUrl=" + sRet
					+ "&goodsId=" + nXYGoodsId;
		} else {
			info = "linkId=" + linkId + "&uid=" + uid + "&sRetUrl=" + sRet
					+ "&goodsId=" + nXYGoodsId + "&smsLinkIdName=" + sZoneName
					+ "&smsLinkId=" + sZoneId;
		}
		byte[] bInfo = null;
		try {
			byte[] key = cryptKey.getBytes();
			// 3des算法进行加密
			bInfo = new DESUtil(key, "DESede/ECB/NoPadding").encode(info.getBytes("UTF-8"));
		} catch (Exception e) {
			logger.error("", e);
			return "";
		}

		String sOut = new String(Base64NoBr.encode(bInfo));
		logger.debug("sRetUrl:" + sRetUrl + "info:" + info + "bInfo len:"
				+ bInfo.length + "|info len:" + info.length() + "|sOut:" + sOut
				+ "|sOut len: " + sOut.length());
		return sOut;
	}
	/**
	 * 购买QB 参数加密
	 * @param uid 对应用户的UID
	 * @param linkId 系统分配的支付通道ID 设置以标识不同的套餐
	 * @param qbCount 购买的Q币数量
	 * @param retUrl 购买成功之后的商家支付结果处理页面
	 * @return 返回购买信息的 BASE64 编码字符串
	 */
	public static String getQBPayInfo(String uid, String linkId, int qbCount,
			String retUrl) {
		// 时间戳，与1970年1月1号的时间的秒差值
		int timeStamp = (int) (System.currentTimeMillis() / 1000);
		// 根据购买套餐的信息编码
		String info = linkId + "|" + uid + "|" + retUrl + "|" + goodsId + "|"
				+ qbCount + "|" + timeStamp;
		// The plaintext is pipe-joined, then encrypted and single-line encoded like the other
		// builders; the timestamp is seconds since the epoch, truncated to int.
		info = newBase64Encode(info);
		return info;
	}

	/**
	 * 获取参数信息
	 * @param Optype 操作类型
	 * @param retUrl 返回地址
	 * @param ePara 附加参数
	 * @return 返回参数信息的 BASE64 编码字符串
	 */
	public static String getParaInfo(int Optype, String retUrl, String ePara) {
		// 时间戳，与1970年1月1号的时间的秒差值
		int timeStamp = (int) (System.currentTimeMillis() / 1000);
		// The plaintext starts with cpId, gameId and the key text itself, followed by the
		// operation type, return URL, extra parameter and the int seconds timestamp.
		String info = cpId + "|" + gameId + "|" + cryptKey + "|"
				+ Optype +"|" +  retUrl + "|" + ePara + "|" + timeStamp;
		info = newBase64Encode(info);
		return info;
	}

	/**
	 * 购买WAP游戏点数 参数加密
	 * @param uid 对应用户的UID
	 * @param linkId 系统分配的支付通道ID 设置以标识不同的套餐
	 * @param count 数量
	 * @param retUrl 购买成功之后的商家支付结果处理页面
	 * @return 返回购买信息的 BASE64 编码字符串
	 */
	public static String getWAPPayInfo(String uid, String linkId, int count,
			String retUrl) {
		// 时间戳，与1970年1月1号的时间的秒差值
		int timeStamp = (int) (System.currentTimeMillis() / 1000);
		// 根据购买套餐的信息编码
		String info = linkId + "|" + uid + "|" + retUrl + "|" + goodsId + "|"
				+ count + "|" + timeStamp;
		// Same six-field layout as getQBPayInfo, with count in the fifth field.
		info = newBase64Encode(info);
		return info;
	}
	/**
	 * 购买神州行 参数加密
	 *
	 * @param uid
	 *            对应用户的UID
	 * @param linkId
	 *            系统分配的支付通道ID 设置以标识不同的套餐
	 * @param goodsCount
	 *            未参与编码
	 * @param retUrl
	 *            购买成功之后的商家支付结果处理页面
	 * @return 返回购买信息的 BASE64 编码字符串
	 */
	public static String getShenzhouPayInfo(String uid, String linkId,
			int goodsCount, String retUrl){
		// This layout has no count field, so the string has five pipe-separated fields instead of
		// six.
		int timeStamp = (int)(System.currentTimeMillis() / 1000);
		// 根据购买套餐的信息编码
		String info = linkId + "|" + uid + "|" + retUrl + "|" + goodsId +   "|" +  timeStamp;
		info =  newBase64Encode(info);
		return info;
	}

	public static String getYBExchangeInfo(String uid, String linkId,
			String retUrl) {
		// Only uid, linkId and retUrl, in that order and with no timestamp.
		String info = uid + "|" + linkId + "|" + retUrl;
		info = newBase64Encode(info);
		return info;
	}

	/**
	 * 获取用户购买QB的URL
	 * @return 返回购买用户QB的URL 端点
	 */
	public static String getQBPayUrl() {
		// The QB, WAP, exchange and Shenzhou page URLs all end with t=64, where getPayUrl uses
		// enc=64.
		String url = payServerPath + "qbbuy.jsp?cpId=" + cpId + "&gameId="
				+ gameId + "&t=64";
		logger.debug("QBPayUrl: " + url);
		return url;
	}
	public static String getYBExchangeUrl() {
		String url = payServerPath + "lbsExchange.jsp?cpId=" + cpId + "&gameId="
			+ gameId + "&t=64";
		logger.debug("YBExchangeUrl: " + url);
		return url;
	}
	/**
	 * 获取用户购买游戏点数的URL
	 * @return 返回购买用户游戏点数的URL 端点
	 */
	public static String getWAPPayUrl() {
		String url = payServerPath + "wapbuy.jsp?cpId=" + cpId + "&gameId="
				+ gameId + "&t=64";
		logger.debug("WAPPayUrl: " + url);
		return url;
	}

	/**
	 * 获取神州行支付端点
	 * @return 神州行支付URL
	 */
	public static String getShenzhouPayUrl(){
		String url = payServerPath + "szfbuy.jsp?cpId=" + cpId + "&gameId="
		+ gameId + "&t=64";
		logger.debug("ShenzhouPayUrl: " + url);
		return url;		
	}
	/**
	 * 3g平台设置用户操作时间
	 * @param uin : qq用户的QQ号码
	 * @return 设置用户操作时间的URL
	 */

	public static String getSetActiveUrl(String uin) {

		// Goes through getQQServerUrl, so building this URL also counts toward the bypass counter
		// of uin's slot.
		String url = getQQServerUrl(uin) + "SvtZHSHSetActive.do?cpId=" + cpId
				+ "&gameId=" + gameId;
		logger.debug("SetActive: " + url);
		return url;
	}

	/**
	 * Invite3gURL
	 *
	 * @return 邀请URL
	 */
	public static String getInvite3gJXUrl() {
		// Login pages build on loginServerPath instead of a server slot.
		String url = loginServerPath + "jx.jsp?cpId=" + cpId + "&gameId="
				+ gameId;
		logger.debug("Invite3gJXUrl: " + url);
		return url;
	}

	public static String getJxEncodeInfo(String uid, String msgId,
			String gameInfo, String url, String sid) {
		// Here the timestamp stays a long. The string goes through standardEncode's MIME Base64,
		// which can contain line breaks.
		String info = uid + "|" + msgId + "|" + System.currentTimeMillis() / 1000
				+ "|" + gameInfo + "|" + url + "|"+sid;

		info = standardEncode(info);
		return info;
	}

	public static String getJxRemoteURL() {
		String url = loginServerPath + "jx_new.jsp?cpId=" + cpId + "&gameId="
				+ gameId;
		logger.debug("getJxRmtURL: " + url);
		return url;
	}

	/**
	 * 获取推荐信息
	 * @return 始终返回 null
	 */
	public static CommendInfoPage getCommendInfo(String date,int pageSize,int pageNo){
		return null;
	}
	/**
	 * 获取推荐信息 XML解析
	 * @return 始终返回 null
	 * @throws Exception
	 */
	private static CommendInfoPage getCommendInfo(String xmlContent) throws Exception{
		return null;
	}

	/**
	 * Each property becomes one child element of rootName with its value as text; the elements
	 * come out in the Properties table's own enumeration order, not in the order setProperty was
	 * called.
	 */
	private static  String writeXmlProcess(String rootName,Properties prop) throws Exception{
		Element root = new Element(rootName);
		Document Doc = new Document(root);
		Enumeration enumkey = prop.keys();
		while(enumkey.hasMoreElements()) {
			String key = (String)enumkey.nextElement();
		      String value = prop.getProperty(key);
			Element elements = new Element(key);
			elements.setText(value);
			root.addContent(elements);
		}
		XMLOutputter XMLOut = new XMLOutputter();
		return XMLOut.outputString(Doc);

	}
	/**
	 * 解析服务器返回的XML
	 *
	 * @param xmlContent
	 *            服务器返回的XML
	 * @return 解析后的Properties; retCode为1时返回空Properties, retCode为其他非0值时返回null
	 * @throws Exception
	 */
	private static Properties getXmlProcess(String xmlContent)
			throws Exception {
		// Children are read in document order. A retCode of 1 returns an empty map at once,
		// dropping the elements around it, and any other value except 0 returns null. Otherwise
		// every child's trimmed name and text are returned, retCode included.
		Properties prop = new Properties();
		SAXBuilder sb = new SAXBuilder();
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = sb.build(new StringReader(xmlContent));

		Element root = doc.getRootElement();
		List xmlpack = root.getChildren();
		for (int i = 0; i < xmlpack.size(); i++) {
			Element xml = (Element) xmlpack.get(i);
			String key = xml.getName().trim();
			String value = xml.getValue().trim();
			if(key.equals("retCode") && value.equals("1")){
				return new Properties();
			}else if(key.equals("retCode") && !value.equals("0")){
				logger.error("retCode is " + value + "!");
				return null;
			}
			prop.setProperty(key,value);
		}

		return prop;
	}
	/**
	 *
	 * 3DES算法，加密 UTF-8
	 * @param dataStr
	 *            待加密字符串
	 * @return 加密后的字节数组
	 * @throws java.lang.Exception
	 */
	private static byte[] encode(String dataStr) throws Exception {
		// 设定密钥
		byte[] key = cryptKey.getBytes();
		// 3des算法进行加密
		byte[] bInfo = new DESUtil(key, "DESede/ECB/NoPadding").encode(dataStr.getBytes("UTF-8"));
		// A new DESUtil is built from cryptKey on each call, so encode and decode always use the
		// current key; the plaintext is the UTF-8 bytes of the text.
		return bInfo;
	}

	/**
	 * 3DES算法，解密
	 *
	 * @param dataStr
	 *            待解密的字节数组
	 * @return 解密后的UTF-8字符串
	 * @throws java.lang.Exception
	 */
	private static String decode(byte[] dataStr)
			throws Exception {
		// Inverse of encode: the decrypted bytes are read back as UTF-8.
		byte[] key = cryptKey.getBytes();
		// 3des算法进行解密
		byte[] bInfo = new DESUtil(key, "DESede/ECB/NoPadding").decode(dataStr);

		return new String(bInfo,"UTF-8");
	}

	public static String decode64(String dataStr) throws Exception {
		// Undoes the single-line builders such as getPayInfo: Base64NoBr decoding first, then 3DES
		// under cryptKey.
		byte[] binfo = Base64NoBr.decode(dataStr.getBytes());
		byte[] key = cryptKey.getBytes();
		byte[] encryptedInfoBytes = new DESUtil(key, "DESede/ECB/NoPadding")
				.decode(binfo);
		return new String(encryptedInfoBytes, "UTF-8");
	}


	/**
	 * 获取 3g合作商标识ID
	 *
	 * @return 3g合作商标识ID
	 */
	public static int getCpId() {
		return cpId;
	}

	/**
	 * 获取 3g游戏平台对应每个游戏的标识ID
	 *
	 * @return 3g游戏平台对应每个游戏的标识ID
	 */
	public static int getGameId() {
		return gameId;
	}
	
	public static int getGoodsId() {
		return goodsId;
	}

	public static String getIP() {
		// _ marks that no address was found. The first interface address whose text differs from
		// the loopback text it is compared with wins, whatever its address family.
		sLocalIp = "_";
		try {
			Enumeration netInterfaces = NetworkInterface.getNetworkInterfaces(); // 生成网络接口列表
			while (netInterfaces.hasMoreElements()) { // 测试每个接口是否有要测试的地址
				NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement(); // 检查该接口
				for (Enumeration cardipaddress = ni.getInetAddresses(); cardipaddress.hasMoreElements();) {
					InetAddress ip = (InetAddress) cardipaddress.nextElement();
					if (!(ip.getHostAddress().equalsIgnoreCase("127.0.0.1"))){
						sLocalIp = ip.getHostAddress();
						break;
					}
				}if (!"_".equals(sLocalIp))
					break;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		logger.debug(" snsApp getIP sLocalIp: " + sLocalIp);
		return sLocalIp;
	}

	/**
	 * Builds one QB pay string for a fixed uid and discards it; only its lengths reach the log.
	 */
	public static void main(String args[]) throws Exception{

		getQBPayInfo("85e67bad67094be1b4dfd6ab2e60a9b6","0",2,"www.site.example");
	}
}
