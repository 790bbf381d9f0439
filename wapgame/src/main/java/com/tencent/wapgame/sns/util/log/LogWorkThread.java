package com.tencent.wapgame.sns.util.log;

/**
 * 日志写线程: writes the queued records of the file loggers, or of the remote ones.
 */
final class LogWorkThread implements Runnable {
	private static final long SLEEP_MS = 100;
	private final boolean remote;

	LogWorkThread() {
		this(false);
	}

	LogWorkThread(boolean remote) {
		this.remote = remote;
	}

	public void run() {
		while (true) {
			Logger[] loggers = Configure.getLoggerArr();
			for (Logger logger : loggers) {
				if (logger.isRemoteLog() == remote && !logger.getQueue().isEmpty()) {
					try {
						logger.doWriteLog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			try {
				Thread.sleep(SLEEP_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
