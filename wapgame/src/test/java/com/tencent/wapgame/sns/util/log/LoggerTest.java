/*
 * Checks that the "tencent" file logger drops messages below its level and writes the rest, with
 * their stack traces, to the dated file; it also checks how level names map to numbers.
 */
package com.tencent.wapgame.sns.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoggerTest {

	@Test
	public void fileLoggerWritesItsLevelAndAboveToTheDatedFile() throws Exception {
		Logger log = Logger.getLogger("tencent");
		String id = "file-log-" + System.nanoTime();
		// The logger is shared, so its level is set back to 0 in the finally block to keep other
		// tests' messages.
		log.setLevel(2);
		try {
			log.info(id + " below");
			log.error(id + " kept", new IllegalStateException("boom"));
		} finally {
			log.setLevel(0);
		}
		String text = LogFiles.waitFor("wapgame_tencent.log", id + " kept");
		assertTrue(text.contains("ERROR\t" + id + " kept"));
		assertTrue(text.contains("IllegalStateException: boom"));
		assertFalse(text.contains(id + " below"));
	}

	@Test
	public void levelNamesMapToTheirIndex() {
		assertEquals(3, Util.getLevelByStr("error"));
		// An unknown level name maps to 0, the lowest level.
		assertEquals(0, Util.getLevelByStr("nonsense"));
	}
}
