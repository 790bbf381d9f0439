package com.tencent.wapgame.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.StubServer;

/**
 * The sid-based SnsAppFace of the SNS edition against the stand-in platform.
 */
public class PlatformSnsTest {
	static final String MING = "2f1870dbde424da7a8a26c40eaa43e45";
	static final String MING_SID = "CF698470E0";
	static final String HONG = "85e67bad67094be1b4dfd6ab2e60a9b6";
	static final String HONG_SID = "5A1C2B3D4E";
	static final String GANG = "9d3c5e7f1a2b4c6d8e0f1a2b3c4d5e6f";
	static final String GANG_SID = "0B1C2D3E4F";
	private static StubServer stubs;

	@BeforeClass
	public static void startStubs() throws Exception {
		stubs = StubServer.start();
	}

	@AfterClass
	public static void stopStubs() {
		stubs.stop();
	}

	@Test
	public void userInfoNeedsTheUsersSid() {
		assertEquals("Ming", SnsAppFace.getUserInfo(MING, MING_SID).getProperty("nickName"));
		assertNull(SnsAppFace.getUserInfo(MING, HONG_SID));
	}

	@Test
	public void ticketsAddUp() {
		assertEquals("2", SnsAppFace.ReportTicket(GANG, 2).getProperty("count"));
		assertEquals("5", SnsAppFace.ReportTicket(GANG, 3).getProperty("count"));
	}

	@Test
	public void vipInfoTellsTheUsersType() {
		assertEquals("1", SnsAppFace.getUserVipInfo(GANG, 2, GANG_SID).getProperty("isVip"));
		assertEquals("0", SnsAppFace.getUserVipInfo(GANG, 1, GANG_SID).getProperty("isVip"));
	}

	@Test
	public void friendsAndAllFriendsWithSid() {
		UserFriendPage page = SnsAppFace.getUserFriend(HONG, 10, 1, HONG_SID);
		assertEquals(2, page.getFriendList().size());
		assertEquals(1, page.getTotalPage());
		assertEquals(2, SnsAppFace.getUserAllFriend(HONG, 1, 1, false, HONG_SID).getTotalPage());
		assertEquals(1004, SnsAppFace.getUserFriend(HONG, 10, 1, MING_SID).getRetCode());
	}

	@Test
	public void addedFriendsAreListed() {
		assertEquals(0, SnsAppFace.addFriend(GANG, "Gang", MING, "Ming", "hi", GANG_SID));
		assertEquals(0, SnsAppFace.addAllFriend(GANG, "Gang", HONG, "Hong", "hi", GANG_SID));
		UserFriendPage page = SnsAppFace.getUserAllFriend(GANG, 10, 1, false, GANG_SID);
		assertEquals(2, page.getFriendList().size());
		assertEquals(HONG, page.getFriendList().get(1).getProperty("uid"));
	}

	@Test
	public void coinsAndBindInfo() {
		assertEquals(0, SnsAppFace.doGBSub(HONG, 15, 2, "potion"));
		assertEquals("5", SnsAppFace.doGBQuery(HONG).getProperty("balance"));
		assertEquals(1002, SnsAppFace.doGBSub(HONG, 6, 2, "potion"));
		assertEquals(-2, SnsAppFace.doGBSub(HONG, 0, 2, "none"));
		assertEquals("10002", SnsAppFace.getBindInfo(HONG).getProperty("qq"));
	}
}
