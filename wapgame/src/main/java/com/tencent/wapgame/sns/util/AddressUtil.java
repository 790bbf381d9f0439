package com.tencent.wapgame.sns.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AddressUtil {

	/**
	 * A literal address or a host name.
	 */
	public static InetAddress ip2Addr(String ip) throws UnknownHostException {
		return InetAddress.getByName(ip);
	}
}
