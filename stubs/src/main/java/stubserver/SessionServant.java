// Stand-in for the game's session server: answers the frames that ServantProxy sends, with JCE
// bodies at the tags that the session proxy writes and reads. Sessions live in memory.
package stubserver;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class SessionServant extends TcpServer {
	static final int NO_SESSION = -1;
	static final int NO_FUNCTION = -2;

	/** One session: uid, start and last-set time, cp/game (0 = set without them), zone, data. */
	static final class Session extends JceStruct {
		private static final long serialVersionUID = 1L;
		String uid = "";
		int cpId;
		int gameId;
		int zone;
		int start = now();
		int lastSet = start;
		Map<String, String> data = new HashMap<String, String>();

		boolean matches(int cp, int game) {
			return cpId == 0 || (cpId == cp && gameId == game);
		}

		/** Written as the SDK's SessionData: uid, onlineTime, gameIndex, userData. */
		public void writeTo(JceOutputStream os) {
			os.write(uid, 0);
			os.write(uid.length() == 0 ? 0 : now() - start, 1);
			os.write(zone, 2);
			os.write(data, 3);
		}

		public void readFrom(JceInputStream is) {
		}
	}

	private final Map<String, Session> sessions = new HashMap<String, Session>();

	SessionServant(int port) throws IOException {
		super(port);
		accept("stub_session_servant");
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	void handle(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		String func = in.readUTF();
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		JceInputStream is = new JceInputStream(body);
		JceOutputStream os = new JceOutputStream(0);
		int iRet = 0;
		synchronized (sessions) {
			if (!call(func, is, os)) {
				iRet = NO_FUNCTION;
			}
		}
		byte[] reply = JceUtil.getJceBufArray(os.getByteBuffer());
		out.writeInt(12 + reply.length);
		out.writeInt(iRet);
		out.writeInt(reply.length);
		out.write(reply);
	}

	private boolean call(String func, JceInputStream is, JceOutputStream os) {
		String gsid = "set".equals(func) || func.startsWith("check") || "getGsid".equals(func)
				|| "setWithCpid".equals(func) ? is.readString(1, true) : "";
		Session s = sessions.get(gsid);
		if ("set".equals(func) || "setWithCpid".equals(func)) {
			boolean cp = "setWithCpid".equals(func);
			Session n = s == null ? new Session() : s;
			n.data = is.read(n.data, cp ? 4 : 2, true);
			n.uid = n.data.containsKey("uid") ? n.data.get("uid") : "";
			if (cp) {
				n.cpId = is.read(0, 2, true);
				n.gameId = is.read(0, 3, true);
			}
			n.lastSet = now();
			sessions.put(gsid, n);
			os.write(0, 0);
		} else if ("check".equals(func)) {
			reply(os, s, 3);
		} else if ("checkWithCpid".equals(func)) {
			reply(os, s != null && s.matches(is.read(0, 2, true), is.read(0, 3, true)) ? s : null, 5);
		} else if ("checkWithUid".equals(func)) {
			boolean ok = s != null && s.matches(is.read(0, 2, true), is.read(0, 3, true))
					&& s.uid.equals(is.readString(4, true));
			reply(os, ok ? s : null, 6);
		} else if ("getGsid".equals(func)) {
			String dest = "";
			if (s != null) {
				Session n = new Session();
				n.uid = s.uid;
				n.data = new HashMap<String, String>(s.data);
				n.cpId = is.read(0, 2, true);
				n.gameId = is.read(0, 3, true);
				n.zone = is.read(0, 4, true);
				dest = UUID.randomUUID().toString().replace("-", "");
				sessions.put(dest, n);
			}
			os.write(s == null ? NO_SESSION : 0, 0);
			os.write(dest, 6);
		} else if ("getOnlineNum".equals(func) || "getAliveUserNum".equals(func)) {
			int cp = is.read(0, 1, true);
			int game = is.read(0, 2, true);
			// getAliveUserNum counts only sessions set within its last iTm seconds
			int since = "getAliveUserNum".equals(func) ? now() - is.read(0, 4, true) : Integer.MIN_VALUE;
			int n = 0;
			for (Session x : sessions.values()) {
				if (x.matches(cp, game) && x.lastSet >= since) {
					n++;
				}
			}
			os.write(n, 0);
		} else {
			return false;
		}
		return true;
	}

	/** 0 and the session, or NO_SESSION and an empty one, at tag out. */
	private static void reply(JceOutputStream os, Session s, int out) {
		os.write(s == null ? NO_SESSION : 0, 0);
		os.write(s == null ? new Session() : s, out);
	}
}
