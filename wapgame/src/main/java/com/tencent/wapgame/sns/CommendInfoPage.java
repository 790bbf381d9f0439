/*
 * Holds one page of CommendInfo results with a message type, a return code and a total page count.
 * addInfo appends to the list and first recreates the list if setInfoList left it null, so items
 * can be added one at a time or the whole list replaced.
 */
package com.tencent.wapgame.sns;

import java.util.ArrayList;
import java.util.List;

public class CommendInfoPage{
	private String msgType;
	private int retCode;

	private int totalPage;
	private List<CommendInfo > infoList = new ArrayList<CommendInfo>();
	public List<CommendInfo> getInfoList() {
		return infoList;
	}
	public void setInfoList(List<CommendInfo> infoList) {
		this.infoList = infoList;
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
	
	public void addInfo(CommendInfo info) {
		if(infoList == null) infoList = new ArrayList<CommendInfo>();
		infoList.add(info);
	}
}
