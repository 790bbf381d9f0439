// Stand-in for the RPC library's call-statistics result codes.
package com.qq.taf.proxy;

public enum StatResult {
	STAT_SUCC, STAT_EXCE, STAT_TIMEOUT
}
