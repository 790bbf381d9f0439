/*
 * Checks that MultiStringReplacer prefers the longest key at each position and counts matches and
 * distinct keys the same way.
 */
package com.tencent.wapgame.sns.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MultiStringReplacerTest {

	@Test
	public void longestKeyWinsAndOccurrencesAreCounted() {
		MultiStringReplacer r = new MultiStringReplacer();
		r.add("ab", "X");
		r.add("abc", "Y");
		r.add("", "never");
		r.add("c", "Z");
		// At position 0 "abc" beats "ab", giving Y; the empty key never replaces anything.
		assertEquals("Y-X-Z-Y", r.doReplace("abc-ab-c-abc"));
		assertEquals(4, r.count("abc-ab-c-abc"));
		// Four matches but three distinct keys, since "abc" matches twice.
		assertEquals(3, r.uniqCount("abc-ab-c-abc"));
		assertEquals(0, r.count("none"));
	}
}
