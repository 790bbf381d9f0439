/*
 * Looks up a named Cache from CacheFactory, with key and value types chosen by the caller; main
 * stores one entry and prints its lookup and that of a key never stored.
 */
package com.tencent.wapgame.sns.util;

import com.qq.jutil.jcache.Cache;
import com.qq.jutil.jcache.CacheFactory;

public class TCacheFactory {
	
	public static <K,T> Cache<K,T>  getCache(String cname) {
		return CacheFactory.getCache(cname);
	}
	
	public static void main(String args[]) {
		Cache<String,String> cc = getCache("example_adv_cache");
		cc.put("AAA", "valueA");
		System.out.println(cc.get("AAA"));
		System.out.println(cc.get("AAB"));
	}

}
