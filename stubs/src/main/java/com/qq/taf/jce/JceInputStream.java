// Stand-in for the JCE input stream of the platform's RPC library, which cannot be had here.
// Reads the format that JceOutputStream writes: a field is found by its tag; a missing required
// tag, or a field of another type, throws JceDecodeException.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class JceInputStream {
	private final byte[] buf;
	private String encoding = "GBK";

	public JceInputStream(byte[] buf) {
		this.buf = buf == null ? new byte[0] : buf;
	}

	public int setServerEncoding(String se) {
		encoding = se;
		return 0;
	}

	public int read(int v, int tag, boolean required) {
		ByteBuffer b = find(tag, JceOutputStream.INT, required);
		return b == null ? v : b.getInt();
	}

	public String read(String v, int tag, boolean required) {
		ByteBuffer b = find(tag, JceOutputStream.STRING, required);
		return b == null ? v : text(b);
	}

	public String readString(int tag, boolean required) {
		return read("", tag, required);
	}

	/** m only tells that keys and values are strings; a new map is returned. */
	public Map<String, String> read(Map<String, String> m, int tag, boolean required) {
		ByteBuffer b = find(tag, JceOutputStream.MAP, required);
		if (b == null) {
			return m;
		}
		ByteBuffer body = slice(b);
		int n = body.getInt();
		Map<String, String> r = new HashMap<String, String>();
		for (int i = 0; i < n; i++) {
			String k = text(body);
			r.put(k, text(body));
		}
		return r;
	}

	/** Fills s from the nested body and returns it. */
	public JceStruct read(JceStruct s, int tag, boolean required) {
		ByteBuffer b = find(tag, JceOutputStream.STRUCT, required);
		if (b == null) {
			return s;
		}
		byte[] body = new byte[b.getInt()];
		b.get(body);
		JceInputStream is = new JceInputStream(body);
		is.setServerEncoding(encoding);
		s.readFrom(is);
		return s;
	}

	private ByteBuffer find(int tag, int type, boolean required) {
		ByteBuffer b = ByteBuffer.wrap(buf);
		try {
			while (b.remaining() >= 2) {
				int t = b.get() & 0xFF;
				int ty = b.get();
				if (t == tag) {
					if (ty != type) {
						throw new JceDecodeException("type mismatch at tag " + tag);
					}
					return b;
				}
				b.position(b.position() + (ty == JceOutputStream.INT ? 4 : 4 + b.getInt(b.position())));
			}
		} catch (RuntimeException e) {
			if (e instanceof JceDecodeException) {
				throw e;
			}
			throw new JceDecodeException("bad buffer at tag " + tag);
		}
		if (required) {
			throw new JceDecodeException("require field not exist, tag: " + tag);
		}
		return null;
	}

	private ByteBuffer slice(ByteBuffer b) {
		byte[] body = new byte[b.getInt()];
		b.get(body);
		return ByteBuffer.wrap(body);
	}

	private String text(ByteBuffer b) {
		byte[] s = new byte[b.getInt()];
		b.get(s);
		try {
			return new String(s, encoding);
		} catch (UnsupportedEncodingException e) {
			throw new JceDecodeException(e.toString());
		}
	}
}
