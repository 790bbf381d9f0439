/*
 * Writes one SQL statement to the cpsql_invoke log, prefixed by a comment holding getCpId(), the
 * database host, port and current time in milliseconds, then a use statement for db_name. An empty
 * db_name or sqlstr is logged to the tencent logger and returns false. Otherwise the method
 * returns true, even if building or logging the line throws.
 */
package com.tencent.wapgame.sns;

import com.tencent.wapgame.sns.util.log.Logger;

public class Logdbsql 
extends SnsAppFace
{
	private static final Logger sqllogger = Logger.getLogger("cpsql_invoke");
	private static final Logger sqllocallogger = Logger.getLogger("tencent");

	public static boolean Sqllog(String db_name, String db_ip, int db_port, String sqlstr){

		if (db_name == "" || db_name.equals("")) {
			sqllocallogger.error("db_name input null");
			return false;
		}	
		if(sqlstr == "" || sqlstr.equals("")){
			sqllocallogger.error("sqlstr input null");
			return false;
		}
		
		long operate_time = System.currentTimeMillis();

		try{
			String strmsg = "\r\n/*" + getCpId() + "|" + db_ip + "|" + db_port + "|" + operate_time + "*/ use " + db_name +";" + sqlstr + ";";
			sqllogger.debug(strmsg);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		return true;

	}
}
