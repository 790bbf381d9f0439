package com.tencent.wapgame.sns.util.log;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Reads the dated log files that the file loggers of j4log.property write.
 */
public final class LogFiles {
	private LogFiles() {
	}

	/** Today's file of base (under java.io.tmpdir), "" while it is missing. */
	public static String read(String base) throws Exception {
		File f = new File(System.getProperty("java.io.tmpdir"),
				base + "." + Util.getDateSimpleInfo(System.currentTimeMillis()));
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), Charset.forName("GBK")) : "";
	}

	/** Waits up to 5 s for text to show in the file; returns the file's text. */
	public static String waitFor(String base, String text) throws Exception {
		String s = read(base);
		for (int i = 0; i < 50 && !s.contains(text); i++) {
			Thread.sleep(100);
			s = read(base);
		}
		return s;
	}
}
