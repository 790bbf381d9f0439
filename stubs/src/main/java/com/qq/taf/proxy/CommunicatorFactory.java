// Stand-in for the RPC library's communicator factory: loads the properties file at a path.
package com.qq.taf.proxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class CommunicatorFactory {
	private CommunicatorFactory() {
	}

	/** Throws when the file at path cannot be read. */
	public static Communicator getComm(String path) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(path);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return new Communicator(p);
	}
}
