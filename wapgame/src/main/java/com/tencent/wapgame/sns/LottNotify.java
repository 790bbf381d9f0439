/*
 * Sends a count of pearls for one user to a remote notify server and reports how the call went.
 * The static initializer runs init once, which reads snsAppFace.conf into the server list,
 * timeouts, key and the reporting flag, and also records the local address with getIP. PearlNotify
 * builds the body with encodeLottInfo, picks a server with getLottNotifyUrl, posts the body,
 * parses the "|"-separated reply into a return code and a pearl count, and optionally reports the
 * elapsed time through TLogger. A transport failure is charged to the user's server through
 * recordCallFailInfo. callInfo holds per-server failure state shared by these two synchronized
 * methods, and nothing is sent unless init succeeded.
 */
package com.tencent.wapgame.sns;

import com.tencent.wapgame.sns.util.Pair;
import com.tencent.wapgame.sns.protocol.MD5;
import com.tencent.wapgame.sns.protocol.Tools;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class LottNotify {
	
	private final static Logger logger = Logger.getLogger("tencent");
	//配置文件 名称
	private final static String CONF_FILE = "snsAppFace.conf";
	//拉取信息的地址
	private static String DEFAULT_LottIFAddr = "http://ng.3g.qq.com/";
	//网络连接超时时间
	private static int connectTimeout = 1000;
	//响应超时时间
	private static int readTimeout = 1000;

	//跟游戏接口使用的加密密钥
	private static String cryptKey = "";
	
	//接口服务器地址数据
	private static String[] LotServerList;
	
	//服务器调用状态信息
	private static List<Pair<Integer,Integer>> callInfo = null;
	/**
	 * Once a server's failure count (Pair.first) reaches this value, getLottNotifyUrl sends that
	 * server's keys to the next server in the list.
	 */
	private static int callFailLimitTime = 10;
	/**
	 * After more than this many calls have been diverted away from a failed server (Pair.second),
	 * both counters are cleared and the server is used again.
	 */
	private static int callFailResumeTime = 100;
	
	//用于上报接口调用信息
	private static TLogger upLogger = null;
	
	//记录初始化是否成功
	private static boolean initIsOK = false;
	
	//本机Ip
	private static String sLocalIp ="";
	//初始化工作
	static {
		// Runs when the class is loaded; a failed init leaves initIsOK false, so a later explicit
		// init() call re-reads the configuration.
		if (!initIsOK) {
			init();
		}
	}
	
	/**
	 * 
	 * Description： 初始化工作
	 *
	 */
	public static void init() {
		// After one successful run this is a no-op, so repeated calls keep the first
		// configuration.
		if (!initIsOK) {
			logger.debug("LottNotify init");
			Properties prop = new Properties();
			try {
				// 获取IP 地址
				getIP();
				// A missing or unreadable file throws into the catch below, leaving initIsOK
				// false, so every PearlNotify call then returns -1 at once.
				InputStream in = CongfigResource.loadConfigFile(CONF_FILE, LottNotify.class);
				prop.load(in);
				in.close();
				//获取服务器的url
				String LottIFAddr = prop.getProperty("loginServerPath", DEFAULT_LottIFAddr);
				
				//接口地址，可以是一个或者多个地址，以逗号分隔
				LotServerList = LottIFAddr.split("\\,");
				// Entries are split on commas and not trimmed, so "a,b" gives two servers used
				// verbatim; PearlNotify appends the servlet name directly, so the entry itself
				// carries any trailing slash.
				for (int i = 0; i < LotServerList.length; i++) {
					logger.debug("LotServerList " + i + ": " + LotServerList[i]);
				}
				
				//初始化服务器地址对应的调用信息
				callInfo = new ArrayList<Pair<Integer, Integer>>(LotServerList.length);
				// One (failures, diverted calls) pair per server, kept at the same index as
				// LotServerList, because both getLottNotifyUrl and recordCallFailInfo use one
				// computed position for both lists.
				for (int i = 0; i < LotServerList.length; i++) {
					callInfo.add(new Pair<Integer, Integer>(0, 0));
				}

				//连接超时
				String sConnectionTimeout = prop.getProperty("connectionTimeout", "1000");
				// A non-numeric value throws NumberFormatException, which fails the whole init;
				// zero or negative values are accepted here and only mean PearlNotify keeps the
				// connection's default timeout.
				connectTimeout = Integer.valueOf(sConnectionTimeout);
				
				//读取数据超时
				String sReadTimeout = prop.getProperty("readTimeout", "1000");
				readTimeout = Integer.valueOf(sReadTimeout);

				String sCpId = prop.getProperty("cpId", "0");
				String sGameId = prop.getProperty("gameId", "0");

				//跟后台接口通信的密钥
				cryptKey = prop.getProperty("cryptKey", "");
				
				// Empty ids or key are only logged; init still completes and later requests use
				// the empty values.
				if (sCpId.equals("") || sGameId.equals("") || cryptKey.equals("")) {
					logger.debug("para error for cpid or gameid or key value");
				}
				
				//是否需要上报接口调用信息
				String sNeedReportCallInfo = prop.getProperty("needReportCallInfo", "true");
				
				// Logs only whether the key is set, never its value.
				logger.debug("LottIFAddr getyek: " + (cryptKey.equals("") ? "empty" : "set"));
				
				// The flag matches "true" anywhere in the value, so "true " or "untrue" both
				// enable reporting, and the default "true" applies when the key is absent.
				if (sNeedReportCallInfo.indexOf("true") != -1) {
					// upLogger stays null when reporting is off, and PearlNotify checks that
					// before sending timing data.
					upLogger = TLogger.getTLogger(sCpId, sGameId);
					logger.debug("LottIFAddr init. need report interface call");
				} else {
					logger.debug("LottIFAddr init. not need report interface call. index: " + sNeedReportCallInfo.indexOf("true"));					
				}
				
				initIsOK = true;
			} catch (Exception e) {
				logger.error("LottIFAddr init exception: ", e);
				
				initIsOK = false;
			}
			logger.debug("LottIFAddr init finish. result: " + initIsOK);
		}
	}

	/**
	 * Converts the key with the platform default charset, matching the conversion standardEncode
	 * uses.
	 */
	public static byte[] getCryptKey() {
		return cryptKey.getBytes();
	}

	/**
	 * 消息加密之base64 使用Base64NoBr原生Base64实现
	 * 
	 * @param info
	 * @return
	 */
		
	@SuppressWarnings("unused")
	private static String newBase64Encode(String info) {
		byte[] key = cryptKey.getBytes();

		byte[] bInfo = null;
		try {
			DESUtil d = new DESUtil(key, "DESede/ECB/NoPadding");
			bInfo = d.encode(info.getBytes("UTF-8"));

		} catch (UnsupportedEncodingException e) {
			logger.error("", e);
			return "";
		} catch (Exception e) {
			logger.error("", e);
			return "";
		}

		info = new String(Base64NoBr.encode(bInfo));
		return info;
	}

	/**
	 * 
	 * @param info
	 *            加密的串
	 * @return 加密后的字符串
	 */
	private static String standardEncode(String info) {
		// Encrypts the UTF-8 bytes of info with a DESUtil set to "DESede/ECB/NoPadding" and
		// returns MIME Base64 text; any exception is logged and yields "", which PearlNotify would
		// then send as an empty body.
		byte[] key = cryptKey.getBytes();

		byte[] bInfo = null;
		try {
			DESUtil d = new DESUtil(key, "DESede/ECB/NoPadding");
			bInfo = d.encode(info.getBytes("UTF-8"));

		} catch (UnsupportedEncodingException e) {
			logger.error("", e);
			return "";
		} catch (Exception e) {
			logger.error("", e);
			return "";
		}
    
		// The MIME encoder breaks output into lines of at most 76 characters joined by CRLF, so 60
		// encrypted bytes (80 characters) become 76 characters, CRLF, then 4 more.
		Base64.Encoder encoder = Base64.getMimeEncoder();  
    	info = encoder.encodeToString(bInfo);
		return info;

	}
	
	/**
	 * 通知包encode函数
	 * 
	 * @param cpid
	 *            厂商id
	 * @param gameid
	 *            游戏id
	 * @param ekey
	 *            签名密钥
	 * @param uid
	 *            用户ID
	 * @param num
	 *            通知珍珠的数量(大于等于0 小于等于9999)
	 * @return 加密后的字符串
	 */
	public static String encodeLottInfo(int cpid, int gameid, String ekey,
			String uid, int num) {
		// Seconds since the epoch; the same value goes into both the sent text and the signed text
		// so the receiver can rebuild the signature.
		long rq_time = System.currentTimeMillis() / 1000;

		// For uid "u1", num 5 and time 1000, the sent part is "u1|5|1000|", while the signed text
		// adds cpid, gameid and the key, for example "u1|5|1000|3|7|<key>|", so the key affects
		// the digest without being sent.
		String info = uid + "|" + num + "|" + rq_time + "|";

		String info2 = uid + "|" + num + "|" + rq_time + "|" + cpid + "|"
				+ gameid + "|" + ekey + "|";

		// If toMD5Byte returns a 16-byte digest, its Base64 form is 24 characters, below the
		// 76-character MIME line limit, so the signature carries no line break before encryption.
		byte[] byteinfo = MD5.toMD5Byte(info2);
		Base64.Encoder encoder = Base64.getMimeEncoder();  
        
        String srdmd5 = encoder.encodeToString(byteinfo);

		logger.debug("srdmd5:" + srdmd5);

		info = info + srdmd5;

		info = standardEncode(info);

		return info;
	}
	
	/**
	 * 加密数据包
	 * @param dataStr 需要加密的字符串
	 * @return 加密后的字节数组
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private static byte[] encode(String dataStr) throws Exception {
		byte[] key = cryptKey.getBytes();
	    DESUtil d = new DESUtil(key, "DESede/ECB/NoPadding");
	    byte[] bInfo = d.encode(dataStr.getBytes("UTF-8"));
	    return bInfo;
	}

	/**
	 * 解密数据包
	 * @param dataStr 需要解密的字节数组
	 * @return 解密后的字符串
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private static String decode(byte[] dataStr) throws Exception {
		byte[] key = cryptKey.getBytes();
	    DESUtil d = new DESUtil(key, "DESede/ECB/NoPadding");
	    byte[] bInfo = d.decode(dataStr);
	    return new String(bInfo,"UTF-8");
	}

	/**
	 * 
	 * @param cpid
	 *            厂商id
	 * @param gameid
	 *            游戏id
	 * @param uid
	 *            用户ID
	 * @param num
	 *            通知珍珠的数量(大于等于0 小于等于9999)
	 * @return int 返回0,表示成功通知珍珠;-1,表示不成功;-2,表示数量错误
	 */
	public static int PearlNotify(int cpid, int gameid, String uid, int num, LottPearl gamePearl) {
		
		// Stays -1 unless a reply is read and parsed, so every transport failure returns -1.
		int ret_code = -1;
		int ret_num = 0;
		String ret_numstring = null;
		
		
		if (!initIsOK) {
			logger.error("PearlNotify enter:snsAppFace init failed");
			return -1;
		}
		
		// The allowed count is 0 to 9999; anything else returns -2 before any network work.
		if ((num < 0) || (num > 9999)) {
			logger.error("PearlNotify:number error" + num);
			return -2;
		}
		
		//用户请求信息
		String info = encodeLottInfo(cpid, gameid, cryptKey, uid, num);
		
		//发送的url地址
		String urlpath = getLottNotifyUrl(uid) + "LottNotifyServlet.do?"
				+ "cpid=" + cpid + "&gameid=" + gameid + "&uid=" + uid;
		// The server is chosen from the last character of uid; an empty uid throws from
		// getLottNotifyUrl outside the try block and reaches the caller. cpid, gameid and uid
		// travel in the query string, and only the encrypted info goes in the body.
		logger.debug("PearlNotify url:" + urlpath);
		
		logger.debug("PearlNotify info len=" + info.length());
		
		//构建请求信息数据包
		byte[] req = info.getBytes();
		
		String sDesc = " ";
		// Starts as an exception status and becomes STAT_SUCC only after the full reply has been
		// read; a timeout sets STAT_TIMEOUT instead.
		int nSucc = TLogger.STAT_EXCE;
		HttpURLConnection con = null;
		long begin = System.currentTimeMillis();	
		
		try {
			URL dataUrl = new URL(urlpath);
			con = (HttpURLConnection) dataUrl.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("content-type", "text/html");
			con.setRequestProperty("Proxy-Connection", "Keep-Alive");
			con.setDoOutput(true);
			con.setDoInput(true);
			// 使用配置的超时时间
			if (connectTimeout > 0) {
				con.setConnectTimeout(connectTimeout);
			}
			if (readTimeout > 0) {
				con.setReadTimeout(readTimeout);
			}
			
			// 开始向服务器发送数据
			OutputStream os = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(req);
			dos.flush();
			dos.close();
			
			// 开始接受服务器返回数据
			InputStream is = con.getInputStream();
			DataInputStream dis = new DataInputStream(is);
			byte[] d = Tools.readAll(dis);
			String data = new String(d,"utf-8");
			
			// Success here means only that a reply arrived; the server's own status is returned
			// separately as ret_code.
			nSucc = TLogger.STAT_SUCC;
			
			// 解析结果
			String[] args = data.split("\\|");
			String msgRetcode = args[0];
			if (msgRetcode.equalsIgnoreCase("status=0")) {
				ret_code = 0;
			} else {
				String[] argcode = msgRetcode.split("\\=");
				if (argcode.length > 1)
					ret_code = StringUtil.convertInt(argcode[1], -1);
				sDesc = data;
			}
			
			// 解析结果
			if (args.length > 1) {
				// Only the value after "=" in the second field is used, whatever its name; a
				// missing field or a bad number gives 0.
				ret_numstring = args[1];
				String[] argnum = ret_numstring.split("\\=");
				if (argnum.length > 1)
					ret_num = StringUtil.convertInt(argnum[1], 0);
			}
			
			//没有返回通知的珍珠数目,则设置为0
			gamePearl.setNum(ret_num);
			
			logger.debug("LottNotify RECV [" + data+ "]For:" + uid + "|gameid=" + gameid + "|pearlnum="  + ret_num);
			
		} catch (SocketTimeoutException ex) {
			nSucc = TLogger.STAT_TIMEOUT;
			sDesc = "LottNotify uid[" + uid + "]  LottIFAddr: " + urlpath + " fail SocketTimeoutException." + ex.toString();
		} catch (UnknownHostException ex) {
			sDesc = "LottNotify uid[" + uid + "]  LottIFAddr: " + urlpath + " fail UnknownHostException." + ex.toString();
		} catch (IOException ex) {
			sDesc = "LottNotify uid[" + uid + "] LottIFAddr: " + urlpath + " fail IOException." + ex.toString();
		} catch (Exception ex) {
			sDesc = "LottNotify uid[" + uid + "] LottIFAddr: " + urlpath + " fail Exception." + ex.toString();
		} finally {
			// Released on every path, including the failure paths.
			if (con != null) {
				con.disconnect();
			}
		}

		// Elapsed milliseconds cover connecting, sending, reading and parsing, and are reported
		// only when reporting is enabled.
		if (upLogger != null) {
			
			long n = System.currentTimeMillis() - begin;
			
			int iRet = upLogger.sendInterfaceLog("PearlNotify",sLocalIp, 0, nSucc, n); 
			String sLog =  " PearlNotify sLocalIp: " + sLocalIp + " nSucc:" + nSucc + " timelen:" + n + "|iRet=" + iRet
											+ "|uid=" + uid + "|comm init=" + upLogger.GetInitStatus(); 
			logger.info(sLog);
		}
		
		// Both branches return ret_code; the failure branch also logs the cause and adds one
		// failure to the uid's server.
		if (nSucc == TLogger.STAT_SUCC) {
			return ret_code;
		} else {
			logger.error(sDesc);
			recordCallFailInfo(uid);
			return ret_code;
		}
	}
	
	/**
	 * 
	 * Description： 根据service key 利用配置文件的相关信息 返回对应的通知珍珠的服务器地址
	 * 
	 * @param: 玩家uid
	 * @return 对应的通知珍珠的服务器地址
	 */
	
	public static synchronized String getLottNotifyUrl(String key) {
    		
		//取key的最后一位,用于计算调用那一台服务器
		int iKey = key.charAt(key.length()-1);
		// Uses the UTF-16 code of the last character, not its digit value: for uid "1005" the code
		// of '5' is 53, so with 3 servers 53 % 3 = 2 selects index 2.
		int size = LotServerList.length;
		
		//根据取key 计算调用哪一台服务器
		int position = iKey % size;
		
		//获取该服务的调用信息
		Pair<Integer, Integer> pair = callInfo.get(position);
		// With one server, (0 + 1) % 1 = 0 equals the position, so the counters are cleared and
		// the same server is used. With several servers each diverted call raises second, and the
		// call that takes it to 101 clears both counters yet still goes to the backup; the next
		// call returns to the primary. The backup is the next index, wrapping from the last to 0,
		// and its own failures are not consulted.
		if (pair != null && pair.first >= callFailLimitTime) {
			
			//只有一台服务器时，重置调用信息并继续使用该服务器
			int newPostion = (position + 1) % size;
			if (newPostion == position) {
				pair.first = 0;
				pair.second = 0;
				
				return LotServerList[position];
			} else {
				//修改服务器自增值和
				pair.second += 1;
				
				//达到修改服务器继续调用的要求， 恢复主服务器调用
				if (pair.second > callFailResumeTime) {
					pair.first = 0;
					pair.second = 0;
				}

				//用下一台备份服务器
				return LotServerList[newPostion];
			}
		}
		return LotServerList[position];
	}
	
	/**
	 * 
	 * Description： 根据 key 记录对应的服务器调用失败信息
	 * 
	 * @param: 玩家uid
	 */
	
	private static synchronized void recordCallFailInfo(String key) {
		//取key的最后一位,用于计算调用那一台服务器
		int iKey = key.charAt(key.length()-1);
		int size = LotServerList.length;
		
		//根据取key 计算调用哪一台服务器
		int position = iKey % size;
		
		// Recomputes the same primary index as getLottNotifyUrl, so a failed call that was routed
		// to the backup still counts against the primary's entry.
		Pair<Integer, Integer> pair = callInfo.get(position);
		pair.first += 1;
	}
	
	public static String getIP() {

		sLocalIp="_";
		try {
			// 返回所有网络接口的一个枚举实例
			Enumeration<?> netInterfaces = NetworkInterface.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();
				// 获得网络接口对应的ip地址
				Enumeration cardipaddress = ni.getInetAddresses();
				while (cardipaddress.hasMoreElements()) {
					InetAddress ip = (InetAddress) cardipaddress.nextElement();
					if (!ip.getHostAddress().equalsIgnoreCase("127.0.0.1")) {
						sLocalIp = ip.getHostAddress();
						break;
					}
				}
				// The inner break leaves only the address loop, so this check is what stops
				// scanning further interfaces.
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

}
