// Stand-in servers for the platform, the game's session server and the log collector, which
// cannot be had here. One main starts all three on 127.0.0.1 with the settings and users of
// stubserver.conf; answers are computed from the request and a small in-memory state.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class StubServer {
	private final PlatformServer platform;
	private final SessionServant session;
	private final LogCollector collector;

	private StubServer(Properties conf) throws IOException {
		platform = new PlatformServer(conf);
		session = new SessionServant(Integer.parseInt(conf.getProperty("sessionPort", "19001")));
		collector = new LogCollector(Integer.parseInt(conf.getProperty("logPort", "60021")),
				conf.getProperty("logDir", "wapgame_collector"));
	}

	/** Starts all three with stubserver.conf from the classpath. */
	public static StubServer start() throws IOException {
		Properties conf = new Properties();
		InputStream in = StubServer.class.getResourceAsStream("/stubserver.conf");
		try {
			conf.load(in);
		} finally {
			in.close();
		}
		return new StubServer(conf);
	}

	public LogCollector getCollector() {
		return collector;
	}

	public void stop() {
		platform.stop();
		session.stop();
		collector.stop();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in servers started on 127.0.0.1: platform HTTP, session servant, log collector"
				+ " (ports in stubserver.conf); Ctrl-C stops them");
		Thread.currentThread().join();
	}
}
