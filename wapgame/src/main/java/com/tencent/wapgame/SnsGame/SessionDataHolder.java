/*
 * Mutable box that lets the check methods send a SessionData and return the decoded one in value.
 */
package com.tencent.wapgame.SnsGame;

public final class SessionDataHolder
{
    public SessionData value;
    
    public SessionDataHolder()
    {        
    }

    public SessionDataHolder(SessionData value)
    {
        this.value = value;
    }


}
