// Stand-in: the error a JceInputStream throws when a buffer cannot be decoded.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JceDecodeException(String msg) {
		super(msg);
	}
}
