package com.tencent.wapgame.sns.util.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志级别与时间格式
 */
final class Util {
	/**
	 * Index is the level: DEBUG 0 to FATAL 4.
	 */
	static final String[] levelStrArr = {"DEBUG", "INFO", "WARN", "ERROR", "FATAL"};

	private Util() {
	}

	/**
	 * Case is ignored; an unknown name gives DEBUG.
	 */
	static int getLevelByStr(String s) {
		for (int i = 0; i < levelStrArr.length; i++) {
			if (levelStrArr[i].equalsIgnoreCase(s)) {
				return i;
			}
		}
		return 0;
	}

	static String getDateAllInfo(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(ms));
	}

	/**
	 * The suffix of the dated log files.
	 */
	static String getDateSimpleInfo(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}
}
