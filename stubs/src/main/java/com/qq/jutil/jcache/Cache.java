// Stand-in for the platform's cache: an in-memory map.
package com.qq.jutil.jcache;

import java.util.concurrent.ConcurrentHashMap;

public class Cache<K, V> {
	private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<K, V>();

	public void put(K key, V value) {
		map.put(key, value);
	}

	public V get(K key) {
		return map.get(key);
	}
}
