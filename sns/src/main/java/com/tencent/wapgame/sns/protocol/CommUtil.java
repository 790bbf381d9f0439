/*
 * Turns an encrypted HTTP body into a map of request parameters and encrypts short reply strings,
 * using a Triple-DES key looked up per game id in proxy.conf. getInstance builds one shared
 * instance and loads the static properties before handing it out, which getDes relies on.
 * getUrlParam drives the rest: it reads gameid, picks the key with getDes, reads the body with
 * readData, decrypts it, splits it with getUrlQueryString and adds ier and gameId. On each failure
 * it writes a message to the response, encrypted with desEncode once a key is known, and returns
 * the map built so far.
 */
package com.tencent.wapgame.sns.protocol;

import com.tencent.wapgame.sns.util.DESUtil;
import com.tencent.wapgame.sns.util.log.Logger;
import com.qq.jutil.net.NetUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CommUtil {

	private static Logger log = Logger.getLogger("proxy_log");

	// 服务配置文件
	private static final String CONF_Name = "proxy.conf";
	private static Properties pro = null;

	private static Object lock = new Object();
	/**
	 * volatile makes the double-checked lock in getInstance work: a thread that sees client as
	 * non-null also sees its fully loaded configuration.
	 */
	private static volatile CommUtil client = null;

	public static CommUtil getInstance() {
		if (client == null) {
			synchronized (lock) {
				if (client == null) {
					// published only once its config is loaded
					CommUtil c = new CommUtil();
					c.init();
					client = c;
				}
			}
		}
		return client;
	}

	private CommUtil() {
		super();
	}

	// 初始
	private void init() {
		try {
			InputStream in = new BufferedInputStream(Thread.currentThread()
					.getContextClassLoader().getResourceAsStream(CONF_Name));
			// pro is assigned before load, so if load throws it stays an empty Properties and
			// every later key lookup returns its default.
			pro = new Properties();
			pro.load(in);
			System.out.println("pro=" + pro);
			in.close();
		} catch (Exception e) {
			log.error("", e);
		}
	}

	// 取得url参数
	public Map<String, String> getUrlParam(HttpServletRequest req,
			HttpServletResponse resp) {

		Map<String, String> pMap = new HashMap<String, String>();
		String fucName = "CommUtil.getUrlParam|";
		try {
			// A missing or zero gameid is rejected in plain text, since no key can be chosen
			// without it.
			int gameId = NetUtil.getIntParameter(req, "gameid", 0);
			if (gameId == 0) {
				log.info(fucName + "wrong gameid");
				resp.getOutputStream().write("wrong gameid".getBytes());
				return pMap;
			}
			DESUtil des = getDes(gameId);

			// 读取body中的数据
			byte[] data = readData(req.getInputStream(), req.getContentLength());
			if (data == null || data.length < 1) {
				log.info(fucName + "post data is null");
				resp.getOutputStream().write(
						desEncode(des, "post data is null"));
				return pMap;
			}

			// 解密
			byte[] plainText = des.decode(data);
			if (plainText == null || plainText.length < 1) {
				log.info(fucName + "decode post data failed");
				resp.getOutputStream().write(
						desEncode(des, "decode post data failed"));
				return pMap;
			}

			// query_string
			String reqData = new String(plainText);
			log.debug(fucName + "reqData=" + reqData);
			// 拆分成map键值对
			pMap = this.getUrlQueryString(reqData);

			// 加上ier
			String sIER = NetUtil.getStringParameter(req, "ier", "100");
			// ier comes from the URL, not the encrypted body, defaulting to "100"; this put and
			// the gameId put overwrite any same-named keys decoded from the body.
			pMap.put("ier", sIER);
			// 加上gameid
			pMap.put("gameId", gameId + "");

			log.debug(fucName + "pMap=" + pMap);

			return pMap;

		} catch (Exception e) {
			log.error("", e);
		}

		return pMap;
	}

	// 取得des加密解密句柄
	public DESUtil getDes(int gameId) {
		DESUtil des = null;
		// The property name is built from the id, e.g. gameId 12 reads des_key_12. If the cipher
		// cannot be built, the error is logged and null is returned.
		String desKey = pro.getProperty("des_key_" + gameId, "");
		try {
			des = new DESUtil(desKey.getBytes(), "DESede/ECB/NoPadding");
		} catch (Exception e) {
			log.error("", e);
		}

		return des;
	}

	// 取得request body的内容
	public byte[] readData(InputStream in, int contentLen) {
		byte[] bits = null;
		byte readBuf[] = new byte[1024 * 1024];
		int ret = 0;
		int ilength = 0;

		try {

			// With a known length, exactly that many bytes are read; an early end of stream stops
			// the loop and leaves the remaining bytes zero.
			if (contentLen > 0) {
				bits = new byte[contentLen];
				int left = contentLen;
				int off = 0;

				while (left > 0) {
					ret = in.read(bits, off, left);
					if (ret < 0) {
						break;
					}
					left -= ret;
					off += ret;
				}
			} else {
				// Unknown length (zero or -1) reads in chunks of up to 1 MB and grows the array by
				// copying, e.g. reads of 1024 then 100 bytes give lengths 1024 then 1124; an empty
				// stream leaves bits null.
				while ((ret = in.read(readBuf)) >= 0) {
					if (bits != null)
						ilength = bits.length;
					byte[] tempByte = new byte[ilength + ret];
					if (bits != null)
						System.arraycopy(bits, 0, tempByte, 0, ilength);
					System.arraycopy(readBuf, 0, tempByte, ilength, ret);
					bits = tempByte;
				}
			}
			try {
				in.close();
			} catch (IOException e) {
				log.error("", e);
			}

		} catch (Exception e) {
			log.error("", e);
		}

		return bits;
	}

	// 获取url中的参数，返回key/value的map
	public Map<String, String> getUrlQueryString(String url) {
		Map<String, String> qs = null;
		// Null or empty input returns null, not an empty map.
		if (url != null && url.length() > 0) {
			String[] params = url.split("&");
			if (params != null && params.length > 0) {
				qs = new HashMap<String, String>();
				int tmpInx;
				for (String param : params) {
					tmpInx = param.indexOf("=");
					// Pieces with no "=" or with "=" first are skipped, e.g. "a=1&b&=2" yields
					// {a=1}; a repeated key keeps its last value.
					if (tmpInx > 0) {
						String key = param.substring(0, tmpInx);
						String value = "";
						if (tmpInx < param.length())
							value = param.substring(tmpInx + 1, param.length());
						qs.put(key, value);
					}
				}
			}
		}
		return qs;
	}

	// 加密返回给客户端的字符串
	public byte[] desEncode(DESUtil des, String content) {
		byte[] bRet = null;
		if (des == null || content == null || content.length() <= 0)
			return bRet;

		// 用空格补齐到8字节的倍数
		int delta = 8 - (content.length()) % 8;
		if (delta > 0) {
			for (int i = 0; i < delta; i++) {
				content += ' ';
			}
		}
		byte[] ori = content.getBytes();

		bRet = des.encode(ori);
		return bRet;
	}

}
