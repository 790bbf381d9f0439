/*
 * Holds one page of a friend-list reply: message type, return code, total page count, and friends
 * as Properties in the order addFriend adds them.
 */
package com.tencent.wapgame.sns;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class UserFriendPage{
	private String msgType;
	private int retCode;

	private int totalPage;
	private List<Properties> friendList = new ArrayList<Properties>();
	/**
	 * Returns the backing list itself, so a caller's edits change this page.
	 */
	public List<Properties> getFriendList() {
		return friendList;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public int getRetCode() {
		return retCode;
	}
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void addFriend(Properties friend) {
		friendList.add(friend);
	}
}
