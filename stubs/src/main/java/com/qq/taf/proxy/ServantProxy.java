// Stand-in for the RPC library's client proxy, which cannot be had here. A call opens a TCP
// connection to the proxy's endpoint and sends one frame:
//   request: int total length, UTF function name, int body length, body
//   reply:   int total length, int iRet, int body length, body
package com.qq.taf.proxy;

import com.qq.taf.ResponsePacket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

public class ServantProxy {
	private static final int TIMEOUT = 3000;
	private String host;
	private int port;

	/** Binds the proxy to the servant's address; ObjectPrxFactory calls it. */
	public void setEndpoint(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public ServantProxy taf_hash(int hashCode) {
		return this;
	}

	/** Returns the reply body; a nonzero iRet or a connection failure throws. */
	public byte[] taf_invoke(String func, byte[] body, Map ctx, Map status) {
		ResponsePacket p;
		try {
			p = call(func, body);
		} catch (IOException e) {
			throw new RuntimeException(func + " to " + host + ":" + port + " failed: " + e, e);
		}
		if (p.iRet != 0) {
			throw new RuntimeException(func + " returned iRet " + p.iRet);
		}
		return p.sBuffer;
	}

	/** Calls on a daemon thread and hands the reply to the callback; a failure dispatches iRet -1. */
	public void taf_invokeAsync(final ServantProxyCallback callback, final String func, final byte[] body,
			Map ctx, Map status) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				ResponsePacket p;
				try {
					p = call(func, body);
				} catch (IOException e) {
					p = new ResponsePacket(-1, new byte[0]);
				}
				callback._onDispatch(func, p);
			}
		}, "taf_async_" + func);
		t.setDaemon(true);
		t.start();
	}

	private ResponsePacket call(String func, byte[] body) throws IOException {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), TIMEOUT);
			s.setSoTimeout(TIMEOUT);
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream f = new DataOutputStream(frame);
			f.writeUTF(func);
			f.writeInt(body.length);
			f.write(body);
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeInt(frame.size() + 4);
			frame.writeTo(out);
			out.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			in.readInt();
			int iRet = in.readInt();
			byte[] reply = new byte[in.readInt()];
			in.readFully(reply);
			return new ResponsePacket(iRet, reply);
		} finally {
			s.close();
		}
	}
}
