// Stand-in for the platform's HTTP interfaces, a small HTTP/1.1 server that answers each request
// with its headers first and its body a moment later, as a reply over a network may arrive, and
// closes the connection. Bodies are 3DES (DESede/ECB/NoPadding, the shared
// key, space padding) of XML <request> documents, answered by 3DES of a <response> with msgType,
// retCode and the fields. LoginCheckServlet.do and LottNotifyServlet.do answer plain text.
// Users, their friends, GB balances, tickets and pearls live in memory.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class PlatformServer extends TcpServer {
	static final int UNKNOWN_USER = 1001;
	static final int NOT_ENOUGH_MONEY = 1002;
	static final int BAD_REQUEST = 1003;
	static final int WRONG_SID = 1004;

	static final class User {
		String sid;
		String nick;
		String qq;
		long gb;
		int vip;
		int tickets;
		int pearls;
		Map<String, String> friends = new LinkedHashMap<String, String>();
	}

	private final byte[] key;
	private final String cpId;
	private final String gameId;
	private final Map<String, User> users = new HashMap<String, User>();

	PlatformServer(Properties conf) throws IOException {
		super(Integer.parseInt(conf.getProperty("httpPort", "18080")));
		key = conf.getProperty("cryptKey").getBytes("UTF-8");
		cpId = conf.getProperty("cpId");
		gameId = conf.getProperty("gameId");
		Map<String, String[]> friendsOf = new HashMap<String, String[]>();
		for (String name : conf.stringPropertyNames()) {
			if (name.startsWith("user.")) {
				String[] f = conf.getProperty(name).split("\\|", -1);
				User u = new User();
				u.sid = f[0].trim();
				u.nick = f[1].trim();
				u.qq = f[2].trim();
				u.gb = Long.parseLong(f[3].trim());
				u.vip = Integer.parseInt(f[4].trim());
				users.put(name.substring(5), u);
				friendsOf.put(name.substring(5), f[5].split(","));
			}
		}
		for (Map.Entry<String, String[]> e : friendsOf.entrySet()) {
			for (String friend : e.getValue()) {
				User f = users.get(friend.trim());
				if (f != null) {
					users.get(e.getKey()).friends.put(friend.trim(), f.nick);
				}
			}
		}
		accept("stub_platform_http");
	}

	void handle(DataInputStream in, DataOutputStream out) throws IOException {
		URI uri = URI.create(line(in).split(" ")[1]);
		int length = 0;
		for (String h = line(in); h.length() > 0; h = line(in)) {
			if (h.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(h.substring(15).trim());
			}
		}
		byte[] body = new byte[length];
		in.readFully(body);
		String path = uri.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = query(uri.getRawQuery());
		byte[] answer;
		try {
			synchronized (users) {
				if ("LoginCheckServlet.do".equals(name)) {
					User u = users.get(query.get("uid"));
					answer = ("status=" + (u != null && ids(query, "cpid", "gameid")
							&& u.sid.equals(query.get("sid")) ? 0 : 1)).getBytes("UTF-8");
				} else if ("LottNotifyServlet.do".equals(name)) {
					answer = pearls(query, body).getBytes("UTF-8");
				} else if (name.startsWith("Svt") && name.endsWith(".do")) {
					answer = des(Cipher.ENCRYPT_MODE, pad(platform(name, query, body).getBytes("UTF-8")));
				} else {
					answer = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = null;
		}
		out.write(((answer == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Length: "
				+ (answer == null ? 0 : answer.length) + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		if (answer != null) {
			out.flush();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			out.write(answer);
		}
	}

	/** One header line without its line end; EOF before any byte ends the connection. */
	private static String line(DataInputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new EOFException();
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private boolean ids(Map<String, String> query, String cp, String game) {
		return cpId.equals(query.get(cp)) && gameId.equals(query.get(game));
	}

	/** The uid|num|time|md5 info of LottNotify.encodeLottInfo: pearls add up. */
	private String pearls(Map<String, String> query, byte[] body) throws Exception {
		String[] f = new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(body)), "UTF-8")
				.trim().split("\\|");
		String sign = f[0] + "|" + f[1] + "|" + f[2] + "|" + query.get("cpid") + "|" + query.get("gameid") + "|"
				+ new String(key, "UTF-8") + "|";
		String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(sign.getBytes("UTF-8")));
		User u = users.get(query.get("uid"));
		if (f.length != 4 || !md5.equals(f[3]) || !f[0].equals(query.get("uid")) || !ids(query, "cpid", "gameid")) {
			return "status=" + BAD_REQUEST;
		}
		if (u == null) {
			return "status=" + UNKNOWN_USER;
		}
		u.pearls += Integer.parseInt(f[1]);
		return "status=0|num=" + u.pearls;
	}

	private String platform(String name, Map<String, String> query, byte[] body) throws Exception {
		Map<String, String> req = new HashMap<String, String>();
		String xml = new String(des(Cipher.DECRYPT_MODE, body), "UTF-8").trim();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		NodeList nodes = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")))
				.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				req.put(((Element) nodes.item(i)).getTagName(), nodes.item(i).getTextContent());
			}
		}
		String msgType = req.containsKey("msgType") ? req.get("msgType").replaceAll("Req$", "Resp") : name;
		StringBuilder out = new StringBuilder();
		User u = users.get(query.get("uid"));
		int ret = 0;
		if (!ids(query, "cpId", "gameId")) {
			ret = BAD_REQUEST;
		} else if (u == null) {
			ret = UNKNOWN_USER;
		} else if (query.containsKey("sid") && !u.sid.equals(query.get("sid"))) {
			ret = WRONG_SID;
		} else if (name.equals("SvtGet3GUserInfo.do")) {
			field(out, "nickName", u.nick);
			field(out, "gameNick", u.nick);
			if ("true".equals(req.get("NeedSQQFlag"))) {
				field(out, "SQQFlag", u.vip > 0 ? "1" : "0");
			}
		} else if (name.equals("SvtGet3GUserRelationList.do") || name.equals("SvtGetFriendSid.do")
				|| name.equals("SvtGet3GUserAllRelationList.do")) {
			int size = Math.max(1, Integer.parseInt(req.get("pageSize")));
			int page = Math.max(1, Integer.parseInt(req.get("pageNo")));
			List<String> ids = new ArrayList<String>(u.friends.keySet());
			field(out, "totalPage", String.valueOf((ids.size() + size - 1) / size));
			for (int i = (page - 1) * size; i < ids.size() && i < page * size; i++) {
				out.append("<relation>");
				field(out, "uid", ids.get(i));
				field(out, "nickName", u.friends.get(ids.get(i)));
				out.append("</relation>");
			}
		} else if (name.equals("SvtAddFriend.do") || name.equals("SvtAddFriendSid.do")) {
			u.friends.put(req.get("friendUid"), req.get("friendNickName"));
			field(out, "friendUid", req.get("friendUid"));
		} else if (name.equals("SvtGetBindInfo.do")) {
			field(out, "isBind", u.qq.length() > 0 ? "1" : "0");
			field(out, "qq", u.qq);
		} else if (name.equals("SvtGBAccountQuery.do")) {
			field(out, "balance", String.valueOf(u.gb));
		} else if (name.equals("SvtGBAccountSub.do")) {
			long money = Long.parseLong(req.get("money"));
			if (money >= 0) {
				ret = BAD_REQUEST;
			} else if (u.gb + money < 0) {
				ret = NOT_ENOUGH_MONEY;
			} else {
				u.gb += money;
			}
			field(out, "balance", String.valueOf(u.gb));
		} else if (name.equals("SvtReportTicket.do")) {
			u.tickets += Integer.parseInt(req.get("count"));
			field(out, "count", String.valueOf(u.tickets));
		} else if (name.equals("SvtGetUserVip.do")) {
			field(out, "vipType", req.get("vipType"));
			field(out, "isVip", String.valueOf(req.get("vipType")).equals(String.valueOf(u.vip)) ? "1" : "0");
		} else {
			ret = BAD_REQUEST;
		}
		StringBuilder head = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
		field(head, "msgType", msgType);
		field(head, "retCode", String.valueOf(ret));
		return head.append(ret == 0 ? out : "").append("</response>").toString();
	}

	private static void field(StringBuilder sb, String name, String value) {
		String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		sb.append('<').append(name).append('>').append(v).append("</").append(name).append('>');
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int eq = p.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static byte[] pad(byte[] data) {
		byte[] p = new byte[(data.length + 7) / 8 * 8];
		System.arraycopy(data, 0, p, 0, data.length);
		for (int i = data.length; i < p.length; i++) {
			p[i] = ' ';
		}
		return p;
	}

	private byte[] des(int mode, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(mode, new SecretKeySpec(key, "DESede"));
		return c.doFinal(data);
	}
}
