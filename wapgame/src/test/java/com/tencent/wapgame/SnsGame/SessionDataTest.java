/*
 * Checks that SessionData and MapKey come back equal after a Jce write and read, and that decoding
 * SessionData fails when required fields are missing.
 */
package com.tencent.wapgame.SnsGame;

import static org.junit.Assert.assertEquals;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SessionDataTest {

	@Test
	public void sessionDataAndMapKeyRoundTrip() {
		Map<String, String> user = new HashMap<String, String>();
		user.put("uid", "u1");
		user.put("nick", "\u5c0f\u660e");
		SessionData data = new SessionData("u1", 60, 2, user);
		JceOutputStream os = new JceOutputStream(0);
		os.write(data, 3);
		os.write(new MapKey("k"), 4);
		// The reads follow the write order, tag 3 then tag 4, and each is marked required.
		JceInputStream is = new JceInputStream(JceUtil.getJceBufArray(os.getByteBuffer()));
		assertEquals(data, is.read(new SessionData(), 3, true));
		assertEquals(new MapKey("k"), is.read(new MapKey(), 4, true));
	}

	@Test(expected = JceDecodeException.class)
	public void missingRequiredTagFailsToDecode() {
		JceOutputStream os = new JceOutputStream(0);
		// Only tags 0 and 1 are written, so readFrom throws when it reaches the first required tag
		// that is absent.
		os.write("u1", 0);
		os.write(60, 1);
		new SessionData().readFrom(new JceInputStream(JceUtil.getJceBufArray(os.getByteBuffer())));
	}
}
