/*
 * Calls the sid-taking methods of SnsAppFace against the servers of a StubServers class rule,
 * which start once for the whole class. Most tests pair a call with the user's own sid against one
 * with another user's sid, or chain calls whose results depend on the earlier ones in the same
 * test, such as ticket totals, friend lists and coin balances.
 */
package com.tencent.wapgame.sns;

import static com.tencent.wapgame.sns.StubServers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The sid-based SnsAppFace of the SNS edition against the stand-in platform.
 */
public class PlatformSnsTest {
	/**
	 * One StubServers serves every test here; aStalledServerIsGivenUp restarts it in its finally
	 * block so later tests still find it running.
	 */
	@ClassRule
	public static final StubServers stubs = new StubServers();

	@Test
	public void userInfoNeedsTheUsersSid() {
		assertEquals("Ming", SnsAppFace.getUserInfo(MING, MING_SID).getProperty("nickName"));
		// Another user's sid gives null, not Ming's data.
		assertNull(SnsAppFace.getUserInfo(MING, HONG_SID));
	}

	@Test
	public void ticketsAddUp() {
		assertEquals("2", SnsAppFace.ReportTicket(GANG, 2).getProperty("count"));
		// The second report returns the running total: 2 plus 3 gives 5.
		assertEquals("5", SnsAppFace.ReportTicket(GANG, 3).getProperty("count"));
	}

	@Test
	public void vipInfoTellsTheUsersType() {
		assertEquals("1", SnsAppFace.getUserVipInfo(GANG, 2, GANG_SID).getProperty("isVip"));
		// For the same user and sid, type 2 gives isVip "1" and type 1 gives "0".
		assertEquals("0", SnsAppFace.getUserVipInfo(GANG, 1, GANG_SID).getProperty("isVip"));
	}

	@Test
	public void friendsAndAllFriendsWithSid() {
		UserFriendPage page = SnsAppFace.getUserFriend(HONG, 10, 1, HONG_SID);
		assertEquals(2, page.getFriendList().size());
		assertEquals(1, page.getTotalPage());
		// With one friend per page, Hong's two friends span two pages.
		assertEquals(2, SnsAppFace.getUserAllFriend(HONG, 1, 1, false, HONG_SID).getTotalPage());
		// A sid that is not Hong's gives retCode 1004 instead of the friend list.
		assertEquals(1004, SnsAppFace.getUserFriend(HONG, 10, 1, MING_SID).getRetCode());
	}

	@Test
	public void addedFriendsAreListed() {
		assertEquals(0, SnsAppFace.addFriend(GANG, "Gang", MING, "Ming", "hi", GANG_SID));
		assertEquals(0, SnsAppFace.addAllFriend(GANG, "Gang", HONG, "Hong", "hi", GANG_SID));
		UserFriendPage page = SnsAppFace.getUserAllFriend(GANG, 10, 1, false, GANG_SID);
		assertEquals(2, page.getFriendList().size());
		// Both additions show up in the full list, and the one made through addAllFriend comes
		// second.
		assertEquals(HONG, page.getFriendList().get(1).getProperty("uid"));
		// Both adding calls fail with -1 when the sid belongs to the friend rather than to Gang.
		assertEquals(-1, SnsAppFace.addFriend(GANG, "Gang", MING, "Ming", "hi", MING_SID));
		assertEquals(-1, SnsAppFace.addAllFriend(GANG, "Gang", MING, "Ming", "hi", MING_SID));
	}

	@Test
	public void coinsAndBindInfo() {
		assertEquals(0, SnsAppFace.doGBSub(HONG, 15, 2, "potion"));
		assertEquals("5", SnsAppFace.doGBQuery(HONG).getProperty("balance"));
		// Spending 15 left a balance of 5, so spending 6 fails with 1002.
		assertEquals(1002, SnsAppFace.doGBSub(HONG, 6, 2, "potion"));
		// A zero amount is rejected with -2 before any balance check shows.
		assertEquals(-2, SnsAppFace.doGBSub(HONG, 0, 2, "none"));
		assertEquals("10002", SnsAppFace.getBindInfo(HONG).getProperty("qq"));
	}

	@Test
	public void aStalledServerIsGivenUp() throws Exception {
		// While the stalled socket is open, each call below must give up with its failure value:
		// -1, or null for doGBQuery.
		ServerSocket silent = stubs.stall();
		long begin = System.currentTimeMillis();
		try {
			assertEquals(-1, SnsAppFace.addFriend(GANG, "Gang", MING, "Ming", "hi", GANG_SID));
			assertEquals(-1, SnsAppFace.addAllFriend(GANG, "Gang", MING, "Ming", "hi", GANG_SID));
			assertEquals(-1, SnsAppFace.doGBSub(HONG, 1, 2, "potion"));
			assertNull(SnsAppFace.doGBQuery(HONG));
			// All four calls together must finish within 6000 ms, so each must stop waiting on its
			// own rather than hang.
			assertTrue(System.currentTimeMillis() - begin < 6000);
		} finally {
			// Closing the stalled socket and calling start again bring the normal servers back for
			// the tests that follow.
			silent.close();
			stubs.start();
		}
	}
}
