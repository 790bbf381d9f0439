// Stand-in for the RPC library's communicator: report appends one '|'-separated line to the file
// named by the statLogPath key (a relative name lies under java.io.tmpdir).
package com.qq.taf.proxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class Communicator {
	private final File statLog;

	Communicator(Properties p) {
		File f = new File(p.getProperty("statLogPath", "taf_stat.log"));
		statLog = f.isAbsolute() ? f : new File(System.getProperty("java.io.tmpdir"), f.getPath());
	}

	public synchronized void report(String callee, String ifName, String ip, int port, StatResult result,
			int costMs, int code) throws IOException {
		String line = System.currentTimeMillis() + "|" + callee + "|" + ifName + "|" + ip + "|" + port + "|"
				+ result + "|" + costMs + "|" + code + "\n";
		OutputStream out = new FileOutputStream(statLog, true);
		try {
			out.write(line.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
