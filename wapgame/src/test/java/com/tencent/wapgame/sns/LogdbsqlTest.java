/*
 * Checks that Sqllog returns true whether the stub collector is running or stopped, with the SQL
 * reaching the collector or the fail log, and returns false for empty SQL.
 */
package com.tencent.wapgame.sns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.wapgame.sns.util.log.LogFiles;

import org.junit.Test;

public class LogdbsqlTest {

	@Test
	public void sqlReachesTheCollectorOrTheFailLog() throws Exception {
		StubServers stubs = new StubServers();
		stubs.start();
		// A nanoTime id keeps each run's statements distinct, so waitFor matches this run's line,
		// not an older one.
		String id = "t" + System.nanoTime();
		try {
			assertTrue(Logdbsql.Sqllog("game_db", "127.0.0.1", 3306, "update t set a=1 where id='" + id + "'"));
			String line = LogFiles.waitFor(stubs.get().getCollector().fileOf("db/cpsql_invoke"), "UTF-8", id);
			assertTrue(line, line.contains("/*1003|127.0.0.1|3306|"));
			assertTrue(line, line.contains("use game_db;update t set a=1 where id='" + id + "';"));
		} finally {
			stubs.stop();
		}
		String sql = "delete from t where id='" + id + "'";
		assertTrue(Logdbsql.Sqllog("game_db", "127.0.0.1", 3306, sql));
		assertTrue(LogFiles.waitFor("wapgame_cpsql_fail.log", sql).contains(sql));
	}

	@Test
	public void emptySqlIsRefused() {
		assertFalse(Logdbsql.Sqllog("game_db", "127.0.0.1", 3306, ""));
	}
}
