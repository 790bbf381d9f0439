/*
 * Wraps a single string as a struct that JCE streams can carry, storing it at tag 0 in both
 * writeTo and readFrom. Ordering, equality and hashing all look only at that string, so they agree
 * with each other.
 */
package com.tencent.wapgame.SnsGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.Arrays;

public final class MapKey extends JceStruct
{

    public String className()
    {
        return "SnsGame.MapKey";
    }
    
    
    
    public String s = "";
    public String getS() {
		return s;
	}
	public void setS(String s) {
		this.s = s;
	}

	public MapKey()
    {
    	setS(this.s);
    }
    public MapKey(String s)
    {
    	setS(s);
    }



    /**
     * The one-element array and its loop return the first non-zero comparison, and with a single
     * field that is just the comparison of s.
     */
    public int compareTo(MapKey o)
    {
        int[] r = { 0 };

        r[0] = JceUtil.compareTo(this.s, o.s);
        for(int i=0; i<r.length;i++) {
            if (r[i] != 0) {
                return r[i];
            }
        }
        return 0;
    }

    public boolean equals(Object o)
    {
        MapKey t = (MapKey) o;
        return (JceUtil.equals(this.s, t.s));
    }

    /**
     * Arrays.hashCode over one element gives 31 + JceUtil.hashCode(s), so keys with equal s hash
     * alike, in line with equals.
     */
    public int hashCode() {
        int[] hc = { 0 };

        hc[0] = JceUtil.hashCode(this.s);
        return Arrays.hashCode(hc);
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

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.s, 0);
    }

    public void readFrom(JceInputStream _is)
    {
    	// Tag 0 is read as required, matching the tag writeTo uses.
    	setS(_is.readString(0, true));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.s, "s");
    }

}
