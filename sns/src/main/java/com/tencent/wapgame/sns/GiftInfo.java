/*
 * Holds one decoded gift request: message type, user id, gift payload, sequence number, request
 * time and an error code, read and written through plain getters and setters.
 */
package com.tencent.wapgame.sns;

public class GiftInfo {
	private String msgType;
	private String uid;
	private String gift;
	private int errno;
	
	private int seqno;
	private int rqtime;

	public GiftInfo(){
		// errno starts at -1, so an object whose result was never set reports -1 rather than 0.
		errno = -1;
	}

	public String getMsgType() {
		return msgType;
	}
	
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setUid(String uidin) {
		this.uid = uidin;
	}
	
	public String getGift() {
		return gift;
	}
	
	public void setGift(String gift) {
		this.gift = gift;
	}
	
	public int getReqtime() {
		return rqtime;
	}
	
	public void setReqtime(int timein) {
		this.rqtime = timein;
	}
	
	public int getSeqno() {
		return seqno;
	}
	
	public void setSeqno(int seqnoin) {
		this.seqno = seqnoin;
	}
	
	public int getErrno() {
		return errno;
	}
	
	public void setErrno(int errin) {
		this.errno = errin;
	}

	@Override
	public String toString(){
		// Fields are joined with no separator between them, e.g. uid u1, seqno 5, rqtime 9 and
		// gift g give "uid=u1seqno=5rqtime=9gift={g}"; msgType and errno are left out.
		String tmp = "" ;
		tmp += "uid=" + this.uid ;
		tmp += "seqno=" + this.seqno ;
		tmp += "rqtime=" + this.rqtime ;
		tmp += "gift={" + this.gift + "}";
		return tmp;
	}
	
}
