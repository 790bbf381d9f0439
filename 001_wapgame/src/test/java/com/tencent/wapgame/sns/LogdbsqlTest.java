package com.tencent.wapgame.sns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.wapgame.sns.util.log.LogFiles;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LogdbsqlTest {

	private static String waitFor(File f, String text) throws Exception {
		for (int i = 0; i < 50; i++) {
			String s = f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
			if (s.contains(text)) {
				return s;
			}
			Thread.sleep(100);
		}
		return "";
	}

	@Test
	public void sqlReachesTheCollectorOrTheFailLog() throws Exception {
		StubServers stubs = new StubServers();
		stubs.start();
		String id = "t" + System.nanoTime();
		try {
			assertTrue(Logdbsql.Sqllog("game_db", "127.0.0.1", 3306, "update t set a=1 where id='" + id + "'"));
			String line = waitFor(stubs.get().getCollector().fileOf("db/cpsql_invoke"), id);
			assertTrue(line, line.contains("/*1003|127.0.0.1|3306|"));
			assertTrue(line, line.contains("use game_db;update t set a=1 where id='" + id + "';"));
		} finally {
			stubs.stop();
		}
		assertTrue(Logdbsql.Sqllog("game_db", "127.0.0.1", 3306, "delete from t where id='" + id + "'"));
		assertTrue(LogFiles.waitFor("wapgame_cpsql_fail.log", "delete from t where id='" + id + "'").length() > 0);
	}

	@Test
	public void emptySqlIsRefused() {
		assertFalse(Logdbsql.Sqllog("game_db", "127.0.0.1", 3306, ""));
	}
}
