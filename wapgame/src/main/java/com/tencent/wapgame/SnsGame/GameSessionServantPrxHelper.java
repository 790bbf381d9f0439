/*
 * Client proxy for a remote session service, with a blocking form and an async_ form for each
 * remote operation, and an overload of each that supplies a fresh empty context from
 * __defaultContext. The blocking form packs its arguments into a JceOutputStream under tags
 * numbered from 1 and sends the bytes through the inherited taf_invoke under the operation name.
 * It then decodes the int result from tag 0 of the reply and, where there is a holder argument,
 * the out-value from the same tag the holder used in the request. The async_ form packs the same
 * inputs but leaves the holder out, and passes the callback to taf_invokeAsync instead of decoding
 * a reply. Every stream, in both directions, uses the encoding held in sServerEncoding.
 */
package com.tencent.wapgame.SnsGame;

import com.qq.taf.holder.JceStringHolder;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.proxy.ServantProxy;

import java.util.HashMap;
import java.util.Map;

public final class GameSessionServantPrxHelper extends ServantProxy implements GameSessionServantPrx
{
    /**
     * Passes the hash code to the inherited proxy and returns this proxy, so the call can sit in
     * front of an operation, as in prx.taf_hash(id).check(...).
     */
    public GameSessionServantPrxHelper taf_hash(int hashCode)
    {
        super.taf_hash(hashCode);
        return this;
    }

    /**
     * Builds a new empty map on every call, so the context used by the short overloads is never
     * shared between calls, and nothing one call adds to it reaches the next.
     */
    public Map __defaultContext()
    {
        HashMap _ctx = new HashMap();
        return _ctx;
    }
    /**
     * Character encoding applied to strings on both the request and the reply streams. It is read
     * each time a stream is created, so a change through setServerEncoding only affects streams
     * built afterwards.
     */
    protected String sServerEncoding = "GBK";
    
    /**
     * Always returns 0, so the return value carries no error state.
     */
    public int setServerEncoding(String se)
    {
    	this.sServerEncoding =  se;
        return 0;
    }
    
    
    public int check(String gsid,String clientIp,SessionDataHolder data)
    {
        return this.check(gsid, clientIp, data, this.__defaultContext());
    }
    public int check(String gsid,String clientIp,SessionDataHolder data, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(clientIp, 2);
        // A null holder value is skipped rather than written, so the request then carries no input
        // at tag 3.
        if (data.value != null)
        {
            _os.write(data.value, 3);
        }
        // Turns what the stream wrote into the byte array that taf_invoke sends.
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        byte[] _returnSBuffer = this.taf_invoke("check", _sBuffer, __ctx, status);
        JceInputStream _is = new JceInputStream(_returnSBuffer);
        // Reply strings are decoded with the same encoding that was used to write the request.
        _is.setServerEncoding(this.sServerEncoding);
        int _ret = 0;
        // Tag 0 carries the operation's int result, and the true flag marks it as required in the
        // reply.
        _ret = _is.read(_ret, 0, true);
        // The fresh SessionData only tells the reader which struct type to decode at tag 3. The
        // value actually kept is the decoded result assigned on the next line, so whatever the
        // caller put in the holder is replaced.
        data.value = new SessionData();
        data.value = (SessionData)_is.read(data.value , 3, true);
        return _ret;
    }
    
    public void async_check(GameSessionServantPrxCallback callback,String gsid,String clientIp)
    {
        this.async_check(callback, gsid, clientIp, this.__defaultContext());
    }
    /**
     * Sends the same tags 1 and 2 as the blocking check, with no SessionData because this form has
     * no holder. The reply is handled through the callback given to taf_invokeAsync rather than
     * returned.
     */
    public void async_check(GameSessionServantPrxCallback callback,String gsid,String clientIp, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(clientIp, 2);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        this.taf_invokeAsync(callback, "check", _sBuffer, __ctx, status);
    };
    
    
    public int checkWithCpid(String gsid,int cpId,int gameId,String clientIp,SessionDataHolder data)
    {
        return this.checkWithCpid(gsid, cpId, gameId, clientIp, data, this.__defaultContext());
    }
    /**
     * Same flow as check, with two extra int fields: gsid 1, cpId 2, gameId 3, clientIp 4, and the
     * holder's SessionData at 5 when non-null. The reply's SessionData is read back from tag 5 as
     * well, so the request and reply tags for the holder stay equal.
     */
    public int checkWithCpid(String gsid,int cpId,int gameId,String clientIp,SessionDataHolder data, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(cpId, 2);
        _os.write(gameId, 3);
        _os.write(clientIp, 4);
        if (data.value != null)
        {
            _os.write(data.value, 5);
        }
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        byte[] _returnSBuffer = this.taf_invoke("checkWithCpid", _sBuffer, __ctx, status);
        JceInputStream _is = new JceInputStream(_returnSBuffer);
        _is.setServerEncoding(this.sServerEncoding);
        int _ret = 0;
        _ret = _is.read(_ret, 0, true);
        // Template for the struct read from tag 5, replaced by the decoded value on the next line.
        data.value = new SessionData();
        data.value = (SessionData)_is.read(data.value , 5, true);
        return _ret;
    }
    
    public void async_checkWithCpid(GameSessionServantPrxCallback callback,String gsid,int cpId,int gameId,String clientIp)
    {
        this.async_checkWithCpid(callback, gsid, cpId, gameId, clientIp, this.__defaultContext());
    }
    /**
     * Carries tags 1 to 4 as in the blocking form, with no holder field at tag 5.
     */
    public void async_checkWithCpid(GameSessionServantPrxCallback callback,String gsid,int cpId,int gameId,String clientIp, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(cpId, 2);
        _os.write(gameId, 3);
        _os.write(clientIp, 4);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        this.taf_invokeAsync(callback, "checkWithCpid", _sBuffer, __ctx, status);
    };
    
    
    public int checkWithUid(String gsid,int cpId,int gameId,String uid,String clientIp,SessionDataHolder data)
    {
        return this.checkWithUid(gsid, cpId, gameId, uid, clientIp, data, this.__defaultContext());
    }
    /**
     * Tags here are gsid 1, cpId 2, gameId 3, uid 4, clientIp 5 and holder 6. Unlike
     * checkWithCpid, clientIp sits at 5 because uid takes 4, so tag numbers are fixed per
     * operation and can't be copied from a neighbouring method.
     */
    public int checkWithUid(String gsid,int cpId,int gameId,String uid,String clientIp,SessionDataHolder data, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(cpId, 2);
        _os.write(gameId, 3);
        _os.write(uid, 4);
        _os.write(clientIp, 5);
        if (data.value != null)
        {
            _os.write(data.value, 6);
        }
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        byte[] _returnSBuffer = this.taf_invoke("checkWithUid", _sBuffer, __ctx, status);
        JceInputStream _is = new JceInputStream(_returnSBuffer);
        _is.setServerEncoding(this.sServerEncoding);
        int _ret = 0;
        _ret = _is.read(_ret, 0, true);
        // Template for the struct read from tag 6, which the caller receives in place of whatever
        // the holder held before.
        data.value = new SessionData();
        data.value = (SessionData)_is.read(data.value , 6, true);
        return _ret;
    }
    
    public void async_checkWithUid(GameSessionServantPrxCallback callback,String gsid,int cpId,int gameId,String uid,String clientIp)
    {
        this.async_checkWithUid(callback, gsid, cpId, gameId, uid, clientIp, this.__defaultContext());
    }
    /**
     * Sends tags 1 to 5 only, because there is no holder whose value could go at tag 6.
     */
    public void async_checkWithUid(GameSessionServantPrxCallback callback,String gsid,int cpId,int gameId,String uid,String clientIp, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(cpId, 2);
        _os.write(gameId, 3);
        _os.write(uid, 4);
        _os.write(clientIp, 5);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        this.taf_invokeAsync(callback, "checkWithUid", _sBuffer, __ctx, status);
    };
    
    
    public int getAliveUserNum(int cpId,int gameId,int zoneId,int onlineTime)
    {
        return this.getAliveUserNum(cpId, gameId, zoneId, onlineTime, this.__defaultContext());
    }
    /**
     * There is no holder, so the int read from reply tag 0 is the whole result and is returned
     * unchanged. Request tags are cpId 1, gameId 2, zoneId 3 and onlineTime 4.
     */
    public int getAliveUserNum(int cpId,int gameId,int zoneId,int onlineTime, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(zoneId, 3);
        _os.write(onlineTime, 4);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        byte[] _returnSBuffer = this.taf_invoke("getAliveUserNum", _sBuffer, __ctx, status);
        JceInputStream _is = new JceInputStream(_returnSBuffer);
        _is.setServerEncoding(this.sServerEncoding);
        int _ret = 0;
        _ret = _is.read(_ret, 0, true);
        return _ret;
    }
    
    public void async_getAliveUserNum(GameSessionServantPrxCallback callback,int cpId,int gameId,int zoneId,int onlineTime)
    {
        this.async_getAliveUserNum(callback, cpId, gameId, zoneId, onlineTime, this.__defaultContext());
    }
    /**
     * Same four tagged ints as the blocking form, with the reply going to the callback.
     */
    public void async_getAliveUserNum(GameSessionServantPrxCallback callback,int cpId,int gameId,int zoneId,int onlineTime, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(zoneId, 3);
        _os.write(onlineTime, 4);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        this.taf_invokeAsync(callback, "getAliveUserNum", _sBuffer, __ctx, status);
    };
    
    
    public int getGsid(String srcGsid,int destCpId,int destGameId,int destZoneId,String clientIp,JceStringHolder destGsid)
    {
        return this.getGsid(srcGsid, destCpId, destGameId, destZoneId, clientIp, destGsid, this.__defaultContext());
    }
    /**
     * destGsid is an in-out string holder: its current value is sent at tag 6 only when non-null,
     * and on return it is overwritten with the string at reply tag 6. Example: with destGsid.value
     * null, the request holds tags 1 to 5, and after the call destGsid.value holds the string the
     * server put at tag 6.
     */
    public int getGsid(String srcGsid,int destCpId,int destGameId,int destZoneId,String clientIp,JceStringHolder destGsid, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(srcGsid, 1);
        _os.write(destCpId, 2);
        _os.write(destGameId, 3);
        _os.write(destZoneId, 4);
        _os.write(clientIp, 5);
        if (destGsid.value != null)
        {
            _os.write(destGsid.value, 6);
        }
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        byte[] _returnSBuffer = this.taf_invoke("getGsid", _sBuffer, __ctx, status);
        JceInputStream _is = new JceInputStream(_returnSBuffer);
        _is.setServerEncoding(this.sServerEncoding);
        int _ret = 0;
        _ret = _is.read(_ret, 0, true);
        // The empty string only selects the String overload of read. The decoded value on the next
        // line replaces it.
        destGsid.value = "";
        destGsid.value = _is.read(destGsid.value , 6, true);
        return _ret;
    }
    
    public void async_getGsid(GameSessionServantPrxCallback callback,String srcGsid,int destCpId,int destGameId,int destZoneId,String clientIp)
    {
        this.async_getGsid(callback, srcGsid, destCpId, destGameId, destZoneId, clientIp, this.__defaultContext());
    }
    /**
     * Sends tags 1 to 5 as in the blocking form, with no destGsid value at tag 6.
     */
    public void async_getGsid(GameSessionServantPrxCallback callback,String srcGsid,int destCpId,int destGameId,int destZoneId,String clientIp, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(srcGsid, 1);
        _os.write(destCpId, 2);
        _os.write(destGameId, 3);
        _os.write(destZoneId, 4);
        _os.write(clientIp, 5);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        this.taf_invokeAsync(callback, "getGsid", _sBuffer, __ctx, status);
    };
    
    
    public int getOnlineNum(int cpId,int gameId,int zoneId)
    {
        return this.getOnlineNum(cpId, gameId, zoneId, this.__defaultContext());
    }
    /**
     * Request tags are cpId 1, gameId 2 and zoneId 3. The int from reply tag 0 is returned
     * directly.
     */
    public int getOnlineNum(int cpId,int gameId,int zoneId, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(zoneId, 3);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        byte[] _returnSBuffer = this.taf_invoke("getOnlineNum", _sBuffer, __ctx, status);
        JceInputStream _is = new JceInputStream(_returnSBuffer);
        _is.setServerEncoding(this.sServerEncoding);
        int _ret = 0;
        _ret = _is.read(_ret, 0, true);
        return _ret;
    }
    
    public void async_getOnlineNum(GameSessionServantPrxCallback callback,int cpId,int gameId,int zoneId)
    {
        this.async_getOnlineNum(callback, cpId, gameId, zoneId, this.__defaultContext());
    }
    public void async_getOnlineNum(GameSessionServantPrxCallback callback,int cpId,int gameId,int zoneId, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(zoneId, 3);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        this.taf_invokeAsync(callback, "getOnlineNum", _sBuffer, __ctx, status);
    };
    
    
    public int set(String gsid,Map<String, String> userData)
    {
        return this.set(gsid, userData, this.__defaultContext());
    }
    /**
     * userData is written as a string map at tag 2. The reply holds only the tag 0 int, so nothing
     * the caller passed in is updated.
     */
    public int set(String gsid,Map<String, String> userData, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(userData, 2);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        byte[] _returnSBuffer = this.taf_invoke("set", _sBuffer, __ctx, status);
        JceInputStream _is = new JceInputStream(_returnSBuffer);
        _is.setServerEncoding(this.sServerEncoding);
        int _ret = 0;
        _ret = _is.read(_ret, 0, true);
        return _ret;
    }
    
    public void async_set(GameSessionServantPrxCallback callback,String gsid,Map<String, String> userData)
    {
        this.async_set(callback, gsid, userData, this.__defaultContext());
    }
    /**
     * Same two fields as the blocking set, with the outcome delivered through the callback.
     */
    public void async_set(GameSessionServantPrxCallback callback,String gsid,Map<String, String> userData, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(userData, 2);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        this.taf_invokeAsync(callback, "set", _sBuffer, __ctx, status);
    };
    
    
    public int setWithCpid(String gsid,int cpId,int gameId,Map<String, String> userData)
    {
        return this.setWithCpid(gsid, cpId, gameId, userData, this.__defaultContext());
    }
    /**
     * Tags are gsid 1, cpId 2, gameId 3 and userData 4. The returned int comes from reply tag 0,
     * and there is no out-value.
     */
    public int setWithCpid(String gsid,int cpId,int gameId,Map<String, String> userData, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(cpId, 2);
        _os.write(gameId, 3);
        _os.write(userData, 4);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        byte[] _returnSBuffer = this.taf_invoke("setWithCpid", _sBuffer, __ctx, status);
        JceInputStream _is = new JceInputStream(_returnSBuffer);
        _is.setServerEncoding(this.sServerEncoding);
        int _ret = 0;
        _ret = _is.read(_ret, 0, true);
        return _ret;
    }
    
    public void async_setWithCpid(GameSessionServantPrxCallback callback,String gsid,int cpId,int gameId,Map<String, String> userData)
    {
        this.async_setWithCpid(callback, gsid, cpId, gameId, userData, this.__defaultContext());
    }
    /**
     * Sends the same four tagged fields as setWithCpid, and the callback takes the place of the
     * returned int.
     */
    public void async_setWithCpid(GameSessionServantPrxCallback callback,String gsid,int cpId,int gameId,Map<String, String> userData, Map __ctx)
    {
        JceOutputStream _os = new JceOutputStream(0);
        _os.setServerEncoding(this.sServerEncoding);
        _os.write(gsid, 1);
        _os.write(cpId, 2);
        _os.write(gameId, 3);
        _os.write(userData, 4);
        byte[] _sBuffer = JceUtil.getJceBufArray(_os.getByteBuffer());
        HashMap<String, String> status = new HashMap<String, String>();
        this.taf_invokeAsync(callback, "setWithCpid", _sBuffer, __ctx, status);
    };
    

}
