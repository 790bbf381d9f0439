/*
 * Runs the example webapp in embedded Jetty on a free port and drives it over HTTP. Bodies for the
 * platform endpoints are encrypted with the PLATFORM key and replies are decrypted with it; the
 * /param servlet gets a body encrypted with the PROXY key. The tests check that a pay notice
 * reaches deal, by reading the log file, and they also cover rejected notices, gift replies and
 * error codes, word masking by page suffix, and decryption of URL parameters.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.wapgame.sns.protocol.CommUtil;
import com.tencent.wapgame.sns.protocol.Tools;
import com.tencent.wapgame.sns.util.DESUtil;
import com.tencent.wapgame.sns.util.log.LogFiles;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example webapp in Jetty, on its own web.xml.
 */
public class WebAppTest {
	/**
	 * Each key is 24 ASCII bytes, the DESede key length; replies only decrypt when the webapp uses
	 * the same keys.
	 */
	private static final DESUtil PLATFORM = new DESUtil("wapgame-test-key-0123456".getBytes(), "DESede/ECB/NoPadding");
	private static final DESUtil PROXY = new DESUtil("proxy-des-key-2003-abcde".getBytes(), "DESede/ECB/NoPadding");
	private static Server jetty;
	private static String base;

	/** Stands for the game's own servlet that reads its parameters through CommUtil. */
	public static class ParamServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		/**
		 * Echoes the map that CommUtil builds from the request, as its toString text, so the tests
		 * can inspect the decrypted parameters.
		 */
		protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.getOutputStream().write(("" + CommUtil.getInstance().getUrlParam(req, resp)).getBytes());
		}
	}

	@BeforeClass
	public static void startJetty() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from the first
		// connector once the server has started.
		jetty = new Server(0);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// Parent-first loading makes the webapp use the classes already on the test classpath, so
		// the test and the webapp share the same class statics.
		app.setParentLoaderPriority(true);
		app.addServlet(ParamServlet.class, "/param");
		jetty.setHandler(app);
		jetty.start();
		base = "http://127.0.0.1:" + ((org.eclipse.jetty.server.ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		jetty.stop();
	}

	private static byte[] call(String path, byte[] body) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		// With a body the request becomes a POST; without one it is a plain GET.
		if (body != null) {
			// the body goes in two parts, as a request over a network may arrive
			con.setDoOutput(true);
			// Fixed-length streaming sends a Content-Length header and writes bytes as they come
			// instead of buffering the whole body, which is what lets the pause split it.
			con.setFixedLengthStreamingMode(body.length);
			con.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream os = con.getOutputStream();
			os.write(body, 0, body.length / 2);
			os.flush();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			os.write(body, body.length / 2, body.length - body.length / 2);
			os.close();
		}
		InputStream in = con.getInputStream();
		byte[] reply = Tools.readAll(in);
		in.close();
		return reply;
	}

	private static String platformCall(String path, String plain) throws IOException {
		// Encrypts the UTF-8 plaintext, decrypts the reply and trims it, so filler around the
		// reply text does not affect the equality checks.
		return new String(PLATFORM.decode(call(path, PLATFORM.encode(plain.getBytes("UTF-8")))), "UTF-8").trim();
	}

	@Test
	public void payNoticeReachesDeal() throws Exception {
		// A fresh nanoTime-based buyId keeps this run's log lines apart from earlier runs written
		// to the same log file.
		String buyId = "b" + System.nanoTime();
		assertEquals("status=0", platformCall("/paynotice",
				"type=qbpay&uid=u9&linkId=7&buyId=" + buyId + "&goodsId=3003&goodsCount=2&buytime=1700000000"));
		// The assertion expects the notice type qbpay to reach deal as QB, with the other fields
		// passed through unchanged.
		assertTrue(LogFiles.waitFor("wapgame_tencent.log", buyId).contains(
				"deal pay notice: type=QB|uid=u9|linkId=7|buyId=" + buyId + "|goodsId=3003|goodsCount=2|buytime=1700000000"));
	}

	@Test
	public void badNoticeNeverReachesDeal() throws Exception {
		String buyId = "x" + System.nanoTime();
		byte[] missing = ("type=qbpay&uid=u9&linkId=7&buyId=" + buyId + "&goodsId=3003&goodsCount=2").getBytes();
		// A notice without buytime gets an empty reply body, and so does the next one, whose type
		// is unknown.
		assertEquals(0, call("/paynotice", PLATFORM.encode(missing)).length);
		byte[] unknown = ("type=cash&uid=u9&linkId=7&buyId=" + buyId + "&goodsId=3003&goodsCount=2&buytime=1").getBytes();
		assertEquals(0, call("/paynotice", PLATFORM.encode(unknown)).length);
		// the servlet logs each notice it decrypts, and deal's line would follow it
		String log = "type=cash&uid=u9&linkId=7&buyId=" + buyId;
		assertTrue(LogFiles.waitFor("wapgame_tencent.log", log).contains(log));
		// deal's line puts a pipe after the buyId while the raw notice uses an ampersand, so this
		// pattern matches only a line written by deal; the dated log is read as GBK.
		assertFalse(LogFiles.read(LogFiles.dated("wapgame_tencent.log"), "GBK").contains("buyId=" + buyId + "|"));
	}

	@Test
	public void giftIsAnswered() throws Exception {
		String gift = "<request><msgType>SvtGiftReq</msgType><seq>42</seq><uid>u7</uid><rqtime>1700000000</rqtime>"
				+ "<gift>rose</gift></request>";
		assertEquals("seqno=42&uid=u7&status=0", platformCall("/gift?cpid=1003&gameid=2003", gift));
		// Without cpid in the query the gift endpoint answers status -7; bytes that do not decrypt
		// to XML give a parse error with the same code.
		assertEquals("cpid is invalid&status=-7", platformCall("/gift?gameid=2003", gift));
		assertEquals("parse req data error &status=-7",
				new String(PLATFORM.decode(call("/gift?cpid=1003&gameid=2003", new byte[] {1, 2, 3})), "UTF-8").trim());
	}

	@Test
	public void pageIsMaskedWhereItsSuffixIsListed() throws Exception {
		String page = new String(call("/index.html", null), "UTF-8");
		// index.html comes back with its listed words replaced by asterisks of the same length,
		// while notes.txt, whose suffix is not listed, comes back unchanged.
		assertTrue(page, page.contains("***** from the game"));
		assertTrue(page, page.contains("such as ******."));
		assertTrue(new String(call("/notes.txt", null), "UTF-8").startsWith("hello: .txt"));
	}

	@Test
	public void urlParamsAreDecrypted() throws Exception {
		// The query parameters and the decrypted body end up in one map, and gameid shows up in it
		// under the key gameId.
		byte[] body = PROXY.encode("a=1&b=two".getBytes());
		String map = new String(call("/param?gameid=2003&ier=7", body), "UTF-8");
		assertTrue(map, map.contains("a=1") && map.contains("b=two") && map.contains("ier=7") && map.contains("gameId=2003"));
		// With gameid 0 the map is empty and is preceded by the error text.
		assertEquals("wrong gameid{}", new String(call("/param?gameid=0", body), "UTF-8"));
	}
}
