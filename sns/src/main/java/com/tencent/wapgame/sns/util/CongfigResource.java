/*
 * Opens a classpath resource as a stream. It prefers the current thread's context class loader,
 * fetched by reflection, and falls back to the caller class's loader. It returns null when no
 * loader is found, the resource is missing or opening fails, and prints failures instead of
 * throwing them.
 */
package com.tencent.wapgame.sns.util;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * 
 * 读取配置文件
 * 
 *
 */
public class CongfigResource

{

	public static InputStream loadConfigFile(String resource, Class caller) {
		InputStream is = null;
		ClassLoader threadClassLoader = null;

		try {
			Method method = Thread.class.getMethod(
					"getContextClassLoader", new Class[0]);
			threadClassLoader = (ClassLoader) method.invoke(
					Thread.currentThread(), new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fall back to the caller's class loader
		if (threadClassLoader == null) {
			threadClassLoader = caller.getClassLoader();
		}

		try {
			if(threadClassLoader != null){
				URL url = threadClassLoader.getResource(resource);
				if (url == null) {
					System.out.println(">> Can not find resource:" + resource);
				}else{
					System.out.println(" &&&&&&&&&& path:" + url.toString());
					is = url.openStream();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null means the resource was not opened; otherwise the caller must close the stream.
		return is;
	}
}
