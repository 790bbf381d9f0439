// Stand-in for the platform's proxy factory. Reads clientconfig.conf from the classpath, where an
// entry NAME=proxy.class.Name@host:port names the proxy class (a ServantProxy) and its servant.
package com.tencent.core.taf;

import com.qq.taf.proxy.ServantProxy;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ObjectPrxFactory {
	private static final String CONF_FILE = "clientconfig.conf";
	private static final Map<String, Object> proxies = new HashMap<String, Object>();

	private ObjectPrxFactory() {
	}

	/** Returns null for a name that is not configured or a class that cannot be made. */
	public static synchronized Object getObjectPrx(String name, boolean cache, Object log) {
		Object prx = proxies.get(name);
		if (prx != null) {
			return prx;
		}
		try {
			Properties p = new Properties();
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(CONF_FILE);
			if (in == null) {
				return null;
			}
			try {
				p.load(in);
			} finally {
				in.close();
			}
			String entry = p.getProperty(name);
			if (entry == null) {
				return null;
			}
			int at = entry.indexOf('@');
			int colon = entry.lastIndexOf(':');
			ServantProxy sp = (ServantProxy) Class.forName(entry.substring(0, at).trim()).newInstance();
			sp.setEndpoint(entry.substring(at + 1, colon).trim(), Integer.parseInt(entry.substring(colon + 1).trim()));
			if (cache) {
				proxies.put(name, sp);
			}
			return sp;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
