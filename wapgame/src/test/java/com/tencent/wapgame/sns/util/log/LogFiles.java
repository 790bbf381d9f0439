package com.tencent.wapgame.sns.util.log;

import java.io.File;
import java.nio.file.Files;

/**
 * Reads the files that the loggers, the stat reporter and the log collector write.
 */
public final class LogFiles {
	private LogFiles() {
	}

	/** Today's file of a file logger of j4log.property (under java.io.tmpdir, GBK). */
	public static File dated(String base) {
		return new File(System.getProperty("java.io.tmpdir"),
				base + "." + Util.getDateSimpleInfo(System.currentTimeMillis()));
	}

	/** The file's text, "" while it is missing. */
	public static String read(File f, String charset) throws Exception {
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), charset) : "";
	}

	/** Waits up to 5 s for text to show in the file; returns the file's text. */
	public static String waitFor(File f, String charset, String text) throws Exception {
		String s = read(f, charset);
		for (int i = 0; i < 50 && !s.contains(text); i++) {
			Thread.sleep(100);
			s = read(f, charset);
		}
		return s;
	}

	/** waitFor on today's file of a file logger. */
	public static String waitFor(String base, String text) throws Exception {
		return waitFor(dated(base), "GBK", text);
	}
}
