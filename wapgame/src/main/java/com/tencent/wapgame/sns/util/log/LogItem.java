/*
 * Holds one log event: its creation time, level, message and, when a Throwable is given, a
 * ThrowableInfo built from it. Both formatters write time, level name and message separated by
 * tabs, then the throwable text; toString puts a newline after the message and toStringNoEndReturn
 * does not.
 */
package com.tencent.wapgame.sns.util.log;

final class LogItem {
	private long time;
	private int level;
	private String str;
	private ThrowableInfo throwInfo = null;
	
	public LogItem(int level, String str, Throwable th) {
		time = System.currentTimeMillis();
		this.level = level;
		this.str = str;
		if (th != null) {
			throwInfo =  new ThrowableInfo(th);
		}
	}


	public long getTime() {
		return time;
	}

	public int getLevel() {
		return level;
	}


	public String getStr() {
		return str;
	}


	public ThrowableInfo getThrowInfo() {
		return throwInfo;
	}

	
	
	String toStringNoEndReturn() {
		StringBuilder strBuf = new StringBuilder();
		strBuf.append(Util.getDateAllInfo(time)).append("\t");
		// level indexes Util.levelStrArr, so it must lie within that array.
		strBuf.append(Util.levelStrArr[level]).append("\t");
		strBuf.append(str);
		if (throwInfo != null) {
			strBuf.append(throwInfo.getThrowableStr());
		}
		return strBuf.toString();
	}
	
	public String toString() {
		StringBuilder strBuf = new StringBuilder();
		strBuf.append(Util.getDateAllInfo(time)).append("\t");
		strBuf.append(Util.levelStrArr[level]).append("\t");
		strBuf.append(str).append("\n");
		if (throwInfo != null) {
			strBuf.append(throwInfo.getThrowableStr());
		}
		return strBuf.toString();
	}
}
