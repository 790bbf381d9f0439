// Stand-in for the RPC library's async callback base: ServantProxy hands each reply to _onDispatch.
package com.qq.taf.proxy;

import com.qq.taf.ResponsePacket;

public abstract class ServantProxyCallback {
	public abstract int _onDispatch(String sFuncName, ResponsePacket response);
}
