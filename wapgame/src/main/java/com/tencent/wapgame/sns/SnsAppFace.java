/*
 * Calls a remote user, friend-relation, binding and coin-account service through static methods,
 * and builds encrypted payment parameters and payment-page URLs. A static initializer runs init()
 * once to load snsAppFace.conf into static fields, and every remote call first checks initIsOK,
 * returning null or -1 if loading failed. Each remote call turns a Properties map into XML,
 * encrypts it with DESede under cryptKey, POSTs it to a server that getQQServerUrl picks from the
 * key's last character, then decrypts and parses the reply. When enabled, each call sends a timing
 * report through upLogger, and failures raise that server's counter through recordCallFailInfo.
 * Server choice and failure counters live in qqServerPathes and callInfo; after init() they change
 * only inside the two synchronized methods.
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
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * 开放平台接口类,所有的开放平台接口都通过静态方法提供
 */

public class SnsAppFace {
	private static String sLocalIp = "";

	/**
	 * 日志类成员
	 */

	private static final Logger logger = Logger.getLogger("tencent");

	/**
	 * Name passed to CongfigResource.loadConfigFile in init(); the keys read from it are cpId,
	 * gameId, goodsId, cryptKey, qqServerPath, callFailLimitTime, callFailResumeTime,
	 * loginServerPath, payServerPath, connectionTimeout, readTimeout and needReportCallInfo.
	 */
	private static final String CONF_FILE = "snsAppFace.conf";

	/**
	 * CP在无线开发平台的ID
	 */

	private static int cpId = 0;

	/**
	 * 游戏在无线开发平台的ID
	 */

	private static int gameId = 0;

	/**
	 * GoodsId
	 */
	private static int goodsId = 0;

	/**
	 * 链接超时时间(ms)
	 */
	private static int connectTimeout = 1000;

	/**
	 * 读超时时间(ms)
	 */
	private static int readTimeout = 1000;

	/**
	 * 通信，支付密钥
	 */
	private static String cryptKey = "";

	/**
	 * 是否初始化成功
	 */
	private static boolean initIsOK = false;
	
	/**
	 * 主备服务器地址
	 */
	private static String qqServerPathes[];

	/**
	 * 默认支付地址
	 */
	private static String DEFAULT_PAYSERVERPATH = "http://zf.3g.qq.com/once/";

	/**
	 * 默认登录地址
	 */
	private static String DEFAULT_LOGINSERVERPATH = "http://ng.3g.qq.com/";

	/**
	 * Base of every pay-page URL builder below; init() falls back to DEFAULT_PAYSERVERPATH when
	 * the key is missing or its value is empty.
	 */
	private static String payServerPath;

	/**
	 * Base used only by getInvite3gJXUrl; init() falls back to DEFAULT_LOGINSERVERPATH when the
	 * key is missing or empty.
	 */
	private static String loginServerPath;

	/**
	 * 上报日志
	 */
	private static TLogger upLogger = null;

	/**
	 * One Pair per entry of qqServerPathes at the same index: first counts recorded failures for
	 * that server, and second counts calls sent elsewhere while that server is over the limit.
	 * Built with all zeros in init().
	 */
	private static List<Pair<Integer, Integer>> callInfo = null;

	/**
	 * Failure count at which getQQServerUrl stops using a server and sends its keys to the next
	 * index; the config value replaces this default.
	 */
	private static int callFailLimitTime = 10;

	/**
	 * Number of diverted calls after which a failing server's two counters reset to zero so it
	 * receives traffic again. With 100, the 101st diversion triggers the reset, but that call
	 * itself still goes to the next server.
	 */
	private static int callFailResumeTime = 100;

	static {
		// Runs init() when the class is first loaded, so callers need not call it. If loading
		// fails, initIsOK stays false and a later explicit init() call tries again.
		if (!initIsOK) {
			init();
		}
	}

	/**
	 * 初始化SnsAppFace
	 */
	public static void init() {
		// After one successful load, this guard makes further calls do nothing except log the
		// result.
		if (!initIsOK) {
			try {
				logger.debug("SnsAppFace init begin");

				Properties prop = new Properties();

				// 读配置文件
				InputStream in = CongfigResource.loadConfigFile(CONF_FILE,
						SnsAppFace.class);

				// 加载
				prop.load(in);
				in.close();

				// 获取cpId
				String sCpId = prop.getProperty("cpId", "0");
				// Integer.valueOf throws NumberFormatException on a non-numeric value, and the
				// catch at the end turns that into initIsOK = false.
				cpId = Integer.valueOf(sCpId);

				// 获取gameId
				String sGameId = prop.getProperty("gameId", "0");
				gameId = Integer.valueOf(sGameId);

				// 获取goodsId
				String sGoodsId = prop.getProperty("goodsId", "0");
				goodsId = Integer.valueOf(sGoodsId);

				// 获取商家密钥
				cryptKey = prop.getProperty("cryptKey", "");

				// All three ids must be non-zero and the key non-empty; the log masks any key
				// value as ***. Throwing here skips every later setting and leaves initIsOK false.
				if (cpId == 0 || gameId == 0 || goodsId == 0
						|| cryptKey.equals("")) {
					logger
							.fatal("cpId[" + cpId + "] gameId[" + gameId
									+ "] goodsId[" + goodsId + "] cryptKey["
									+ (cryptKey.equals("") ? "" : "***") + "]" + " is error");
					throw new Exception("Para error");
				}
				

				//获取主备接口服务器地址
				callFailLimitTime = Integer.valueOf(prop.getProperty("callFailLimitTime", "10"));
				callFailResumeTime = Integer.valueOf(prop.getProperty("callFailResumeTime", "100"));
				String qqServerPath = prop.getProperty("qqServerPath", "");				
				// Comma-separated server list. A missing key yields a one-element array holding
				// "", so URLs then start with the servlet name alone. The list order matters
				// because getQQServerUrl hashes keys onto these indexes.
				qqServerPathes = qqServerPath.split("\\,");
				
				for (int i= 0; i< qqServerPathes.length;i++) {
					logger.debug("qqServerPathes " + i+": "+qqServerPathes[i]);
				}
				// The counter list is sized to the server list so that getQQServerUrl and
				// recordCallFailInfo can use the same index for both.
				callInfo = new ArrayList<Pair<Integer, Integer>>(qqServerPathes.length);
				for (int i= 0; i< qqServerPathes.length;i++) {
					callInfo.add(new Pair<Integer, Integer>(0,0));
				}

				// 获取登录与支付服务器地址
				loginServerPath = prop.getProperty("loginServerPath", "");
				// Both a missing key and a key with an empty value fall back to the default.
				if (loginServerPath == null || loginServerPath.length() == 0) {
					loginServerPath = DEFAULT_LOGINSERVERPATH;
				}

				payServerPath = prop.getProperty("payServerPath", "");
				if (payServerPath == null || payServerPath.length() == 0) {
					payServerPath = DEFAULT_PAYSERVERPATH;
				}

				// 获取连接超时时间
				String sConnectionTimeout = prop.getProperty("connectionTimeout",
						"3000");
				// A missing key gives 3000 ms, not the field's initial 1000; every connection
				// passes this value to setConnectTimeout.
				connectTimeout = Integer.valueOf(sConnectionTimeout);

				// 获取读超时时间
				String sReadTimeout = prop.getProperty("readTimeout", "3000");
				readTimeout = Integer.valueOf(sReadTimeout);

				String sNeedReportCallInfo = prop.getProperty(
						"needReportCallInfo", "true");
				logger
						.debug("SnsAppFace init. sNeedReportCallInfo: "
								+ sNeedReportCallInfo);
				// Case-sensitive substring test: any value containing "true" turns reporting on,
				// while "True" leaves it off. When it is off, upLogger stays null and every call
				// skips its timing report.
				if (sNeedReportCallInfo.indexOf("true") != -1) {
					upLogger = TLogger.getTLogger(sCpId, sGameId);
					logger.debug("SnsAppFace init. need report interface call");
				} else {
					logger
							.debug("SnsAppFace init. not need report interface call. index: "
									+ sNeedReportCallInfo.indexOf("true"));
				}
				
				// Set before getIP(), which catches its own SocketException, so a failed address
				// lookup still leaves init reported as successful.
				initIsOK = true;

				logger.debug("SnsAppFace init end");

				getIP();

			} catch (Exception e) {
				// Any exception from loading or parsing ends here. Fields assigned before the
				// failure keep their new values, but initIsOK stays false, so every remote call
				// refuses to run.
				logger.error("SnsAppFace init exception: ", e);
				initIsOK = false;
			}
		}

		logger.debug("SnsAppFace init finish. result: " + initIsOK);
	}

	/**
	 * Picks the server for a key and applies failover. The char code of the key's last character,
	 * modulo the server count, gives the home index. Once that index has reached callFailLimitTime
	 * failures, the call goes to the next index, wrapping around, and each such diversion counts
	 * toward callFailResumeTime. An empty key throws StringIndexOutOfBoundsException before any
	 * lock-protected state changes.
	 */
	private static synchronized String getQQServerUrl(String key) {

		String url = "";
		//取key的最后一位来决定使用哪个地址
		int iKey = key.charAt(key.length() - 1);
		
		//hash
		int size = qqServerPathes.length;
		// Example: a uid ending in 'b' (code 98) with 3 servers gives 98 % 3 = 2; with 4 servers
		// it gives 2 as well, and with 5 it gives 3.
		int position = iKey % size;
		
		Pair<Integer, Integer> pair = callInfo.get(position);
		if (pair != null && pair.first >= callFailLimitTime) {
			// 失败次数过多时切换到下一个地址
			int newPostion = (position+1) % size;
			// With a single server there is no other index, so its counters clear and the same
			// server is used anyway.
			if (newPostion == position) {
				url = qqServerPathes[position];
				pair.first = 0;
				pair.second = 0;
			} else {
				// The diversion count is kept on the failing server's Pair, not on the server that
				// actually receives the call.
				pair.second++;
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
	 * Uses the same last-character hash as getQQServerUrl, so a failure is charged to the key's
	 * home index even when the call went to the next server. It only raises first, and success
	 * never lowers it; the count returns to zero only through the resets in getQQServerUrl.
	 */
	private static synchronized void recordCallFailInfo(String key) {
		int iKey = key.charAt(key.length() - 1);
		
		//hash
		int size = qqServerPathes.length;
		int position = iKey % size;
		
		Pair<Integer, Integer> pair = callInfo.get(position);
		pair.first++;
	}
	
	/**
	 * 获取用户信息方法，返回的属性包含nickName, 昵称 msgType, 消息类型 logo, 小头像 logoFlag, 头像标志
	 * Age, 年龄 Sex, 性别 gameNick, 游戏昵称
	 * 
	 * @param uid
	 *            要获取信息对应的3G Qzone的用户的openID
	 * @return Properties 返回的用户信息
	 * 
	 */
	public static Properties getUserInfo(String uid) {
		// Delegates with needSQQFlag false, so the request carries no NeedSQQFlag element.
		return getUserInfo(uid, false);
	}

	/**
	 * 获取用户信息方法，返回的属性包含nickName, 昵称 msgType, 消息类型 logo, 小头像 logoFlag, 头像标志
	 * Age, 年龄 Sex, 性别 gameNick, 游戏昵称
	 * 
	 * @param uid
	 *            要获取信息对应的3G Qzone的用户的openID
	 * @param needSQQFlag
	 *            是否需要返回SQQFlag
	 * @return Properties 返回的用户信息
	 * 
	 */
	public static Properties getUserInfo(String uid, boolean needSQQFlag) {
		// Returns null without any network activity when init() has not succeeded.
		if (!initIsOK) {
			logger.error("getUserInfo Face init fail");
			return null;
		}

		
		// The uid serves both as the hash key for server choice and as a query parameter; the same
		// uid always maps to the same home server.
		final String urlpath = getQQServerUrl(uid)+ "SvtGet3GUserInfo.do?cpId=" + cpId + "&gameId="	+ gameId + "&uid=" + uid;
		
		logger.debug("getUserInfo url: " + urlpath);

		// Stays STAT_EXCE on every exception path except a timeout; only a completed exchange and
		// parse sets STAT_SUCC.
		int nSucc = TLogger.STAT_EXCE; // 调用结果 是否成功 0-成功 1-失败,2-超时
		String sDesc = " "; // 调用结果描述
		Properties stPro = new Properties();
		HttpURLConnection con = null;
		final long begin = System.currentTimeMillis();

		try {
			// 建立HTTP链接
			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();
			// Every remote call in this class uses this same POST setup: the encrypted XML is
			// written as the body, then the encrypted reply is read back in full.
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

			// The XML has root "request" and one child per property; Properties is a hash table,
			// so the order of the children is not fixed.
			String sinfo = writeXmlProcess("request", prop);

			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			// encode() encrypts the UTF-8 XML with DESede/ECB/NoPadding under cryptKey, and the
			// raw cipher bytes form the body with no Base64 step.
			dos.write(encode(sinfo));
			dos.flush();
			// The body must be complete before getInputStream, which waits for the response status
			// and body.
			dos.close();

			// 获取返回信息
			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);

			// Tools.readAll gathers the whole reply, which decode() decrypts with the same key
			// before parsing.
			byte[] d = Tools.readAll(dis);
			String data = decode(d);
			logger.debug("GetUserInfo RECV [" + data + "]uid: " + uid);

			// getXmlProcess returns an empty Properties for retCode 1, null for any other non-zero
			// retCode, and otherwise every child as a property.
			stPro = getXmlProcess(data);
			// Counts as success once the reply parsed, even when stPro is null. In that case the
			// caller gets null and the server's failure count is left unchanged.
			nSucc = TLogger.STAT_SUCC;
			if (stPro == null) {
				sDesc = "getUserInfo for uid [" + uid
						+ "] fail, retCode is error";
			}

		} catch (SocketTimeoutException ex) {
			// Only timeouts report STAT_TIMEOUT; the other exception kinds keep STAT_EXCE and
			// differ only in their log text.
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "getUserInfo for uid [" + uid
					+ "] fail SocketTimeoutException." + ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "getUserInfo for uid [" + uid
					+ "] fail UnknownHostException." + ex.toString();
		} catch (IOException ex) {
			sDesc = "getUserInfo for uid [" + uid
					+ "] fail IOException." + ex.toString();
		} catch (Exception ex) {
			sDesc = "getUserInfo for uid [" + uid
					+ "] fail Exception." + ex.toString();
		} finally {
			if (con != null) {
				// Runs on every path, so each call opens and releases its own connection.
				con.disconnect();
			}
		}

		if (upLogger != null) {

			// Elapsed time covers connecting, transfer, decryption and parsing; sendInterfaceLog
			// also receives sLocalIp and the status code.
			final long n = System.currentTimeMillis() - begin;
			final int iRet = upLogger.sendInterfaceLog("getUserInfo", sLocalIp, 0, nSucc, n);

			String sLog = " getUserInfo sLocalIp: " + sLocalIp + " nSucc:"
					+ nSucc + " timelen:" + n + " iRet=" + iRet + "|uid="
					+ uid + "|comm init=" + upLogger.GetInitStatus();
			
			logger.info(sLog);
		}

		if (nSucc == TLogger.STAT_SUCC) {
			return stPro;
		} else {
			// Only transport, crypto or parse failures reach here, and enough of them can move
			// this uid's later calls to the next server.
			recordCallFailInfo(uid);
			logger.error( sDesc );
			return null;
		}
	}

	/**
	 * 获取用户好友关系方法
	 * 
	 * @param uid
	 *            要获取好友关系对应的3G Qzone的用户的openID
	 * @param pageSize
	 *            每一页的返回数
	 * @param pageNo
	 *            请求第几页数
	 * @return UserFriendPage 返回的好友关系
	 * 
	 */

	public static UserFriendPage getUserFriend(String uid, int pageSize,
			int pageNo) {
		// Delegates with needSQQFlag false.
		return getUserFriend(uid, pageSize, pageNo, false);
	}

	/**
	 * 获取用户好友关系方法
	 * 
	 * @param uid
	 *            要获取好友关系对应的3G Qzone的用户的openID
	 * @param pageSize
	 *            每一页的返回数
	 * @param pageNo
	 *            请求第几页数
	 * @param needSQQFlag
	 *            是否需要SQQFlag
	 * @return UserFriendPage 返回的好友关系
	 * 
	 */
	public static UserFriendPage getUserFriend(String uid, int pageSize,
			int pageNo, boolean needSQQFlag) {

		if (!initIsOK) {
			logger.error(" getUserFriend Face init fail");
			return null;
		}

		// The request XML is built before a server is chosen, so an XML error returns null without
		// touching the failure counters or sending a timing report.
		Properties prop = new Properties();
		prop.setProperty("msgType", "SvtGet3GUserRelationListReq");
		prop.setProperty("uid", uid);
		prop.setProperty("pageSize", String.valueOf(pageSize));
		prop.setProperty("pageNo", String.valueOf(pageNo));

		if (needSQQFlag) {
			prop.setProperty("NeedSQQFlag", "true");
		}

		String sinfo = "";

		try {
			sinfo = writeXmlProcess("request", prop);
		} catch (Exception ex) {
			logger.error(" getUserFriend ", ex);
			return null;
		}
		final String urlpath = getQQServerUrl(uid)+ "SvtGet3GUserRelationList.do?cpId=" + cpId + "&gameId=" + gameId + "&uid=" + uid;
	
		logger.debug("getUserFriendurl: " + urlpath);
		
		UserFriendPage stPage = new UserFriendPage();
		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		final long begin = System.currentTimeMillis();
		try {
			// 建立HTTP链接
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

			// 获取返回信息
			byte bits[] = new byte[0];
			String data = "";
			int ilength = 0;
						
			DataInputStream dis = new DataInputStream(con.getInputStream());
			
			// A positive Content-Length is read into a buffer of exactly that size. If the stream
			// ends early, the loop stops and the unread tail of bits stays zero; for example, 96
			// announced bytes with 80 delivered leaves 16 zero bytes.
			int iContentLength = con.getContentLength();
	
			if (iContentLength > 0) {
				bits = new byte[iContentLength];
	
	            // read may return fewer bytes than requested, so left and off move by each result
	            // until the announced count has arrived.
	            for (int left = iContentLength, off = 0; left > 0;) {
	                int ret = dis.read(bits, off, left);
	                if (ret < 0) {
	                    break;
	                }
	
	                left -= ret;
	                off  += ret;
	            }
			} else {
				// Without a known length, up to 10240 bytes are read at a time and each chunk is
				// appended by copying into a new array. Reads of 10240 and then 500 bytes give
				// arrays of 10240 and then 10740.
				byte readBuf[] = new byte[10240];
				int ret = 0;
				while ( (ret = dis.read(readBuf)) >= 0 ) {
					if (bits != null) {
						ilength = bits.length;	
					}
								
					byte tempByte[] = new byte[ilength+ret];
					if (bits != null) {
						System.arraycopy(bits, 0, tempByte, 0, ilength);
					}
					System.arraycopy(readBuf, 0, tempByte, ilength, ret);
					bits = tempByte;
				}
			}
			
			data = decode(bits);
			logger.debug("GetUserFriend RECV [" + data + "]uid: " + uid);

			// Uses the private XML overload. Unlike getXmlProcess it never returns null for a
			// non-zero retCode; it stores retCode in the page for the caller to check.
			stPage = getUserFriend(data);

			nSucc = TLogger.STAT_SUCC;

		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "GetUserFriend for uid [" + uid
					+ "] fail SocketTimeoutException." + ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "GetUserFriend for uid [" + uid
					+ "] fail UnknownHostException." + ex.toString();
		} catch (IOException ex) {
			sDesc = "GetUserFriend for uid [" + uid
					+ "] fail IOException." + ex.toString();
		} catch (Exception ex) {
			sDesc = "GetUserFriend for uid [" + uid
					+ "] fail Exception." + ex.toString();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

		if (upLogger != null) {
			
			final long n = System.currentTimeMillis() - begin;
			final int iRet = upLogger.sendInterfaceLog("getUserFriend", sLocalIp, 0, nSucc, n);
			String sLog = " @@getUserFriend sLocalIp: " + sLocalIp + " nSucc:" + nSucc + 
				" timelen:" + n + "|iRet=" + iRet + "|uid=" + uid + "|comm init=" + upLogger.GetInitStatus();
		
			logger.info(sLog);
		}

		// A parsed page counts as success whatever its retCode; only exceptions lead to
		// recordCallFailInfo.
		if (nSucc == TLogger.STAT_SUCC) {
			return stPage;
		} else {
			recordCallFailInfo(uid);
			logger.error(sDesc);
			return null;
		}
	}

	/**
	 * 添加好友方法
	 * 
	 * @param hostUid
	 *            主用户的openID
	 * @param hostNickName
	 *            主用户名字
	 * @param friendUid
	 *            客用户的openID
	 * @param friendNickName
	 *            客用户名字
	 * @param introduction
	 *            验证信息 接受添加者能够看到
	 * @return int 0 成功, -1 失败
	 * 
	 */
	public static int addFriend(String hostUid, String hostNickName,
			String friendUid, String friendNickName, String introduction) {
		if (!initIsOK) {
			logger.error("addFriend Face init fail");
			return -1;
		}

		// These calls run before the try block, and Properties.setProperty throws
		// NullPointerException on a null value, so a null nickname or introduction reaches the
		// caller as an exception. These fields go only inside the encrypted body; hostUid alone
		// appears in the URL and picks the server.
		Properties prop = new Properties();
		prop.setProperty("msgType", "SvtAddFriendReq");
		prop.setProperty("hostUid", hostUid);
		prop.setProperty("hostNickName", hostNickName);
		prop.setProperty("friendUid", friendUid);
		prop.setProperty("friendNickName", friendNickName);
		prop.setProperty("introduction", introduction);

		final String urlpath = getQQServerUrl(hostUid)
				+ "SvtAddFriend.do?cpId=" + cpId + "&gameId=" + gameId
				+ "&uid=" + hostUid;

		logger.debug("addFriend url: " + urlpath);

		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		final long begin = System.currentTimeMillis();
		try {
			String requestData = writeXmlProcess("request", prop);

			// 建立HTTP链接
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

			// 获取返回信息
			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);

			byte[] d = Tools.readAll(dis);
			String data = decode(d);

			logger.debug("AddFriend RECV [" + data + "]huid: " + hostUid
					+ " fUin:" + friendUid);
			// prop now holds the parsed reply: null for a non-zero retCode other than 1, and empty
			// for retCode 1.
			prop = getXmlProcess(data);
			nSucc = TLogger.STAT_SUCC;
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "addFriend for uid [" + hostUid
					+ "] fail SocketTimeoutException." + ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "addFriend for uid [" + hostUid
					+ "] fail UnknownHostException." + ex.toString();
		} catch (IOException ex) {
			sDesc = "addFriend for uid [" + hostUid
					+ "] fail IOException." + ex.toString();
		} catch (Exception ex) {
			sDesc = "addFriend for uid [" + hostUid
					+ "] fail Exception." + ex.toString();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

		if (upLogger != null) {
			
			final long n = System.currentTimeMillis() - begin;
			final int iRet = upLogger.sendInterfaceLog("AddFriend", sLocalIp, 0, nSucc, n);
			String sLog = " addFriend sLocalIp: " + sLocalIp + " nSucc:" + nSucc + 
				" timelen:" + n + "|iRet=" + iRet + "|uid=" + hostUid + "|comm init=" + upLogger.GetInitStatus();
		
			logger.info(sLog);
		}

		if (nSucc == TLogger.STAT_SUCC) {
			// Returns 0 for retCode 0, retCode 1 or no retCode at all, and -1 when getXmlProcess
			// returned null; none of these cases counts as a server failure.
			return prop == null ? -1 : 0;
		} else {
			logger.error(sDesc);
			recordCallFailInfo(hostUid);
			return -1;
		}
	}

	/**
	 * 获取用户QQ绑定信息
	 * 
	 * @param uid
	 *            要获取信息对应的3G Qzone的用户的openID
	 * @return Properties 返回的绑定信息
	 */

	public static Properties getBindInfo(String uid) {

		if (!initIsOK) {
			logger.error("getBindInfo Face init fail");
			return null;
		}

		final String urlpath = getQQServerUrl(uid) + "SvtGetBindInfo.do?cpId=" + cpId 
						+ "&gameId=" + gameId + "&uid=" + uid;
							
		logger.debug("getBindInfo url: " + urlpath);

		// The uid is sent both in the URL and inside the encrypted body.
		Properties prop = new Properties();
		prop.setProperty("msgType", "SvtGetBindInfoReq");
		prop.setProperty("uid", uid);
	
		try {
			String sinfo = writeXmlProcess("request", prop);
			// sendAndRecv does the POST, the timing report and the error log itself, and returns
			// "" on failure instead of throwing.
			String out = sendAndRecv(urlpath, uid, sinfo, "getBindInfo");

			Properties ret = getXmlProcess(out);

			if (ret == null) {
				logger.error( "getUserInfo for uid [" + uid
						+ "] fail, retCode is error");
			}

			// A reply with a bad retCode returns null here without counting against the server;
			// only exceptions reach recordCallFailInfo.
			return ret;

		} catch (Exception e) {
			e.printStackTrace();
			recordCallFailInfo(uid);
		}

		return null;
	}

	/** *****************************米币相关接口 Begin**********************************/

	/**
	 * 从米币平台扣除用户的米币 注：一次最多消费米币金额不超过9999
	 * 
	 * @param uid
	 * @param money
	 * @param businessId
	 *            商务类型
	 * @param desc
	 *            米币消费描述
	 * @return 错误码
	 * 			-2 参数有误
	 * 			-1 调用失败
	 * 			其他为服务器返回的retCode
	 */
	public static int doGBSub(String uid, long money, final int businessId,
			final String desc) {
		long sub_money = 0;
		int ret_code = -1;

		// The init check runs before the amount checks, so an uninitialised class returns -1 even
		// when the amount is invalid.
		if (!initIsOK) {
			logger.error("doGBSub enter:" + "snsAppFace init failed");
			return -1;
		}

		// Valid amounts are 1 through 9999; 0, negative values and 10000 or more return -2 with no
		// network activity.
		if (money <= 0 || money > 9999) {
			logger.error("doGBSub:GB consume number not allowed money="
					+ money);
			return -2;
		}
		// The request carries the amount negated, so money 25 is sent as "-25".
		sub_money = 0 - money;
		if (sub_money >= 0 || sub_money < -9999) {
			logger.error("doGBSub:transfer error for input para money="
					+ sub_money);
			return -2;
		}

		// 参数组装
		Properties prop = new Properties();
		prop.setProperty("msgType", "SvtGBAccountSubReq");
		prop.setProperty("uid", uid);
		prop.setProperty("money", String.valueOf(sub_money));
		prop.setProperty("businessId", String.valueOf(businessId));
		prop.setProperty("desc", desc);

		final String urlpath = getQQServerUrl(uid) + "SvtGBAccountSub.do?cpId=" + cpId + "&gameId="	+ gameId + "&uid=" + uid;

		logger.debug("doGBSub url:" + urlpath);

		logger.debug("doGBSub paras input:" + "|uid=" + uid+ "|" + "money=" + money + "|" + "businessId=" + businessId
						+ "|" + "desc=" + desc);

		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		final long begin = System.currentTimeMillis();
		try {

			String requestData = writeXmlProcess("request", prop);

			// 建立HTTP链接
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

			// 获取返回信息
			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);

			byte[] d = Tools.readAll(dis);
			String data = decode(d);

			logger.debug("doGBSub RECV [" + data + "]uid:" + uid);
			// getXmlFormat keeps every child even for a non-zero retCode, so the server's own code
			// reaches the caller. It returns null only when msgType or retCode is missing, and in
			// that case ret_code stays -1.
			prop = getXmlFormat(data);

			if (prop == null) {
				logger.error( "doGBSub for uid [" + uid	+ "] fail, retprop is null");
			} else {
				final int retCode= StringUtil.convertInt(prop.getProperty("retCode"), -1);
			
				ret_code = retCode;
			}
			nSucc = TLogger.STAT_SUCC;

		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "doGBSub for uid [" + uid
					+ "] fail SocketTimeoutException." + ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "doGBSub for uid [" + uid
					+ "] fail UnknownHostException." + ex.toString();
		} catch (IOException ex) {
			sDesc = "doGBSub for uid [" + uid + "] fail IOException."
					+ ex.toString();
		} catch (Exception ex) {
			sDesc = "doGBSub for uid [" + uid + "] fail Exception."
					+ ex.toString();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

		if (upLogger != null) {
			
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("doGBSub", sLocalIp, 0, nSucc, n);
			String sLog = " doGBSub sLocalIp: " + sLocalIp + " nSucc:" + nSucc + 
				" timelen:" + n +  "|iRet=" + iRet + "|uid=" + uid + "|comm init=" + upLogger.GetInitStatus();
		
			logger.info(sLog);
		}

		// On failure ret_code is still its initial -1, so both branches return the same kind of
		// value and differ only in logging and recordCallFailInfo.
		if (nSucc == TLogger.STAT_SUCC) {
			return ret_code;
		} else {
			logger.error( sDesc);
			recordCallFailInfo(uid);
			return ret_code;
		}
	}

	/**
	 * 获取米币余额
	 * 
	 * @param uid
	 * @return 米币余额属性
	 */
	public static Properties doGBQuery(String uid) {
		if (!initIsOK) {
			logger.error("doGBQuery enter:" + "snsAppFace init failed");
			return null;
		}

		final String urlpath = getQQServerUrl(uid) + "SvtGBAccountQuery.do?cpId=" + cpId+ "&gameId=" + gameId + "&uid=" + uid;

		logger.debug("doGBQuery url: " + urlpath);
		// Replaced by getXmlFormat's result, so a completed exchange can still return null when
		// msgType or retCode is absent; that case is not counted as a server failure.
		Properties retprop = new Properties();
		String sDesc = " ";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		final long begin = System.currentTimeMillis();
		try {

			Properties prop = new Properties();
			prop.setProperty("msgType", "SvtGBAccountQueryReq");
			prop.setProperty("uid", uid);
			String requestData = writeXmlProcess("request", prop);

			// 建立HTTP链接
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

			// 获取返回信息
			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);

			byte[] d = Tools.readAll(dis);
			String data = decode(d);

			logger.debug("doGBQuery RECV [" + data + "]uid: " + uid);
			retprop = getXmlFormat(data);
			if (retprop == null) {
				logger.error( "doGBQuery for uid [" + uid
						+ "] fail, retprop is null");
			}
			nSucc = TLogger.STAT_SUCC;

		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "doGBQuery for uid [" + uid
					+ "] fail SocketTimeoutException." + ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "doGBQuery for uid [" + uid
					+ "] fail UnknownHostException." + ex.toString();
		} catch (IOException ex) {
			sDesc = "doGBQuery for uid [" + uid + "] fail IOException."
					+ ex.toString();
		} catch (Exception ex) {
			sDesc = "doGBQuery for uid [" + uid + "] fail Exception."
					+ ex.toString();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

		if (upLogger != null) {
			
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("doGBQuery", sLocalIp, 0, nSucc, n);
			String sLog = " doGBQuery sLocalIp: " + sLocalIp + " nSucc:" + nSucc + 
				" timelen:" + n + "|iRet=" + iRet + "|uid=" + uid + "|comm init=" + upLogger.GetInitStatus();
		
			logger.info(sLog);
		}

		if (nSucc == TLogger.STAT_SUCC) {
			return retprop;
		} else {
			recordCallFailInfo(uid);
			logger.error( sDesc);
			return null;
		}
	}

	/**
	 * Flattens the root's direct children into trimmed name to trimmed text, where getValue
	 * includes the text of nested elements. A non-zero retCode is only logged. The result is null
	 * unless both a msgType and a retCode element were present, and a repeated name keeps the last
	 * value.
	 */
	private static Properties getXmlFormat(String xmlContent) throws Exception {
		final Properties prop = new Properties();
		final SAXBuilder sb = new SAXBuilder();
		// 禁止解析外部实体
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		Document doc = sb.build(new StringReader(xmlContent));
		Element root = doc.getRootElement();

		// 获取XML节点列表
		List xmlpack = root.getChildren();
		boolean mst_flag = false;
		boolean ret_flag = false;
		for (int i = 0; i < xmlpack.size(); i++) {
			Element xml = (Element) xmlpack.get(i);
			String key = xml.getName().trim();
			String value = xml.getValue().trim();
			if (key.equals("msgType")) {
				mst_flag = true;
			}
			if (key.equals("retCode")) {
				if (!value.equals("0")) {
					logger.error("retCode is " + value + "!");
				}
				ret_flag = true;
			}

			prop.setProperty(key, value);
		}
		if (mst_flag && ret_flag) {
			return prop;
		} else {
			return null;
		}

	}

	/**
	 * 发送请求并返回
	 * 
	 * @param urlpath
	 *            请求URL
	 * @param data
	 *            请求数据
	 * @return 请求结果
	 */
	public static String sendAndRecv(String urlpath, String uid, String data,
			String name) {
		// Shared transport used by getBindInfo: encrypts data, POSTs it to urlpath and returns the
		// decrypted reply text unparsed. It never calls recordCallFailInfo, so the caller decides
		// what counts as a failure. The timing report is always named "sendAndRecv"; the name
		// argument appears only in the debug and error logs.
		String out = "";
		String sDesc = "";
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		final long begin = System.currentTimeMillis();
		try {
			// 建立HTTP链接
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
			dos.write(encode(data));
			dos.flush();
			dos.close();

			// 获取返回信息
			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);

			byte[] d = Tools.readAll(dis);
			out = decode(d);

			logger
					.debug(name + " RECV [" + out + "]uid: " + uid);
			nSucc = TLogger.STAT_SUCC;

		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = " for uid [" + uid + "] fail"
					+ ex.toString();
		} catch (UnknownHostException ex) {
			nSucc = TLogger.STAT_EXCE;
			sDesc = " for uid [" + uid + "] fail"
					+ ex.toString();
		} catch (IOException ex) {
			nSucc = TLogger.STAT_EXCE;
			sDesc = " for uid [" + uid + "] fail"
					+ ex.toString();
		} catch (Exception ex) {
			nSucc = TLogger.STAT_EXCE;
			sDesc = " for uid [" + uid + "] fail"
					+ ex.toString();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

		if (upLogger != null) {
			
			long n = System.currentTimeMillis() - begin;
			int iRet = upLogger.sendInterfaceLog("sendAndRecv", sLocalIp, 0, nSucc, n);
		
			String sLog = " sendAndRecv sLocalIp: " + sLocalIp + " nSucc:" + nSucc + 
				" timelen:" + n + "|iRet=" + iRet + "|uid=" + uid + "|comm init=" + upLogger.GetInitStatus();
		
			logger.info(sLog);
		}

		// On failure the method returns "" rather than null or an exception, so callers must
		// handle empty text.
		if (nSucc == TLogger.STAT_SUCC) {
			return out;
		} else {
			logger.error(name + " for uid [" + uid + "] fail"+ sDesc);
			return "";
		}
	}

	/**
	 * *****************************米币相关接口 End**********************************
	 */
	private static UserFriendPage getUserFriend(String xmlContent)
			throws Exception {
		// Builds a UserFriendPage from the reply by matching element names case-insensitively.
		// msgType, retCode and totalPage fill the page fields, with StringUtil.convertInt given -1
		// as its second argument for the numbers. Each relation element becomes one Properties of
		// its children's names and text, added in document order. Other elements are ignored, and
		// no retCode value causes the page to be rejected.
		SAXBuilder sb = new SAXBuilder();
		// 禁止解析外部实体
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

				qq3gFriend.setTotalPage(StringUtil.convertInt(value, -1));
			} else if ("relation".equalsIgnoreCase(key)) {

				List rs = xml.getChildren();
				// A new Properties for each relation keeps each friend's fields separate; a
				// repeated child name within one relation keeps the last value.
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

	public static byte[] getCryptKey() {
		// Uses the platform default charset, the same way every cipher call in this class derives
		// its key bytes.
		return cryptKey.getBytes();
	}

	/**
	 * Same DESede/ECB/NoPadding encryption as newBase64Encode, but with the MIME Base64 encoder,
	 * which breaks the output into lines of at most 76 characters. Used only by getInvite3gJXInfo.
	 * Any encryption exception yields "".
	 */
	private static String standardEncode(String info) {
		byte[] key = cryptKey.getBytes();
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

		java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder();

		info = encoder.encodeToString(bInfo);

		return info;
	}

	/**
	 * Encrypts the UTF-8 bytes of info and returns single-line Base64NoBr text; any encryption
	 * exception yields "" instead of throwing. Shared by getSetActiveDayUinInfo and the
	 * pipe-separated info builders below.
	 */
	private static String newBase64Encode(String info) {
		byte[] key = cryptKey.getBytes();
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

		byte[] encoded = Base64NoBr.encode(bInfo);
		info = new String(encoded);

		logger.info("test len:" + encoded.length + "|info len:" + info.length());

		return info;
	}

	public static String getSetActiveDayUinInfo(String uin) {
		// Encrypts the uin alone, with no timestamp or other fields.
		String info = uin;
		info = newBase64Encode(info);
		return info;
	}

	/**
	 * 获取支付地址
	 * 
	 * @return 支付URL
	 */
	public static String getPayUrl() {
		// Depends only on payServerPath, cpId and gameId, so it gives the same URL on every call;
		// user data travels separately in getPayInfo's output.
		final String url = payServerPath + "pay.jsp?cpId=" + cpId
				+ "&gameId=" + gameId + "&enc=64";
		
		logger.debug("getPayUrl: " + url);
		return url;
	}

	/**
	 * 获取发送给支付服务器的info密文
	 * 
	 * @param uid
	 * @param itemId
	 * @param sRetUrl
	 * @param sZoneId
	 * @param sZoneName
	 * @return 发送给支付服务器的info密文
	 */
	public static String getPayInfo(String uid, String itemId, String sRetUrl,
			String sZoneId, String sZoneName) {
		String sRet = "";
		// A null or empty return URL leaves sRet empty; any other value is URL-encoded so that its
		// own & and = characters do not split the info fields.
		if (sRetUrl != null && sRetUrl.length() > 0) {
			try {
				sRet = URLEncoder.encode(sRetUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		String info = "";
		// Only an exactly empty zone id takes the short form; a null sZoneId takes the long form
		// with the text "null" in it. Example: item 5, uid u1, no return URL and goodsId 7 give
		// linkId=5&uid=u1&sRetUrl=&goodsId=7.
		if ("".equals(sZoneId)) {
			info = "linkId=" + itemId + "&uid=" + uid + "&sRetUrl=" + sRet
					+ "&goodsId=" + goodsId;
		} else {	    	
			info = "linkId=" + itemId + "&uid=" + uid + "&sRetUrl=" + sRet
					+ "&goodsId=" + goodsId + "&smsLinkIdName=" + sZoneName
					+ "&smsLinkId=" + sZoneId;
		}
		byte[] bInfo = null;
		try {
			byte[] key = cryptKey.getBytes();
			bInfo = new DESUtil(key, "DESede/ECB/NoPadding").encode(info
					.getBytes("UTF-8"));
		} catch (Exception e) {
			logger.error("", e);
			return "";
		}

		// This builder encrypts inline rather than through newBase64Encode, and an encryption
		// failure returns "" before the debug log.
		final String sOut = new String(Base64NoBr.encode(bInfo));
		logger.debug("sRetUrl:" + sRetUrl + "info:" + info + "bInfo len:"
						+ bInfo.length + "|info len:" + info.length()
						+ "|sOut:" + sOut + "|sOut len: " + sOut.length());

		return sOut;
	}

	/**
	 * 获取发送给平台Q币支付服务器的info密文
	 * 
	 * @param uid
	 * @param itemId
	 * @param qbCount
	 * @param retUrl
	 * @return 发送给Q币支付服务器的info密文
	 */
	public static String getQBPayInfo(String uid, String itemId, int qbCount,
			String retUrl) {
		// Seconds since the epoch, cast to int, form the last pipe field. Item 3, uid u, retUrl r,
		// goodsId 7, 2 coins at time 1000 give 3|u|r|7|2|1000 before encryption.
		final int timeStamp = (int) (System.currentTimeMillis() / 1000L);
		
		String info = itemId+"|"+uid+"|"+retUrl+"|"+goodsId+"|"+qbCount+"|"+timeStamp;
		info = newBase64Encode(info);
		return info;
	}

	/**
	 * 获取发送支付服务器的相关参数加密
	 * 
	 * @param Optype
	 * @param retUrl
	 * @param ePara
	 * @return 发送支付服务器的相关参数加密
	 */
	public static String getParaInfo(int Optype, String retUrl, String ePara) {
		final int timeStamp = (int) (System.currentTimeMillis() / 1000L);
		
		// Field order is cpId|gameId|cryptKey|Optype|retUrl|ePara|timestamp, with the timestamp in
		// the same form as getQBPayInfo.
		String info = cpId+"|"+gameId+"|"+cryptKey+"|"+Optype+"|"+retUrl+"|"+ePara+"|"+timeStamp;
		info = newBase64Encode(info);
		return info;
	}

	/**
	 * 获取发送给WAP平台支付服务器的info密文
	 * 
	 * @param uid
	 * @param itemId
	 * @param count
	 * @param retUrl
	 * @return 发送给WAP平台支付服务器的info密文
	 */
	public static String getWAPPayInfo(String uid, String itemId, int count,
			String retUrl) {
		final int timeStamp = (int) (System.currentTimeMillis() / 1000L);
		
		// Same layout as getQBPayInfo, with count in the quantity position.
		String info = itemId+"|"+uid+"|"+retUrl+"|"+goodsId+"|"+count+"|"+timeStamp;
		info = newBase64Encode(info);
		return info;
	}

	/**
	 * 获取发送给平台神州支付服务器的info密文
	 * 
	 * @param uid
	 * @param itemId
	 * @param goodsCount
	 * @param retUrl
	 * @return 发送给神州支付服务器的info密文
	 */
	public static String getShenzhouPayInfo(String uid, String itemId,
			int goodsCount, String retUrl) {
		final int timeStamp = (int) (System.currentTimeMillis() / 1000L);
		
		// Five fields, item|uid|retUrl|goodsId|timestamp, one fewer than the QB layout.
		String info = itemId+"|"+uid+"|"+retUrl+"|"+goodsId+"|"+timeStamp;
		info = newBase64Encode(info);
		return info;
	}

	/**
	 * 获取发送给平台游币兑换服务器的info密文
	 */
	public static String getYBExchangeInfo(String uid, String itemId,
			String retUrl) {
		// Field order differs from the pay builders: uid comes first, then item and return URL,
		// with no goodsId or timestamp.
		String info = uid+"|"+itemId+"|"+retUrl;
		info = newBase64Encode(info);
		return info;
	}
    
	/**
	 * The pay-page URL builders differ only in the page name; all of them start from payServerPath
	 * and end with t=64.
	 */
	public static String getQBPayUrl() {
		final String url = payServerPath + "qbbuy.jsp?cpId=" + cpId
				+ "&gameId=" + gameId + "&t=64";
		logger.debug("QBPayUrl: " + url);
		return url;
	}

	public static String getYBExchangeUrl() {
		final String url = payServerPath + "lbsExchange.jsp?cpId=" + cpId
				+ "&gameId=" + gameId + "&t=64";
		logger.debug("YBExchangeUrl: " + url);
		return url;
	}

	public static String getWAPPayUrl() {
		final String url = payServerPath + "wapbuy.jsp?cpId=" + cpId
				+ "&gameId=" + gameId + "&t=64";
		logger.debug("WAPPayUrl: " + url);
		return url;
	}

	public static String getShenzhouPayUrl() {
		final String url = payServerPath + "szfbuy.jsp?cpId=" + cpId
				+ "&gameId=" + gameId + "&t=64";
		logger.debug("ShenzhouPayUrl: " + url);
		return url;
	}
    
	public static String getInvite3gJXUrl() {
		final String url = loginServerPath + "jx.jsp?cpId=" + cpId
				+ "&gameId=" + gameId;
		logger.debug("Invite3gJXUrl: " + url);
		return url;
	}

	public static String getSetActiveUrl(String uin) {
		// Unlike the other URL builders, this one picks its server with getQQServerUrl, so it
		// follows the same hashing and failover as the remote calls. Each call made while the home
		// server is diverted counts toward callFailResumeTime. The uin is not added to the query.
		final String url = getQQServerUrl(uin) + "SvtZHSHSetActive.do?cpId=" + cpId + "&gameId=" + gameId;
		logger.debug("SetActive: " + url);
		return url;
	}    

	public static String getInvite3gJXInfo(String uid, String msgId,
			String gameInfo, String url) {
		// Here the timestamp sits third, between msgId and gameInfo, and the result uses
		// standardEncode's line-wrapped Base64.
		String info = uid + "|" + msgId + "|"
				+ (System.currentTimeMillis() / 1000L) + "|" + gameInfo + "|"
				+ url;
		info = standardEncode(info);
		return info;
	}

	public static CommendInfoPage getCommendInfo(String date, int pageSize,
			int pageNo) {
		return null;
	}

	/**
	 * ************************XML处理类 Begin****************************
	 */
	private static CommendInfoPage getCommendInfo(String xmlContent)
			throws Exception {
		return null;

	}

	/**
	 * 通过Properties创建XML文档
	 * 
	 * @param rootName
	 *            根节点名
	 * @param prop
	 *            Properties配置
	 * @return XML文件字符串
	 * @exception Exception
	 */
	private static String writeXmlProcess(String rootName, Properties prop)
			throws Exception {
		// Returns the full document text from XMLOutputter, including its XML declaration; JDOM
		// escapes element text on output. A key that is not a legal XML name makes the Element
		// constructor throw, and the calling methods catch that.
		Element root = new Element(rootName);
		Document Doc = new Document(root);
		for (Enumeration enumkey = prop.keys(); enumkey.hasMoreElements();) {
			String key = (String) enumkey.nextElement();
			String value = prop.getProperty(key);
			Element elements = new Element(key);
			elements.setText(value);
			root.addContent(elements);
		}

		XMLOutputter XMLOut = new XMLOutputter();

		return XMLOut.outputString(Doc);

	}

	/**
	 * 处理xml回包
	 * 
	 * @param xmlContent
	 *            xml文档
	 * @return Properties列表
	 * @exception Exception
	 */
	private static Properties getXmlProcess(String xmlContent) throws Exception {
		// Checks run per element in document order. retCode 1 returns a new empty Properties at
		// once, discarding fields already read; any other non-zero retCode returns null. Fields
		// after retCode are kept only when it is 0, and a reply with no retCode returns every
		// child.
		Properties prop = new Properties();
		SAXBuilder sb = new SAXBuilder();
		// 禁止解析外部实体
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		Document doc = sb.build(new StringReader(xmlContent));
		Element root = doc.getRootElement();

		// 获取XML节点列表
		List xmlpack = root.getChildren();
		for (int i = 0; i < xmlpack.size(); i++) {
			Element xml = (Element) xmlpack.get(i);
			String key = xml.getName().trim();
			String value = xml.getValue().trim();
			if (key.equals("retCode") && value.equals("1")) {
				return new Properties();
			}
			if (key.equals("retCode") && !value.equals("0")) {
				logger.error("retCode is " + value + "!");
				return null;
			}
			prop.setProperty(key, value);
		}
		return prop;
	}

	/**
	 * ************************XML处理类 End****************************
	 */
	/**
	 * 加密
	 * 
	 * @param dataStr
	 *            String 原文
	 * @return byte[] 密文
	 * @exception Exception
	 */
	private static byte[] encode(String dataStr) throws Exception {
		// Shared by every remote call: the key is cryptKey's bytes in the platform default
		// charset, while the text is always UTF-8.
		byte[] key = cryptKey.getBytes();
		byte[] bInfo = new DESUtil(key, "DESede/ECB/NoPadding").encode(dataStr
				.getBytes("UTF-8"));

		return bInfo;
	}

	private static String decode(byte[] dataStr) throws Exception {
		byte[] key = cryptKey.getBytes();

		// Inverse of encode, using the same key bytes and mode; the decrypted bytes are read as
		// UTF-8.
		byte[] bInfo = new DESUtil(key, "DESede/ECB/NoPadding").decode(dataStr);

		return new String(bInfo, "UTF-8");
	}

	public static String decode64(String dataStr) throws Exception {
		// Reverses newBase64Encode and getPayInfo output: Base64NoBr decoding, then DESede
		// decryption, then UTF-8 text.
		final byte[] binfo = Base64NoBr.decode(dataStr.getBytes());

		final byte[] key = cryptKey.getBytes();
		final byte[] encryptedInfoBytes = new DESUtil (key, "DESede/ECB/NoPadding").decode(binfo);

		return new String (encryptedInfoBytes, "UTF-8");
	}	

	/**
	 * 获取cpId
	 * 
	 * @return int cpId
	 */
	public static int getCpId() {
		return cpId;
	}

	/**
	 * 获取gameId
	 * 
	 * @return int gameId
	 */
	public static int getGameId() {
		return gameId;
	}

	/**
	 * 获取GoodsId
	 * 
	 * @return int goodsId
	 */
	public static int getGoodsId() {
		return goodsId;
	}
	
	/**
	 * Walks the network interfaces in the order the platform returns them and keeps the first
	 * address whose text is not 127.0.0.1. Only that IPv4 loopback text is skipped, so an IPv6
	 * address can be chosen. The inner break ends one interface's address loop, and the outer
	 * check then stops the interface loop. The result also overwrites sLocalIp for every later
	 * timing report.
	 */
	public static String getIP() {
		sLocalIp ="_";
		
		try {		
			for (Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces(); 
					netInterfaces.hasMoreElements(); ) {			
				NetworkInterface ni = netInterfaces.nextElement();			
				for (Enumeration<InetAddress> cardipaddress = ni.getInetAddresses();
					cardipaddress.hasMoreElements(); ) {
					final InetAddress ip = cardipaddress.nextElement();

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
		
		logger.debug(" snsApp getIP sLocalIp: " + sLocalIp);
		
		return sLocalIp;
	}

	public static void main(String[] args) throws Exception {
	    getQBPayInfo("85e67bad67094be1b4dfd6ab2e60a9b6", "0", 2, "www.qq.com");
	}
}
