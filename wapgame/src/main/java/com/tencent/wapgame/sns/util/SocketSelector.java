/*
 * Builds a fixed list of socket tools from a "host:port;host:port" string and picks one per
 * request key by modulo, so a key maps to the same entry while the list is unchanged. Entries that
 * are empty, do not split into exactly two parts on ':', or fail to parse or construct are printed
 * and skipped.
 */
package com.tencent.wapgame.sns.util;

import java.util.Vector;

public class SocketSelector
{
    private Vector<jSocketTool> sockets;

    private int socNum;

    public SocketSelector(String addrs)
    {
        sockets = new Vector<jSocketTool>();

        String[] ipPorts = StringUtil.split(addrs, ";");

        jSocketTool soc = null;
        String[] ipPort = null;
        for (int i = 0 ; i < ipPorts.length; i++)
        {
             System.out.println(ipPorts[i]);
             if(ipPorts[i].length() <= 0)
             {
            	 System.out.println("ipPorts[i] is null, i: " + i);
                 continue;
             }
            
             try
             {
            	ipPort = StringUtil.split(ipPorts[i].trim(), ":");

                if(2 != ipPort.length)
                {
                    System.out.println("ipPort.length is not 2, is: " + ipPort.length);
                    continue;
                }
                 
                soc = new jSocketTool(ipPort[0], Integer.parseInt(ipPort[1])); 
                sockets.add(soc);
                System.out.println("Add a new socket");
             }
             catch(Exception e)
             {
               e.printStackTrace();
             }

        }
        // socNum is the count of entries actually created; if it is 0, both getConnection methods
        // throw ArithmeticException from the modulo.
        socNum = sockets.size();
        
        System.out.println("We create " + socNum);
    }

    public jSocketTool getConnection(int key)
    {
        // Java's % keeps the sign of key, so a negative result is flipped: key −7 with 3 sockets
        // gives −1, then index 1.
        int socSeq = key%socNum;
        if(socSeq < 0)
        {
            socSeq = -socSeq;
        }
        
        return sockets.get(socSeq);
    }

    public jSocketTool getConnection(String key)
    {
        int socSeq = hash_string(key.getBytes())%socNum;
        if(socSeq < 0)
        {
            socSeq = -socSeq;
        }
                 
        return sockets.get(socSeq);
    }

    int hash_string(byte[] data)
    {
        int hash = 0;
        
        for (int i = 0; i < data.length; i++)
        {
            // Multiplies by 5 and adds each signed byte, wrapping on overflow: the bytes 97, 98
            // give 97, then 5 × 97 + 98 = 583.
            hash = 5*hash + data[i];
        }
        
        return hash; 
    }
   
   
}
