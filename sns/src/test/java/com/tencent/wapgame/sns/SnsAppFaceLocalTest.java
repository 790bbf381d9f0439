/*
 * Builds pay infos and URLs through SnsAppFace with no server and checks each decoded string field
 * by field. The ids 1003, 2003 and 2004 and the host are the ones the test configuration supplies.
 */
package com.tencent.wapgame.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The calls that build pay infos and URLs locally, without a server.
 */
public class SnsAppFaceLocalTest {

	/**
	 * Decodes info with decode64, trims it, splits on "|" and rejoins the first n fields, so later
	 * fields go unchecked; "7|u1|r|3003|5|x" with n 5 gives "7|u1|r|3003|5". Fewer than n fields
	 * throws.
	 */
	private static String head(String info, int n) throws Exception {
		String[] f = SnsAppFace.decode64(info).trim().split("\\|");
		StringBuilder sb = new StringBuilder(f[0]);
		for (int i = 1; i < n; i++) {
			sb.append('|').append(f[i]);
		}
		return sb.toString();
	}

	@Test
	public void payInfosDecodeToTheirFields() throws Exception {
		// With empty sms arguments the info ends at goodsId 3003, while the XY info below carries
		// goodsId 3004 and both sms fields.
		assertEquals("linkId=7&uid=u1&sRetUrl=r&goodsId=3003",
				SnsAppFace.decode64(SnsAppFace.getPayInfo("u1", "7", "r", "", "")).trim());
		assertEquals("linkId=7&uid=u1&sRetUrl=r&goodsId=3004&smsLinkIdName=z&smsLinkId=9",
				SnsAppFace.decode64(SnsAppFace.getXyPayInfo("u1", "7", "r", "9", "z")).trim());
		assertEquals("7|u1|r|3003|5", head(SnsAppFace.getQBPayInfo("u1", "7", 5, "r"), 5));
		assertEquals("8|u1|r|3003|2", head(SnsAppFace.getWAPPayInfo("u1", "8", 2, "r"), 5));
		// Only four fields are compared, so the amount 4 is not checked.
		assertEquals("9|u1|r|3003", head(SnsAppFace.getShenzhouPayInfo("u1", "9", 4, "r"), 4));
		assertEquals("u1|6|r", SnsAppFace.decode64(SnsAppFace.getYBExchangeInfo("u1", "6", "r")).trim());
		String para = head(SnsAppFace.getParaInfo(3, "r", "e"), 7);
		// Only the first six fields are pinned, so the check is a prefix match.
		assertTrue(para, para.startsWith("1003|2003|wapgame-test-key-0123456|3|r|e|"));
	}

	@Test
	public void urlsCarryTheConfiguredIds() {
		assertEquals("http://127.0.0.1:18080/pay/pay.jsp?cpId=1003&gameId=2004&enc=64", SnsAppFace.getXYPayUrl());
		assertEquals("http://127.0.0.1:18080/pay/wapbuy.jsp?cpId=1003&gameId=2003&t=64", SnsAppFace.getWAPPayUrl());
		assertEquals("http://127.0.0.1:18080/jx_new.jsp?cpId=1003&gameId=2003", SnsAppFace.getJxRemoteURL());
	}
}
