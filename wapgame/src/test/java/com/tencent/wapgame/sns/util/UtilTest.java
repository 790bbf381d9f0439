/*
 * Covers the sns.util helpers: Base64NoBr, LoadConfig with and without its config file, loading
 * config from a jar on the context class loader, TCacheFactory, SocketSelector and jSocketTool.
 */
package com.tencent.wapgame.sns.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qq.jutil.jcache.Cache;
import com.tencent.wapgame.sns.protocol.Tools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class UtilTest {

	@Test
	public void base64NoBrRoundTrip() {
		byte[] data = {0, -1, 2, 3, 4};
		byte[] enc = Base64NoBr.encode(data);
		// Five bytes encode to eight characters, with one '=' of padding.
		assertEquals("AP8CAwQ=", new String(enc));
		assertArrayEquals(data, Base64NoBr.decode(enc));
	}

	@Test
	public void indexUrlComesFromTheConfig() throws Exception {
		assertEquals("http://127.0.0.1:18080/g/s", LoadConfig.getInstance().getIndexUrl());
		// without the file the built-in address stands
		assertEquals("http://portal.example/g/s", WithoutConf.call(LoadConfig.class.getName(), "getIndexUrl", null, LoadConfig.class));
	}

	@Test
	public void configIsReadFromAJar() throws Exception {
		File jar = File.createTempFile("game", ".jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry("in_jar.conf"));
		out.write("cpId=1003".getBytes());
		out.close();
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		// The jar is reachable only through the context class loader, so finding the file shows
		// that loadConfigFile searches there.
		t.setContextClassLoader(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
		try {
			InputStream in = CongfigResource.loadConfigFile("in_jar.conf", UtilTest.class);
			assertArrayEquals("cpId=1003".getBytes(), Tools.readAll(in));
			in.close();
		} finally {
			// The old loader is restored and the jar deleted even if the assertion fails, so later
			// tests keep the normal class path.
			t.setContextClassLoader(old);
			jar.delete();
		}
	}

	@Test
	public void cacheKeepsWhatWasPut() {
		Cache<String, String> c = TCacheFactory.getCache("util_test");
		c.put("a", "1");
		// Fetching the cache again by the same name sees the entry put through the first
		// reference.
		assertEquals("1", TCacheFactory.<String, String>getCache("util_test").get("a"));
		assertNull(c.get("b"));
	}

	@Test
	public void selectedSocketSendsAndReceivesOnePacket() throws Exception {
		final ServerSocket server = new ServerSocket(0);
		Thread t = new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					DataInputStream in = new DataInputStream(s.getInputStream());
					// The length prefix counts its own four bytes, so 6 leaves two payload bytes.
					byte[] req = new byte[in.readInt() - 4];
					in.readFully(req);
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					// The reply repeats the payload twice, so its length is 4 + 2 * 2 = 8.
					out.writeInt(4 + req.length * 2);
					out.write(req);
					out.write(req);
					out.flush();
					s.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		// the empty entry and the one without a port are skipped
		SocketSelector sel = new SocketSelector(";127.0.0.1;127.0.0.1:" + server.getLocalPort());
		byte[] reply = sel.getConnection(-7).sendAndReceive(new byte[] {0, 0, 0, 6, 'h', 'i'}, 1000);
		// The returned reply includes its four-byte length prefix.
		assertArrayEquals(new byte[] {0, 0, 0, 8, 'h', 'i', 'h', 'i'}, reply);
		server.close();
	}

	@Test
	public void sendWritesOnlyTheLengthGiven() throws Exception {
		ServerSocket server = new ServerSocket(0);
		jSocketTool tool = new jSocketTool("127.0.0.1", server.getLocalPort());
		// The constructor has already connected, and the pending connection waits in the server's
		// backlog until accept.
		Socket peer = server.accept();
		assertEquals(0, tool.send(new byte[] {1, 2, 3, 4, 5}, 3));
		// Closing the socket ends the stream, so readAll returns only what was sent: the first
		// three bytes.
		tool.socket.close();
		assertArrayEquals(new byte[] {1, 2, 3}, Tools.readAll(peer.getInputStream()));
		server.close();
	}
}
