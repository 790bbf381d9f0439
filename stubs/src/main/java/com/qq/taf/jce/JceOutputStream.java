// Stand-in for the JCE output stream of the platform's RPC library, which cannot be had here.
// Own format: per field [tag byte][type byte], then an int as 4 bytes big-endian, a string as a
// 4-byte length and its bytes in the server encoding, a map of strings or a struct as a 4-byte
// length and its body.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

public class JceOutputStream {
	static final int INT = 0;
	static final int STRING = 1;
	static final int MAP = 2;
	static final int STRUCT = 3;

	private final ByteArrayOutputStream bytes;
	private final DataOutputStream out;
	private String encoding = "GBK";

	public JceOutputStream(int capacity) {
		bytes = new ByteArrayOutputStream(Math.max(capacity, 32));
		out = new DataOutputStream(bytes);
	}

	public int setServerEncoding(String se) {
		encoding = se;
		return 0;
	}

	public void write(int v, int tag) {
		try {
			head(tag, INT);
			out.writeInt(v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(String v, int tag) {
		head(tag, STRING);
		body(text(v));
	}

	/** A null map is written as an empty one. */
	public void write(Map<?, ?> m, int tag) {
		JceOutputStream os = nested();
		try {
			os.out.writeInt(m == null ? 0 : m.size());
			if (m != null) {
				for (Map.Entry<?, ?> e : m.entrySet()) {
					os.body(os.text(String.valueOf(e.getKey())));
					os.body(os.text(String.valueOf(e.getValue())));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		head(tag, MAP);
		body(os.bytes.toByteArray());
	}

	public void write(JceStruct s, int tag) {
		JceOutputStream os = nested();
		s.writeTo(os);
		head(tag, STRUCT);
		body(os.bytes.toByteArray());
	}

	public ByteBuffer getByteBuffer() {
		return ByteBuffer.wrap(bytes.toByteArray());
	}

	private JceOutputStream nested() {
		JceOutputStream os = new JceOutputStream(64);
		os.setServerEncoding(encoding);
		return os;
	}

	private byte[] text(String v) {
		try {
			return (v == null ? "" : v).getBytes(encoding);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void head(int tag, int type) {
		bytes.write(tag);
		bytes.write(type);
	}

	private void body(byte[] b) {
		try {
			out.writeInt(b.length);
			out.write(b);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
