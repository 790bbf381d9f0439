// Stand-in for the RPC library's reply packet: the framework code and the reply body.
package com.qq.taf;

public class ResponsePacket {
	public int iRet;
	public byte[] sBuffer;

	public ResponsePacket(int iRet, byte[] sBuffer) {
		this.iRet = iRet;
		this.sBuffer = sBuffer;
	}
}
