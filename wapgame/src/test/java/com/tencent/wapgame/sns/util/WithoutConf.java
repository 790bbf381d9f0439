package com.tencent.wapgame.sns.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads a class afresh from the modules' own classes, with nothing of conf/ to be found, as in a
 * game that ships no config file, and calls a method of its getInstance().
 */
public final class WithoutConf {
	private WithoutConf() {
	}

	/** from: classes whose jar or class folder makes up the class path, in that order. */
	public static Object call(String className, String method, String arg, Class<?>... from) throws Exception {
		URL[] urls = new URL[from.length];
		for (int i = 0; i < from.length; i++) {
			urls[i] = from[i].getProtectionDomain().getCodeSource().getLocation();
		}
		ClassLoader loader = new URLClassLoader(urls, null);
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		t.setContextClassLoader(loader);
		try {
			Class<?> c = Class.forName(className, true, loader);
			Object instance = c.getMethod("getInstance").invoke(null);
			return arg == null ? c.getMethod(method).invoke(instance) : c.getMethod(method, String.class).invoke(instance, arg);
		} finally {
			t.setContextClassLoader(old);
		}
	}
}
