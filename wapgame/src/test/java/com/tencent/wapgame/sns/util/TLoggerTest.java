/*
 * Checks that TLogger writes interface, value, item and common log lines with their bar-separated
 * fields to the files under java.io.tmpdir.
 */
package com.tencent.wapgame.sns.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.wapgame.sns.util.log.LogFiles;

import java.io.File;

import org.junit.Test;

public class TLoggerTest {

	@Test
	public void interfaceLogReachesTheStatFile() throws Exception {
		TLogger t = TLogger.getTLogger("1003", "2003");
		// Names made unique with nanoTime keep lines from earlier runs in the same file from
		// matching.
		String ifName = "if" + System.nanoTime();
		assertEquals(0, t.sendInterfaceLog(ifName, "10.0.0.1", 0, TLogger.STAT_TIMEOUT, 12));
		// The stat file is read at once without waiting, so the test relies on the line being
		// written before sendInterfaceLog returns.
		String stat = LogFiles.read(new File(System.getProperty("java.io.tmpdir"), "wapgame_stat.log"), "UTF-8");
		// The constant is written by its name, STAT_TIMEOUT.
		assertTrue(stat.contains("|SNSGameStat|" + ifName + "|10.0.0.1|0|STAT_TIMEOUT|12|0"));
	}

	@Test
	public void valueItemAndCommonLogsWriteTheirLines() throws Exception {
		TLogger t = TLogger.getTLogger("1003", "2003");
		String uid = "u" + System.nanoTime();
		t.sendChangeValueLog(uid, TLogger.COIN_ADD, "10", "110", "buy");
		t.sendChangeItemLog(uid, "z1", "add", "sword", "Excalibur", "1", "2", "gift");
		t.sendCommonLog(uid, "hello");
		// The common line is sent last, so waiting for it gives the earlier lines time to be
		// written too.
		String text = LogFiles.waitFor("wapgame_tencent.log", "COMMON|" + uid);
		assertTrue(text.contains("VALUE|" + uid + "|||COIN_ADD|10|110|buy"));
		assertTrue(text.contains("ITEM|" + uid + "||z1|add|sword|Excalibur|1|2|gift"));
		assertTrue(text.contains("COMMON|" + uid + "|hello"));
	}
}
