// Stand-in for the JCE helpers that the generated structs and proxies call.
package com.qq.taf.jce;

import java.nio.ByteBuffer;

public final class JceUtil {
	private JceUtil() {
	}

	/** The bytes between the buffer's position and its limit. */
	public static byte[] getJceBufArray(ByteBuffer b) {
		byte[] r = new byte[b.remaining()];
		b.duplicate().get(r);
		return r;
	}

	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static int hashCode(Object o) {
		return o == null ? 0 : o.hashCode();
	}

	public static <T extends Comparable<T>> int compareTo(T a, T b) {
		return a.compareTo(b);
	}
}
