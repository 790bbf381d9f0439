/*
 * Checks that TLogger sends interface stats to the stat file and writes VALUE, ITEM and COMMON
 * records in their "|"-joined field order. Names built from System.nanoTime keep lines from
 * earlier runs from matching.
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
		String ifName = "sns" + System.nanoTime();
		// A return of 0 needs the init run by getTLogger to have found clientconfig.conf;
		// otherwise the call returns -1.
		assertEquals(0, t.sendInterfaceLog(ifName, "10.0.0.2", 0, TLogger.STAT_EXCE, 7));
		String stat = LogFiles.read(new File(System.getProperty("java.io.tmpdir"), "wapgame_stat.log"), "UTF-8");
		// STAT_EXCE is reported as STAT_EXCE and the duration 7 arrives unchanged.
		assertTrue(stat.contains("|SNSGameStat|" + ifName + "|10.0.0.2|0|STAT_EXCE|7|0"));
	}

	@Test
	public void valueItemAndCommonLogsWriteTheirLines() throws Exception {
		TLogger t = TLogger.getTLogger("1003", "2003");
		String uid = "s" + System.nanoTime();
		// This form passes "" as playerId, hence the empty field between uid and z2.
		t.sendChangeValueLog(uid, "z2", TLogger.EXP_ADD, "5", "105", "quest");
		t.sendChangeItemLog(uid, "p1", "z2", "use", "potion", "red", "1", "0", "fight");
		t.sendCommonLog(uid, "bye");
		// Waits for the COMMON line, sent last, before checking all three records.
		String text = LogFiles.waitFor("wapgame_tencent.log", "COMMON|" + uid);
		assertTrue(text.contains("VALUE|" + uid + "||z2|EXP_ADD|5|105|quest"));
		assertTrue(text.contains("ITEM|" + uid + "|p1|z2|use|potion|red|1|0|fight"));
		assertTrue(text.contains("COMMON|" + uid + "|bye"));
	}
}
