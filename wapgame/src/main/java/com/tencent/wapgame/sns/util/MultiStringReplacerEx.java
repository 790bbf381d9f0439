package com.tencent.wapgame.sns.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces every occurrence of any of its keys. At each position the longest key that matches
 * wins, and scanning goes on after it.
 */
public class MultiStringReplacerEx {
	private final Map<String, String> replacements = new HashMap<String, String>();
	// keys by first character, longest first
	private final Map<Character, List<String>> keysByFirst = new HashMap<Character, List<String>>();

	/**
	 * An empty key is ignored.
	 */
	public void add(String key, String repl) {
		if (key == null || key.length() == 0) {
			return;
		}
		if (replacements.put(key, repl) != null) {
			return;
		}
		List<String> keys = keysByFirst.get(key.charAt(0));
		if (keys == null) {
			keys = new ArrayList<String>();
			keysByFirst.put(key.charAt(0), keys);
		}
		keys.add(key);
		Collections.sort(keys, new Comparator<String>() {
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
	}

	/**
	 * The longest key that starts at index i of s, or null.
	 */
	protected String matchAt(String s, int i) {
		List<String> keys = keysByFirst.get(s.charAt(i));
		if (keys != null) {
			for (String key : keys) {
				if (s.startsWith(key, i)) {
					return key;
				}
			}
		}
		return null;
	}

	public String replace(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length();) {
			String key = matchAt(s, i);
			if (key == null) {
				sb.append(s.charAt(i++));
			} else {
				sb.append(replacements.get(key));
				i += key.length();
			}
		}
		return sb.toString();
	}

	public boolean existWords(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (matchAt(s, i) != null) {
				return true;
			}
		}
		return false;
	}
}
