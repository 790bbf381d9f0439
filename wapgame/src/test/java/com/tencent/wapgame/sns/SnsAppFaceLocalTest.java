/*
 * Checks the SnsAppFace calls that build pay infos and URLs without contacting a server. Each info
 * is decoded back from base64 and compared field by field, which shows the order in which the
 * arguments are placed.
 */
package com.tencent.wapgame.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The calls that build pay infos and URLs locally, without a server.
 */
public class SnsAppFaceLocalTest {

	private static String[] fields(String info) throws Exception {
		// Surrounding whitespace is trimmed before splitting; the bar is escaped because split
		// takes a regex.
		return SnsAppFace.decode64(info).trim().split("\\|");
	}

	@Test
	public void payInfosDecodeToTheirFields() throws Exception {
		assertEquals("linkId=7&uid=u1&sRetUrl=http%3A%2F%2Fg%2Fr%3Fa%3D1&goodsId=3003",
				SnsAppFace.decode64(SnsAppFace.getPayInfo("u1", "7", "http://g/r?a=1", "", "")).trim());
		// A null return URL gives an empty sRetUrl. Non-empty SMS arguments are appended name
		// first, so passing "9", "z" yields smsLinkIdName=z&smsLinkId=9.
		assertEquals("linkId=7&uid=u1&sRetUrl=&goodsId=3003&smsLinkIdName=z&smsLinkId=9",
				SnsAppFace.decode64(SnsAppFace.getPayInfo("u1", "7", null, "9", "z")).trim());
		String[] qb = fields(SnsAppFace.getQBPayInfo("u1", "7", 5, "r"));
		// The second argument comes first: ("u1", "7", 5, "r") becomes 7|u1|r|3003|5.
		assertEquals("7|u1|r|3003|5", qb[0] + "|" + qb[1] + "|" + qb[2] + "|" + qb[3] + "|" + qb[4]);
		String[] wap = fields(SnsAppFace.getWAPPayInfo("u1", "8", 2, "r"));
		assertEquals("8|u1|r|3003|2", wap[0] + "|" + wap[1] + "|" + wap[2] + "|" + wap[3] + "|" + wap[4]);
		String[] sz = fields(SnsAppFace.getShenzhouPayInfo("u1", "9", 4, "r"));
		// Five fields are present, but only the first four are compared.
		assertEquals(5, sz.length);
		assertEquals("9|u1|r|3003", sz[0] + "|" + sz[1] + "|" + sz[2] + "|" + sz[3]);
		// Unlike the pay infos, this info keeps the arguments in the order they were given.
		assertEquals("u1|6|r", SnsAppFace.decode64(SnsAppFace.getYBExchangeInfo("u1", "6", "r")).trim());
		String[] para = fields(SnsAppFace.getParaInfo(3, "r", "e"));
		assertEquals("1003|2003|wapgame-test-key-0123456|3|r|e",
				para[0] + "|" + para[1] + "|" + para[2] + "|" + para[3] + "|" + para[4] + "|" + para[5]);
		long now = System.currentTimeMillis() / 1000;
		// The seventh field is the build time in Unix seconds and must lie within a minute of now.
		assertTrue(Math.abs(now - Long.parseLong(para[6])) < 60);
	}

	@Test
	public void urlsCarryTheConfiguredIds() {
		assertEquals("http://127.0.0.1:18080/pay/pay.jsp?cpId=1003&gameId=2003&enc=64", SnsAppFace.getPayUrl());
		assertEquals("http://127.0.0.1:18080/pay/qbbuy.jsp?cpId=1003&gameId=2003&t=64", SnsAppFace.getQBPayUrl());
		assertEquals("http://127.0.0.1:18080/jx.jsp?cpId=1003&gameId=2003", SnsAppFace.getInvite3gJXUrl());
	}
}
