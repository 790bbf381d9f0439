/*
 * Mutable box whose MapKey value a call can read and replace.
 */
package com.tencent.wapgame.SnsGame;

public final class MapKeyHolder
{
    public MapKey value;
    
    public MapKeyHolder()
    {        
    }

    public MapKeyHolder(MapKey value)
    {
        this.value = value;
    }


}
