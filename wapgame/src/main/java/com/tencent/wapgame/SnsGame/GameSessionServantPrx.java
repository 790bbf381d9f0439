package com.tencent.wapgame.SnsGame;

import com.qq.taf.holder.JceStringHolder;

import java.util.Map;

/**
 * Client proxy for the game session servant. Each operation comes in four forms: blocking,
 * blocking with a context map, and an async pair whose results arrive through the matching
 * callback_ methods of GameSessionServantPrxCallback.
 */
public  interface GameSessionServantPrx {

	/**
	 * Besides the int result, check hands back a SessionData through the holder. The async form
	 * passes that SessionData to callback_check along with the result.
	 */
	public int check(String sSessionId, String sGsid,SessionDataHolder holder );
	public int check(String sSessionId, String sGsid,SessionDataHolder holder , Map context);
	public void async_check(GameSessionServantPrxCallback callback, String sSessionId, String sGsid);
	public void async_check(GameSessionServantPrxCallback callback, String sSessionId, String sGsid, Map context);

	public int checkWithCpid(String sSessionId, int iAppId, int iCpId, String sGsid,SessionDataHolder holder );
	public int checkWithCpid(String sSessionId, int iAppId, int iCpId, String sGsid,SessionDataHolder holder , Map context);
	public void async_checkWithCpid(GameSessionServantPrxCallback callback, String sSessionId, int iAppId, int iCpId, String sGsid);
	public void async_checkWithCpid(GameSessionServantPrxCallback callback, String sSessionId, int iAppId, int iCpId, String sGsid, Map context);

	public int checkWithUid(String sSessionId, int iAppId, int iCpId, String sGsid, String sOpenId,SessionDataHolder holder );
	public int checkWithUid(String sSessionId, int iAppId, int iCpId, String sGsid, String sOpenId,SessionDataHolder holder , Map context);
	public void async_checkWithUid(GameSessionServantPrxCallback callback, String sSessionId, int iAppId, int iCpId, String sGsid, String sOpenId);
	public void async_checkWithUid(GameSessionServantPrxCallback callback, String sSessionId, int iAppId, int iCpId, String sGsid, String sOpenId, Map context);

	/**
	 * getAliveUserNum and getOnlineNum report only through the int result, so their callbacks
	 * receive no other value.
	 */
	public int getAliveUserNum(int iAppId, int iCpId, int iType, int iTm);
	public int getAliveUserNum(int iAppId, int iCpId, int iType, int iTm, Map context);
	public void async_getAliveUserNum(GameSessionServantPrxCallback callback, int iAppId, int iCpId, int iType, int iTm);
	public void async_getAliveUserNum(GameSessionServantPrxCallback callback, int iAppId, int iCpId, int iType, int iTm, Map context);

	/**
	 * The output of getGsid is the destGsid string. Asynchronously it arrives as the second
	 * argument of callback_getGsid.
	 */
	public int getGsid(String sSessionId, int iAppId, int iCpId, int iPlatform, String sOpenId,JceStringHolder destGsid);
	public int getGsid(String sSessionId, int iAppId, int iCpId, int iPlatform, String sOpenId,JceStringHolder destGsid, Map context);
	public void async_getGsid(GameSessionServantPrxCallback callback, String sSessionId, int iAppId, int iCpId, int iPlatform, String sOpenId);
	public void async_getGsid(GameSessionServantPrxCallback callback, String sSessionId, int iAppId, int iCpId, int iPlatform, String sOpenId, Map context);

	public int getOnlineNum(int iAppId, int iCpId, int iPlatform);
	public int getOnlineNum(int iAppId, int iCpId, int iPlatform, Map context);
	public void async_getOnlineNum(GameSessionServantPrxCallback callback, int iAppId, int iCpId, int iPlatform);
	public void async_getOnlineNum(GameSessionServantPrxCallback callback, int iAppId, int iCpId, int iPlatform, Map context);

	/**
	 * setWithCpid takes the same map plus the app and cp ids. Both report only an int result.
	 */
	public int set(String sGsid, Map<String, String> mData);
	public int set(String sGsid, Map<String, String> mData, Map context);
	public void async_set(GameSessionServantPrxCallback callback, String sGsid, Map<String, String> mData);
	public void async_set(GameSessionServantPrxCallback callback, String sGsid, Map<String, String> mData, Map context);

	public int setWithCpid(String sGsid, int iAppId, int iCpId, Map<String, String> mData);
	public int setWithCpid(String sGsid, int iAppId, int iCpId, Map<String, String> mData, Map context);
	public void async_setWithCpid(GameSessionServantPrxCallback callback, String sGsid, int iAppId, int iCpId, Map<String, String> mData);
	public void async_setWithCpid(GameSessionServantPrxCallback callback, String sGsid, int iAppId, int iCpId, Map<String, String> mData, Map context);

}
