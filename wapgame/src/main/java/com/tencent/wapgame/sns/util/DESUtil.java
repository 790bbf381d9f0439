package com.tencent.wapgame.sns.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加解密
 */
public class DESUtil {
	private final byte[] key;
	private final String transformation;

	public DESUtil(byte[] key, String transformation) {
		this.key = key;
		this.transformation = transformation;
	}

	/**
	 * Pads with spaces to a multiple of 8 bytes before encrypting. Returns null on a cipher failure.
	 */
	public byte[] encode(byte[] data) {
		byte[] padded = new byte[(data.length + 7) / 8 * 8];
		System.arraycopy(data, 0, padded, 0, data.length);
		for (int i = data.length; i < padded.length; i++) {
			padded[i] = ' ';
		}
		return run(Cipher.ENCRYPT_MODE, padded);
	}

	/**
	 * Returns null on a cipher failure, such as data whose length is not a multiple of 8.
	 */
	public byte[] decode(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}

	private byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(mode, new SecretKeySpec(key, "DESede"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
