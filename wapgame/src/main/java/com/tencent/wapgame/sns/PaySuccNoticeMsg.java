/*
 * Holds one payment-success notice as plain mutable fields, each with a getter and setter: the
 * PAY_TYPE channel, user id, link id, purchase id, goods id and count, and purchase time. Nothing
 * is checked, derived or defaulted, so every unset reference field stays null and every unset int
 * stays 0.
 */
package com.tencent.wapgame.sns;

/**
 * 支付成功通知信息
 */
public class PaySuccNoticeMsg {
	/**
	 * 充值类型
	 */
	public enum PAY_TYPE {QB, SHENZHOUFU, SMS, WAP, LBSEXCHANGE}

	private PAY_TYPE payType;
	private String uid;
	private String linkId;
	private String buyId;
	private int goodsId;
	private int goodsCount;
	/**
	 * Kept as a plain int; no unit or range is enforced by this class.
	 */
	private int buytime;

	public PAY_TYPE getPayType() {
		return payType;
	}
	public void setPayType(PAY_TYPE payType) {
		this.payType = payType;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getLinkId() {
		return linkId;
	}
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	public String getBuyId() {
		return buyId;
	}
	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public int getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
	public int getBuytime() {
		return buytime;
	}
	public void setBuytime(int buytime) {
		this.buytime = buytime;
	}
}
