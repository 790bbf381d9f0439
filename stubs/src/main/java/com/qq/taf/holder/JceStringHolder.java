// Stand-in for the RPC library's string holder: a box for a string passed into and out of a call.
package com.qq.taf.holder;

public final class JceStringHolder {
	public String value;

	public JceStringHolder() {
	}

	public JceStringHolder(String value) {
		this.value = value;
	}
}
