package com.tencent.wapgame.sns.util;

import com.tencent.wapgame.sns.protocol.Tools;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * Empty fields are kept, as Tools.splite keeps them.
	 */
	public static String[] split(String s, String sep) {
		return Tools.splite(s, sep);
	}

	public static String replaceAll(String s, String from, String to) {
		return Tools.replace(s, from, to);
	}

	/**
	 * Returns def when s is null or not a number.
	 */
	public static int convertInt(String s, int def) {
		if (s == null) {
			return def;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
