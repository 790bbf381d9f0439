package com.tencent.wapgame.sns.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The stack trace of a logged throwable, taken when the record is made.
 */
final class ThrowableInfo {
	private final String throwableStr;

	ThrowableInfo(Throwable th) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		th.printStackTrace(pw);
		pw.flush();
		throwableStr = sw.toString();
	}

	String getThrowableStr() {
		return throwableStr;
	}
}
