/*
 * Runs each static SDK entry point once and prints what comes back: user info, a friend page, the
 * balance before and after spending 5, a login check, a pearl notify, a session round trip and a
 * pay URL. All calls read the configuration that SnsAppFace loads when its class is first used, so
 * cpId and gameId come from there.
 */
package example;

import com.tencent.wapgame.SnsGame.SessionDataHolder;
import com.tencent.wapgame.sns.LoginCheck;
import com.tencent.wapgame.sns.LottNotify;
import com.tencent.wapgame.sns.LottPearl;
import com.tencent.wapgame.sns.SnsAppFace;
import com.tencent.wapgame.sns.UserFriendPage;
import com.tencent.wapgame.sns.protocol.SessionServerClient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A short walk through the SDK's static calls, against the stand-in servers (start them first).
 */
public class Example {
	public static void main(String[] args) throws Exception {
		String uid = "2f1870dbde424da7a8a26c40eaa43e45";
		String sid = "CF698470E0";

		System.out.println("user info: " + SnsAppFace.getUserInfo(uid, sid));
		UserFriendPage friends = SnsAppFace.getUserFriend(uid, 10, 1, sid);
		System.out.println("friends: " + (friends == null ? null : friends.getFriendList()));
		System.out.println("GB balance: " + SnsAppFace.doGBQuery(uid));
		System.out.println("spend 5 GB: " + SnsAppFace.doGBSub(uid, 5, 1, "example"));
		// Queried again so the printed balance can be compared with the one from before the spend.
		System.out.println("GB balance: " + SnsAppFace.doGBQuery(uid));
		System.out.println("login check: " + LoginCheck.check(SnsAppFace.getCpId(), SnsAppFace.getGameId(), uid, sid));

		LottPearl pearl = new LottPearl();
		// The pearl object is read after the call, so what PearlNotify leaves in it is what gets
		// printed.
		int ret = LottNotify.PearlNotify(SnsAppFace.getCpId(), SnsAppFace.getGameId(), uid, 2, pearl);
		System.out.println("pearl notify: " + ret + ", pearls now " + pearl.getNum());

		Map<String, String> data = new HashMap<String, String>();
		data.put("uid", uid);
		SessionServerClient sessions = SessionServerClient.getInstance();
		System.out.println("session set: " + sessions.set("example-gsid", data));
		SessionDataHolder holder = new SessionDataHolder();
		// holder.value is read right after check, so it shows what check stored for the key that
		// set wrote.
		System.out.println("session check: " + sessions.check("example-gsid", "127.0.0.1", holder) + ", uid "
				+ holder.value.getUid());

		String info = SnsAppFace.getPayInfo(uid, "1", "http://127.0.0.1:8080/", "", "");
		// The info string is Base64 and may hold characters that are not legal in a query, so it
		// is URL-encoded before it is appended.
		System.out.println("pay URL: " + SnsAppFace.getPayUrl() + "&info=" + URLEncoder.encode(info, "UTF-8"));
		// decode64 reverses getPayInfo's encryption and Base64; trim removes filler at or below
		// space around the plaintext.
		System.out.println("its info: " + SnsAppFace.decode64(info).trim());
		// the log worker threads are not daemons
		System.exit(0);
	}
}
