/*
 * Tests SessionServerClient, the shared singleton, against the session service that the
 * StubServers class rule starts. Sessions are stored with set or setWithCpid and then looked up
 * through the check variants, which fill a SessionDataHolder and return 0 on success and non-zero
 * otherwise. The servers run for the whole class, so sessions persist across tests; for that
 * reason each test uses its own gsid. The last test calls the proxy directly and asynchronously.
 */
package com.tencent.wapgame.sns.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.qq.taf.holder.JceStringHolder;
import com.tencent.core.taf.ObjectPrxFactory;
import com.tencent.wapgame.SnsGame.GameSessionServantPrx;
import com.tencent.wapgame.SnsGame.GameSessionServantPrxCallback;
import com.tencent.wapgame.SnsGame.SessionData;
import com.tencent.wapgame.SnsGame.SessionDataHolder;
import com.tencent.wapgame.sns.StubServers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;

public class SessionServerClientTest {
	@ClassRule
	public static final StubServers stubs = new StubServers();
	private static final SessionServerClient client = SessionServerClient.getInstance();

	/**
	 * Builds user data with the given uid and a fixed level of "7"; check later returns the level
	 * inside getUserData().
	 */
	private static Map<String, String> user(String uid) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("uid", uid);
		m.put("level", "7");
		return m;
	}

	@Test
	public void setThenCheck() {
		assertEquals(0, client.set("gs-1", user("u1")));
		SessionDataHolder h = new SessionDataHolder();
		assertEquals(0, client.check("gs-1", "10.0.0.1", h));
		assertEquals("u1", h.value.getUid());
		assertEquals("7", h.value.getUserData().get("level"));
	}

	@Test
	public void unknownGsidGivesTheErrorCode() {
		SessionDataHolder h = new SessionDataHolder();
		assertNotEquals(0, client.check("gs-none", "10.0.0.1", h));
		// A failed check still leaves a non-null value in the holder, with an empty uid.
		assertEquals("", h.value.getUid());
	}

	@Test
	public void checksWithCpidAndUid() {
		assertEquals(0, client.setWithCpid("gs-2", 1003, 2003, user("u2")));
		SessionDataHolder h = new SessionDataHolder();
		assertEquals(0, client.checkWithCpid("gs-2", 1003, 2003, "10.0.0.1", h));
		assertEquals("u2", h.value.getUid());
		// The session is bound to cpId 1003 and game 2003, so looking it up under game 9999 fails.
		assertNotEquals(0, client.checkWithCpid("gs-2", 1003, 9999, "10.0.0.1", h));
		assertEquals(0, client.checkWithUid("gs-2", 1003, 2003, "u2", "10.0.0.1", h));
		// checkWithUid also fails when the uid given differs from the one stored.
		assertNotEquals(0, client.checkWithUid("gs-2", 1003, 2003, "u3", "10.0.0.1", h));
	}

	@Test
	public void newGsidForAnotherGameIsAccepted() {
		client.set("gs-3", user("u3"));
		JceStringHolder dest = new JceStringHolder();
		// getGsid writes a new gsid for game 2004 into dest; the session behind it keeps the uid
		// u3 and the game index 1 passed here.
		assertEquals(0, client.getGsid("gs-3", 1003, 2004, 1, "10.0.0.1", dest));
		SessionDataHolder h = new SessionDataHolder();
		assertEquals(0, client.checkWithCpid(dest.value, 1003, 2004, "10.0.0.1", h));
		assertEquals("u3", h.value.getUid());
		assertEquals(1, h.value.getGameIndex());
	}

	@Test
	public void onlineNumCountsSessions() {
		int before = client.getOnlineNum(1003, 2003, 0);
		// A gsid made unique with nanoTime always adds a new session, so the count rises by
		// exactly one, provided nothing else adds sessions meanwhile.
		client.set("gs-4-" + System.nanoTime(), user("u4"));
		assertEquals(before + 1, client.getOnlineNum(1003, 2003, 0));
	}

	@Test
	public void asyncCheckReachesTheCallback() throws Exception {
		client.set("gs-5", user("u5"));
		// Capacity one is enough because only check reports back; poll below returns null if the
		// callback never runs, and the assertion then fails.
		final BlockingQueue<String> got = new ArrayBlockingQueue<String>(1);
		GameSessionServantPrx prx = (GameSessionServantPrx) ObjectPrxFactory.getObjectPrx("ProxyObj0", true, null);
		prx.async_check(new GameSessionServantPrxCallback() {
			public void callback_check(int ret, SessionData data) {
				got.add(ret + ":" + data.getUid());
			}
			public void callback_check_exception(int ret) {
				// Failures are recorded as a different string, so the assertion shows the error
				// code instead of timing out.
				got.add("exception " + ret);
			}
			// The callback interface requires every method; the remaining ones are left empty
			// because only async_check is called.
			public void callback_checkWithCpid(int ret, SessionData data) {}
			public void callback_checkWithCpid_exception(int ret) {}
			public void callback_checkWithUid(int ret, SessionData data) {}
			public void callback_checkWithUid_exception(int ret) {}
			public void callback_getAliveUserNum(int ret) {}
			public void callback_getAliveUserNum_exception(int ret) {}
			public void callback_getGsid(int ret, String destGsid) {}
			public void callback_getGsid_exception(int ret) {}
			public void callback_getOnlineNum(int ret) {}
			public void callback_getOnlineNum_exception(int ret) {}
			public void callback_set(int ret) {}
			public void callback_set_exception(int ret) {}
			public void callback_setWithCpid(int ret) {}
			public void callback_setWithCpid_exception(int ret) {}
		}, "gs-5", "10.0.0.1");
		assertEquals("0:u5", got.poll(5, TimeUnit.SECONDS));
		// The sessions set by earlier calls in this class make the alive count for cpId 1003 and
		// game 2003 positive.
		assertTrue(prx.getAliveUserNum(1003, 2003, 0, 60) > 0);
	}
}
