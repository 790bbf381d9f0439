// Stand-in for the request-parameter helpers of the platform's utility library.
package com.qq.jutil.net;

import javax.servlet.http.HttpServletRequest;

public final class NetUtil {
	private NetUtil() {
	}

	/** def when the parameter is missing or not a number. */
	public static int getIntParameter(HttpServletRequest req, String name, int def) {
		try {
			return Integer.parseInt(req.getParameter(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public static String getStringParameter(HttpServletRequest req, String name, String def) {
		String v = req.getParameter(name);
		return v == null ? def : v;
	}
}
