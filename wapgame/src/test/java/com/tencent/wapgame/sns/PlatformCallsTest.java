/*
 * Runs SnsAppFace, LoginCheck and LottNotify over the network against the servers that the
 * StubServers class rule starts once for the whole class. Those servers keep running between
 * tests, so changes such as spent coins or added friends stay visible to later tests. The last two
 * tests stop the servers or hold their port with a silent listener, and they restart them in a
 * finally block so the other tests still find them.
 */
package com.tencent.wapgame.sns;

import static com.tencent.wapgame.sns.StubServers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Properties;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * SnsAppFace, LoginCheck and LottNotify against the stand-in platform.
 */
public class PlatformCallsTest {
	@ClassRule
	public static final StubServers stubs = new StubServers();

	@Test
	public void userInfoOfAKnownUserOnly() {
		Properties p = SnsAppFace.getUserInfo(MING, true);
		assertEquals("Ming", p.getProperty("nickName"));
		assertEquals("1", p.getProperty("SQQFlag"));
		// A uid the servers do not know yields null rather than an empty Properties.
		assertNull(SnsAppFace.getUserInfo("0000000000000000000000000000dead"));
	}

	@Test
	public void friendsComePaged() {
		UserFriendPage page = SnsAppFace.getUserFriend(HONG, 1, 2);
		assertEquals(0, page.getRetCode());
		// With the arguments 1 and 2, the reply holds one friend and reports two pages in all.
		assertEquals(2, page.getTotalPage());
		assertEquals(1, page.getFriendList().size());
		assertEquals(GANG, page.getFriendList().get(0).getProperty("uid"));
		assertEquals("Gang", page.getFriendList().get(0).getProperty("nickName"));
	}

	@Test
	public void addedFriendIsListed() {
		// GANG must start with no friends for the count after addFriend to be exactly one.
		assertEquals(0, SnsAppFace.getUserFriend(GANG, 10, 1).getFriendList().size());
		assertEquals(0, SnsAppFace.addFriend(GANG, "Gang", MING, "Ming", "hi"));
		UserFriendPage page = SnsAppFace.getUserFriend(GANG, 10, 1);
		assertEquals(1, page.getFriendList().size());
		assertEquals(MING, page.getFriendList().get(0).getProperty("uid"));
		assertEquals(-1, SnsAppFace.addFriend("0000000000000000000000000000dead", "Nobody", MING, "Ming", "hi"));
	}

	@Test
	public void bindInfo() {
		assertEquals("10001", SnsAppFace.getBindInfo(MING).getProperty("qq"));
	}

	@Test
	public void coinsSpentAreGone() {
		// The balance is read first instead of assumed, because other tests may already have spent
		// MING's coins.
		long before = Long.parseLong(SnsAppFace.doGBQuery(MING).getProperty("balance"));
		assertEquals(0, SnsAppFace.doGBSub(MING, 30, 1, "sword"));
		assertEquals(String.valueOf(before - 30), SnsAppFace.doGBQuery(MING).getProperty("balance"));
		assertEquals(-2, SnsAppFace.doGBSub(MING, 0, 1, "none"));
		// 10000 is refused with -2, but 9999 gets through to the server, which answers 1002
		// because it exceeds HONG's balance of 20, and that balance stays unchanged.
		assertEquals(-2, SnsAppFace.doGBSub(MING, 10000, 1, "too much"));
		assertEquals(1002, SnsAppFace.doGBSub(HONG, 9999, 1, "more than the balance"));
		assertEquals("20", SnsAppFace.doGBQuery(HONG).getProperty("balance"));
	}

	@Test
	public void loginCheckTellsTheRightSid() {
		// The accepted sid is MING_SID; changing its last character or passing a shorter string
		// gives false.
		assertTrue(LoginCheck.check(1003, 2003, MING, "CF698470E0"));
		assertFalse(LoginCheck.check(1003, 2003, MING, "CF698470E1"));
		assertFalse(LoginCheck.check(1003, 2003, MING, "short"));
	}

	@Test
	public void pearlsAddUp() {
		LottPearl pearl = new LottPearl();
		// The same LottPearl is passed both times, so its count adds up: 3, then 3 + 4 = 7.
		assertEquals(0, LottNotify.PearlNotify(1003, 2003, HONG, 3, pearl));
		assertEquals(3, pearl.getNum());
		assertEquals(0, LottNotify.PearlNotify(1003, 2003, HONG, 4, pearl));
		assertEquals(7, pearl.getNum());
		assertEquals(-2, LottNotify.PearlNotify(1003, 2003, HONG, 10000, pearl));
	}

	@Test
	public void aFailingOnlyServerIsTriedAgain() throws Exception {
		stubs.stop();
		try {
			// Eleven calls in a row fail while no server runs, yet the first call after the
			// restart succeeds.
			for (int i = 0; i < 11; i++) {
				assertNull(SnsAppFace.getBindInfo(GANG));
			}
		} finally {
			stubs.start();
		}
		assertNotNull(SnsAppFace.getBindInfo(GANG));
	}

	@Test
	public void aStalledServerIsGivenUp() throws Exception {
		ServerSocket silent = stubs.stall();
		long begin = System.currentTimeMillis();
		try {
			assertEquals(-1, SnsAppFace.addFriend(GANG, "Gang", MING, "Ming", "hi"));
			assertEquals(-1, SnsAppFace.doGBSub(MING, 1, 1, "sword"));
			assertNull(SnsAppFace.doGBQuery(MING));
			// stall() answers nothing and releases its port only after eight seconds, so finishing
			// all three calls within six seconds shows that each call gives up on its own.
			assertTrue(System.currentTimeMillis() - begin < 6000);
		} finally {
			silent.close();
			stubs.start();
		}
	}
}
