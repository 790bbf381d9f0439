package com.tencent.wapgame.sns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Starts the stand-in servers in-process for a test class, with the users of stubserver.conf.
 */
public class StubServers extends ExternalResource {
	public static final String MING = "2f1870dbde424da7a8a26c40eaa43e45";
	public static final String MING_SID = "CF698470E0";
	public static final String HONG = "85e67bad67094be1b4dfd6ab2e60a9b6";
	public static final String HONG_SID = "5A1C2B3D4E";
	public static final String GANG = "9d3c5e7f1a2b4c6d8e0f1a2b3c4d5e6f";
	public static final String GANG_SID = "0B1C2D3E4F";
	private StubServer stubs;

	public void start() throws Exception {
		stubs = StubServer.start();
	}

	public void stop() {
		stubs.stop();
	}

	/**
	 * Stops the stand-ins and holds the platform's port with a server that takes calls and never
	 * answers. It closes after eight seconds, which lets go of a call that waits for it.
	 */
	public ServerSocket stall() throws IOException {
		stop();
		final ServerSocket silent = new ServerSocket(18080, 50, InetAddress.getByName("127.0.0.1"));
		Thread release = new Thread() {
			public void run() {
				try {
					Thread.sleep(8000);
					silent.close();
				} catch (Exception e) {
				}
			}
		};
		release.setDaemon(true);
		release.start();
		return silent;
	}

	public StubServer get() {
		return stubs;
	}

	protected void before() throws Throwable {
		start();
	}

	protected void after() {
		stop();
	}
}
