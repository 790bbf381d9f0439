/*
 * Holds one session's uid, online time, game index and string-to-string user data, and writes them
 * to JCE streams at tags 0 to 3 in that order. readFrom reads all four back as required fields.
 * The map is decoded through a shared static template, cache_userData, which is built on first
 * use. Both constructors set the fields through the setters.
 */
package com.tencent.wapgame.SnsGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class SessionData extends JceStruct
{

    public String className()
    {
        return "SnsGame.SessionData";
    }
    
    public String uid = "";
    public int onlineTime = 0;
    public int gameIndex = 0;
    public Map<String, String> userData = null;
    
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getOnlineTime() {
		return onlineTime;
	}
	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}
	public int getGameIndex() {
		return gameIndex;
	}
	public void setGameIndex(int gameIndex) {
		this.gameIndex = gameIndex;
	}
	public Map<String, String> getUserData() {
		return userData;
	}
	public void setUserData(Map<String, String> userData) {
		this.userData = userData;
	}



	/**
	 * Passes each field's own initializer back through its setter, so a new instance keeps the
	 * declared defaults, with both ints 0 and userData null.
	 */
	public SessionData()
    {
    	setUid(this.uid);
    	setOnlineTime(this.onlineTime);
    	setGameIndex(this.gameIndex);
    	setUserData(this.userData);
    }
    public SessionData(
    		String uid,int onlineTime,int gameIndex,Map<String, String> userData)
    {
    	setUid(uid);
    	setOnlineTime(onlineTime);
    	setGameIndex(gameIndex);
    	setUserData(userData);
    }



    /**
     * Compares all four fields with JceUtil.equals. o must be a SessionData, since it is cast
     * directly.
     */
    public boolean equals(Object o)
    {
        SessionData t = (SessionData) o;
        return (
        		JceUtil.equals(this.uid, t.uid) &&
        		JceUtil.equals(this.onlineTime, t.onlineTime) &&
        		JceUtil.equals(this.gameIndex, t.gameIndex) &&
        		JceUtil.equals(this.userData, t.userData) 
        );
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    /**
     * These tags must stay in step with readFrom, or data written by one side decodes into the
     * wrong fields on the other.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.uid, 0);
        _os.write(this.onlineTime, 1);
        _os.write(this.gameIndex, 2);
        _os.write(this.userData, 3);
    }
    
    

    public void readFrom(JceInputStream _is)
    {
        setUid(_is.readString(0, true));
        // The current field value serves as the type hint that picks the int overload of read.
        setOnlineTime(_is.read(onlineTime, 1, true));
        setGameIndex(_is.read(gameIndex, 2, true));
        // The one-entry map with a String key and a String value only tells the reader which key
        // and value types to decode. Because the field is static, it is built on the first
        // readFrom and then shared by every instance.
        if (cache_userData == null) {
            cache_userData = new HashMap<String, String>();
            String defaultKey = "";
            String defaultValue = "";
            cache_userData.put(defaultKey, defaultValue);
        }
        
        // Tag 3 is required, so every encoded SessionData read here must include userData.
        setUserData((Map<String, String>)_is.read(cache_userData, 3, true));
    }

    static Map<String, String> cache_userData = null;
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uid, "uid");
        _ds.display(this.onlineTime, "onlineTime");
        _ds.display(this.gameIndex, "gameIndex");
        _ds.display(this.userData, "userData");
    }

}
