/*
 * Receives the reply to an asynchronous session-service call and turns it into a call on one
 * abstract method, which a caller subclasses to get results. _onDispatch looks up the operation
 * name in a sorted name table, and the index it finds selects one of eight switch cases. A nonzero
 * iRet in the reply goes to that operation's _exception method and is returned. Otherwise the body
 * in sBuffer is decoded with sServerEncoding, the int result at tag 0 and any out value are read,
 * and the plain callback is invoked. Unknown names return -1 and reach no callback.
 */
package com.tencent.wapgame.SnsGame;

import com.qq.taf.ResponsePacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.proxy.ServantProxyCallback;

import java.util.Arrays;

public abstract class GameSessionServantPrxCallback extends ServantProxyCallback
{
    /**
     * Must stay in sorted order, because _onDispatch finds names by binary search, and each
     * position must equal the case number that handles that operation; inserting a name shifts
     * every later index.
     */
    protected String[] __SnsGame__GameSessionServant_all=new String[]{"check","checkWithCpid","checkWithUid","getAliveUserNum","getGsid","getOnlineNum","set","setWithCpid"};

	/**
	 * Charset for strings decoded from later replies; it is GBK unless setServerEncoding replaces
	 * it.
	 */
	protected String sServerEncoding = "GBK";

	/**
	 * Takes effect on the next dispatch, since each case reads the field when it builds its
	 * stream; the result is a fixed 0.
	 */
	public int setServerEncoding(String se)
	{
		sServerEncoding = se;
		return 0;
	}

    public abstract void callback_check(int ret, SessionData data);
	public abstract void callback_check_exception(int ret);

    public abstract void callback_checkWithCpid(int ret, SessionData data);
	public abstract void callback_checkWithCpid_exception(int ret);

    public abstract void callback_checkWithUid(int ret, SessionData data);
	public abstract void callback_checkWithUid_exception(int ret);

    public abstract void callback_getAliveUserNum(int ret);
	public abstract void callback_getAliveUserNum_exception(int ret);

    public abstract void callback_getGsid(int ret, String destGsid);
	public abstract void callback_getGsid_exception(int ret);

    public abstract void callback_getOnlineNum(int ret);
	public abstract void callback_getOnlineNum_exception(int ret);

    public abstract void callback_set(int ret);
	public abstract void callback_set_exception(int ret);

    public abstract void callback_setWithCpid(int ret);
	public abstract void callback_setWithCpid_exception(int ret);

    /**
     * Returns 0 after a decoded callback, the server's nonzero iRet after an exception callback,
     * or -1 when the name is not in the table. Being final, it cannot be overridden, so subclasses
     * supply only the callbacks.
     */
    public final int _onDispatch(String sFuncName, ResponsePacket response)
    {
    	// For example, "getGsid" is found at index 4 and handled by case 4, while a name not in
    	// the table yields a negative insertion point.
    	int iPos = Arrays.binarySearch(__SnsGame__GameSessionServant_all, sFuncName);
        // The bound 8 is the table length and must change along with it.
        if( iPos < 0 || iPos >= 8)
		{
			return -1;
		}

        switch( iPos )
        {
        case 0:
			{
				if( response.iRet != 0 )
				{
					callback_check_exception(response.iRet);
					return response.iRet;
				}

				JceInputStream _is = new JceInputStream(response.sBuffer);
				// Set before any read, so strings inside SessionData are decoded with the chosen
				// charset.
				_is.setServerEncoding(sServerEncoding);
				int _ret = 0;
				// Tag 0 holds the operation's int return value, and out values follow at their own
				// tags.
				_ret = _is.read(_ret, 0, true);
		com.tencent.wapgame.SnsGame.SessionData data = new com.tencent.wapgame.SnsGame.SessionData();
		// An out value sits at the tag equal to its parameter position. For check, gsid is 1,
		// clientIp is 2 and data is 3, which gives tag 3. checkWithCpid uses tag 5, and
		// checkWithUid and getGsid use tag 6.
		data = (com.tencent.wapgame.SnsGame.SessionData)_is.read(data, 3, true);

				callback_check(_ret, data);
			}
            break;
        case 1:
			{
				if( response.iRet != 0 )
				{
					callback_checkWithCpid_exception(response.iRet);
					return response.iRet;
				}

				JceInputStream _is = new JceInputStream(response.sBuffer);
				_is.setServerEncoding(sServerEncoding);
				int _ret = 0;
				_ret = _is.read(_ret, 0, true);
		com.tencent.wapgame.SnsGame.SessionData data = new com.tencent.wapgame.SnsGame.SessionData();
		data = (com.tencent.wapgame.SnsGame.SessionData)_is.read(data, 5, true);

				callback_checkWithCpid(_ret, data);
			}
            break;
        case 2:
			{
				if( response.iRet != 0 )
				{
					callback_checkWithUid_exception(response.iRet);
					return response.iRet;
				}

				JceInputStream _is = new JceInputStream(response.sBuffer);
				_is.setServerEncoding(sServerEncoding);
				int _ret = 0;
				_ret = _is.read(_ret, 0, true);
		com.tencent.wapgame.SnsGame.SessionData data = new com.tencent.wapgame.SnsGame.SessionData();
		data = (com.tencent.wapgame.SnsGame.SessionData)_is.read(data, 6, true);

				callback_checkWithUid(_ret, data);
			}
            break;
        case 3:
			{
				if( response.iRet != 0 )
				{
					callback_getAliveUserNum_exception(response.iRet);
					return response.iRet;
				}

				// getAliveUserNum, like getOnlineNum, set and setWithCpid, has no out value, so
				// only tag 0 is read.
				JceInputStream _is = new JceInputStream(response.sBuffer);
				_is.setServerEncoding(sServerEncoding);
				int _ret = 0;
				_ret = _is.read(_ret, 0, true);

				callback_getAliveUserNum(_ret);
			}
            break;
        case 4:
			{
				if( response.iRet != 0 )
				{
					callback_getGsid_exception(response.iRet);
					return response.iRet;
				}

				JceInputStream _is = new JceInputStream(response.sBuffer);
				_is.setServerEncoding(sServerEncoding);
				int _ret = 0;
				_ret = _is.read(_ret, 0, true);
				String destGsid = "";
				destGsid = _is.read(destGsid, 6, true);

				callback_getGsid(_ret, destGsid);
			}
            break;
        case 5:
			{
				if( response.iRet != 0 )
				{
					callback_getOnlineNum_exception(response.iRet);
					return response.iRet;
				}

				JceInputStream _is = new JceInputStream(response.sBuffer);
				_is.setServerEncoding(sServerEncoding);
				int _ret = 0;
				_ret = _is.read(_ret, 0, true);

				callback_getOnlineNum(_ret);
			}
            break;
        case 6:
			{
				if( response.iRet != 0 )
				{
					callback_set_exception(response.iRet);
					return response.iRet;
				}

				JceInputStream _is = new JceInputStream(response.sBuffer);
				_is.setServerEncoding(sServerEncoding);
				int _ret = 0;
				_ret = _is.read(_ret, 0, true);

				callback_set(_ret);
			}
            break;
        case 7:
			{
				if( response.iRet != 0 )
				{
					callback_setWithCpid_exception(response.iRet);
					return response.iRet;
				}

				JceInputStream _is = new JceInputStream(response.sBuffer);
				_is.setServerEncoding(sServerEncoding);
				int _ret = 0;
				_ret = _is.read(_ret, 0, true);

				callback_setWithCpid(_ret);
			}
            break;
        }
        // Reached only after a successful decode and callback; the switch needs no default because
        // the bounds check has already rejected every other index.
        return 0;
    }

}
