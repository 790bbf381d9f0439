/*
 * Checks the byte-order, IP, hex, UTF-8, URL-encoding and query-string helpers of Tools against
 * known values.
 */
package com.tencent.wapgame.sns.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void byteOrderBothWays() {
		byte[] b = new byte[4];
		// Word2Byte writes big-endian, most significant byte first.
		Tools.Word2Byte(b, 0, 0x01020304);
		assertArrayEquals(new byte[] {1, 2, 3, 4}, b);
		assertEquals(0x01020304, Tools.getIntData(b, 0));
		Tools.Word2LEByte(b, 0, 0xFFFFFFFE);
		// getHLongData reads the byte order that Word2LEByte writes and returns it unsigned as a
		// long.
		assertEquals(0xFFFFFFFEL, Tools.getHLongData(b, 0));
		assertEquals(-1, Tools.getIntData(new byte[] {-1, -1, -1, -1}, 0));
		// The same four 0xFF bytes read as -1 through getIntData but as 4294967295 through
		// getLongData.
		assertEquals(4294967295L, Tools.getLongData(new byte[] {-1, -1, -1, -1}, 0));
	}

	@Test
	public void ipToIntAndBack() {
		long ip = Tools.IP2Int("192.168.1.20");
		// 192 * 2^24 + 168 * 2^16 + 256 + 20 = 3232235796, which is above Integer.MAX_VALUE, so
		// the result is a long.
		assertEquals((192L << 24) + (168 << 16) + (1 << 8) + 20, ip);
		assertEquals("192.168.1.20", Tools.Int2IP(ip));
	}

	@Test
	public void hexUtf8AndUrlCode() throws Exception {
		assertEquals("0XFF", Tools.toHexStr((byte) -1));
		String s = "a\u00e9\u4e2d";
		assertArrayEquals(s.getBytes("UTF-8"), Tools.convertUnicode2UTF8Byte(s));
		// Every UTF-8 byte is percent-encoded in lowercase hex, ASCII included, so "a" becomes
		// %61.
		assertEquals("%61%c3%a9%e4%b8%ad", Tools.toUrlCode(s));
		assertEquals(s, Tools.utf8Byte2String(s.getBytes("UTF-8"), 0, s.getBytes("UTF-8").length));
	}

	@Test
	public void paraValueIsTakenUpToTheNextAmpersand() {
		assertEquals("2", Tools.GetParaVal("b", "a=1&b=2&c=3"));
		assertEquals("3", Tools.GetParaVal("c", "a=1&b=2&c=3"));
		assertEquals("", Tools.GetParaVal("d", "a=1"));
		// The key has to match as a whole, so "uid" does not pick up the value of "xuid".
		assertEquals("2", Tools.GetParaVal("uid", "xuid=1&uid=2"));
		assertArrayEquals(new String[] {"a", "", "b"}, Tools.splite("a,,b", ","));
	}
}
