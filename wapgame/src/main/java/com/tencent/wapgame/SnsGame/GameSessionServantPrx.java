/*
 * Declares the client-side calls to a remote game session service: checking a session id (gsid)
 * for a client address, counting alive and online users by cp, game and zone, getting a session id
 * for another cp, game and zone, and storing a map of user data. Each operation comes in four
 * forms: blocking, blocking with a context map, callback-based, and callback-based with a context
 * map. Blocking forms return an int and hand back any extra result through a holder argument.
 * Callback forms return nothing and deliver the same values through the matching callback_ method
 * of GameSessionServantPrxCallback, or through its _exception method when the reply carries a
 * nonzero code.
 */
package com.tencent.wapgame.SnsGame;

import com.qq.taf.holder.JceStringHolder;

import java.util.Map;

public  interface GameSessionServantPrx {

	/**
	 * The data holder receives the session record for gsid; in the callback form the same record
	 * arrives as the second argument of callback_check.
	 */
	public int check(String gsid, String clientIp,SessionDataHolder data );
	/**
	 * Each overload ending in Map context differs from its neighbour only by this extra map.
	 */
	public int check(String gsid, String clientIp,SessionDataHolder data , Map context);
	public void async_check(GameSessionServantPrxCallback callback, String gsid, String clientIp);
	public void async_check(GameSessionServantPrxCallback callback, String gsid, String clientIp, Map context);

	/**
	 * Adds the cp and game ids to the check, and the session record still comes back through the
	 * holder.
	 */
	public int checkWithCpid(String gsid, int cpId, int gameId, String clientIp,SessionDataHolder data );
	public int checkWithCpid(String gsid, int cpId, int gameId, String clientIp,SessionDataHolder data , Map context);
	public void async_checkWithCpid(GameSessionServantPrxCallback callback, String gsid, int cpId, int gameId, String clientIp);
	public void async_checkWithCpid(GameSessionServantPrxCallback callback, String gsid, int cpId, int gameId, String clientIp, Map context);

	/**
	 * Narrows the check further by a user id string as well as the cp and game ids.
	 */
	public int checkWithUid(String gsid, int cpId, int gameId, String uid, String clientIp,SessionDataHolder data );
	public int checkWithUid(String gsid, int cpId, int gameId, String uid, String clientIp,SessionDataHolder data , Map context);
	public void async_checkWithUid(GameSessionServantPrxCallback callback, String gsid, int cpId, int gameId, String uid, String clientIp);
	public void async_checkWithUid(GameSessionServantPrxCallback callback, String gsid, int cpId, int gameId, String uid, String clientIp, Map context);

	/**
	 * No holder is involved: the count is the int result itself, so the callback receives only
	 * ret.
	 */
	public int getAliveUserNum(int cpId, int gameId, int zoneId, int onlineTime);
	public int getAliveUserNum(int cpId, int gameId, int zoneId, int onlineTime, Map context);
	public void async_getAliveUserNum(GameSessionServantPrxCallback callback, int cpId, int gameId, int zoneId, int onlineTime);
	public void async_getAliveUserNum(GameSessionServantPrxCallback callback, int cpId, int gameId, int zoneId, int onlineTime, Map context);

	/**
	 * The session id for the destination cp, game and zone comes back in destGsid, which the
	 * callback form delivers as a plain String.
	 */
	public int getGsid(String srcGsid, int destCpId, int destGameId, int destZoneId, String clientIp,JceStringHolder destGsid);
	public int getGsid(String srcGsid, int destCpId, int destGameId, int destZoneId, String clientIp,JceStringHolder destGsid, Map context);
	public void async_getGsid(GameSessionServantPrxCallback callback, String srcGsid, int destCpId, int destGameId, int destZoneId, String clientIp);
	public void async_getGsid(GameSessionServantPrxCallback callback, String srcGsid, int destCpId, int destGameId, int destZoneId, String clientIp, Map context);

	/**
	 * The online count is the int result, so this call and getAliveUserNum share the same shape
	 * apart from onlineTime.
	 */
	public int getOnlineNum(int cpId, int gameId, int zoneId);
	public int getOnlineNum(int cpId, int gameId, int zoneId, Map context);
	public void async_getOnlineNum(GameSessionServantPrxCallback callback, int cpId, int gameId, int zoneId);
	public void async_getOnlineNum(GameSessionServantPrxCallback callback, int cpId, int gameId, int zoneId, Map context);

	/**
	 * setWithCpid takes the same map plus the cp and game ids. Both report only an int result.
	 */
	public int set(String gsid, Map<String, String> userData);
	public int set(String gsid, Map<String, String> userData, Map context);
	public void async_set(GameSessionServantPrxCallback callback, String gsid, Map<String, String> userData);
	public void async_set(GameSessionServantPrxCallback callback, String gsid, Map<String, String> userData, Map context);

	public int setWithCpid(String gsid, int cpId, int gameId, Map<String, String> userData);
	public int setWithCpid(String gsid, int cpId, int gameId, Map<String, String> userData, Map context);
	public void async_setWithCpid(GameSessionServantPrxCallback callback, String gsid, int cpId, int gameId, Map<String, String> userData);
	public void async_setWithCpid(GameSessionServantPrxCallback callback, String gsid, int cpId, int gameId, Map<String, String> userData, Map context);

}
