package com.tencent.wapgame.sns.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 多关键字替换: the Replacer form of MultiStringReplacerEx. Occurrences are counted the way
 * doReplace finds them, longest key first at each position.
 */
public class MultiStringReplacer extends MultiStringReplacerEx implements Replacer {

	public String doReplace(String s) {
		return replace(s);
	}

	public int count(String s) {
		return scan(s, null);
	}

	public int uniqCount(String s) {
		Set<String> found = new HashSet<String>();
		scan(s, found);
		return found.size();
	}

	private int scan(String s, Set<String> found) {
		int n = 0;
		for (int i = 0; s != null && i < s.length();) {
			String key = matchAt(s, i);
			if (key == null) {
				i++;
			} else {
				n++;
				if (found != null) {
					found.add(key);
				}
				i += key.length();
			}
		}
		return n;
	}
}
