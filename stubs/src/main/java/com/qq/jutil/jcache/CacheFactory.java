// Stand-in for the platform's cache factory: one in-memory cache per name.
package com.qq.jutil.jcache;

import java.util.HashMap;
import java.util.Map;

public final class CacheFactory {
	private static final Map<String, Cache<?, ?>> caches = new HashMap<String, Cache<?, ?>>();

	private CacheFactory() {
	}

	@SuppressWarnings("unchecked")
	public static synchronized <K, V> Cache<K, V> getCache(String name) {
		Cache<?, ?> c = caches.get(name);
		if (c == null) {
			c = new Cache<K, V>();
			caches.put(name, c);
		}
		return (Cache<K, V>) c;
	}
}
