package com.tencent.wapgame.sns;

/**
 * 珍珠通知结果: the pearl count the server answered.
 */
public class LottPearl {
	private int num;

	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
