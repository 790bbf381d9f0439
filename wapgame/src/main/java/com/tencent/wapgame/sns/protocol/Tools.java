/*
 * Static helpers for a binary network protocol and its strings, with no instance state; only the
 * CHARS table is shared. Values are written into caller-supplied byte arrays in big-endian or
 * little-endian order, and read back by treating each byte as unsigned before combining. The
 * character readers build on getShortData and getHShortData, and getNetCharsData and getCharsData
 * choose a byte order from a two-byte marker. Other helpers convert strings to UTF-16, UTF-8 and
 * percent-encoding, convert IPv4 addresses between number and text, produce hex dumps, and split
 * or replace text. Most methods index the arrays directly without checking, so callers must size
 * them, or an ArrayIndexOutOfBoundsException follows.
 */
package com.tencent.wapgame.sns.protocol;

import java.util.Date;
import java.util.Random;

/*******************************************************************************
 * @brief 对象:一些应用工具的集合类 
 ******************************************************************************/
public class Tools   {

	// * 打印字符串，用[debug info]开头来做标志 */
	public static void debug(String info){
		System.out.println("[debug info]:"+info);
	}
	 
	//* 产生随机字符串 */
	private static char []CHARS={'1', '2', '3', '4', '5', '6', '7', '8', '9', '0',
	                        					'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P',
	                        					'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L', 
	                        					'Z', 'X', 'C', 'V', 'B', 'N', 'M'};	
	/**
	 * Each character is drawn uniformly from the 36 entries of CHARS (digits and uppercase
	 * letters) by a new Random. A size of zero or less returns "".
	 */
	public static String getRandomString(int size){
		Random r = new Random();
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<size; ++i){
			sb.append(CHARS[r.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	// [breif] 返回一个可能的QQ号码,参数是一个可能是QQ号的字符串 
	public static int isQQNum(String strUserID){
	    try{
	        // Accepts only strings of at least five characters whose value is 10001 or more, so
	        // "10001" gives 10001, while "00123" passes the length test but parses to 123 and
	        // gives 0. Text that is not numeric, values outside int range and null all end in the
	        // catch and return 0.
	        if(strUserID.length()<5||Integer.parseInt(strUserID)<10001)
	            return 0;
	        return Integer.parseInt(strUserID);
	    }catch(Exception ext){
	        debug("error in isQQNum(): wrong numberformat");
	        debug(ext.getMessage());
	        return 0;
	    }
	}
	public static int isQQNum( int nUserID){
		// The comparison here is strictly greater, so 10001 itself maps to 0.
		return (nUserID>10001)?nUserID:0;
	}

	// [breif] 把字符数组转化为网络字节序数组,即从小尾变为大尾
	public static void GetByteFromChars( byte[] des, int iDesStart, char[] src, int iStart, int iLen){
		// Each char becomes two bytes, high byte first, so des needs room for iDesStart + 2*iLen
		// bytes. The cast to short keeps all 16 bits.
		for( int i=0; i<iLen; ++i)
			Word2Byte( des, iDesStart+i*2, (short)src[iStart+i]);
	}

	// * 拷贝字符串 */
	public static void convert(byte[] des, int iStart, char[] src,  int iLen){
		for( int i=0; i<iLen; ++i)
			des[iStart+i] = (byte)src[i];
	}
	// * 拷贝字节数组 */
	public static void convert(char[] des, int iStart, byte[] src, int iLen){
		for( int i=0; i<iLen; ++i)
			des[iStart+i] = (char)src[i];
	}
	// * 拷贝字符串 */
	public static void copyString(char[] des, int iStart, char[] src, int iLen){
		for( int i=0; i<iLen; ++i)
			des[iStart+i] = src[i];
	}
	// * 拷贝字节空间 */
	public static void copyData(byte[] des, int iStart, byte[] src, int iLen){
		for( int i=0; i<iLen; ++i)
			des[iStart+i] = src[i];
	}
	// * 拷贝字节空间 */
	public static void copyData(byte[] des, int iStart, byte[] src, int iSrcStart, int iLen){
		for( int i=0; i<iLen; ++i)
			des[iStart+i] = src[iSrcStart+i];
	}
	// * 拷贝字符数组到字节空间,存储顺序和网络数据一致，即为Big Endian */
	public static void copyData(byte[] des, int iStart, char[] src, int iLen){
		for( int i=0; i<iLen; ++i){
			// The high byte goes first, as in Word2Byte; des needs 2*iLen bytes from iStart.
			des[iStart+i*2] = (byte)((src[i]) >>8 );
			des[iStart+i*2+1] = (byte)(src[i]);
		}
	}
	
	// * Word2Byte 一个16bit的字变成2个8bit的字节,为网络字节序,由它到网络上去 */
	public static void Word2Byte( byte[] des, int iStart, short src){
		// The Word2Byte and Word2LEByte overloads are chosen by the static type of src: an int
		// argument writes four bytes, so a 16-bit field needs an explicit (short) cast.
		des[iStart] = (byte)(src>>8);
		des[iStart+1] = (byte)(src);
	}
	// * Word2LEByte 一个16bit的字变成2个8bit的字节,为小尾字节序 */
	public static void Word2LEByte( byte[] des, int iStart, short src){
		des[iStart] = (byte)(src);
		des[iStart+1] = (byte)(src>>8);
	}

	// * Int2Byte 一个32bit的字变成4个8bit的字节,为网络字节序,由它到网络上去 */
	public static void Word2Byte( byte[] des, int iStart, int src){
		// Bytes go from most to least significant, e.g. 0x01020304 is written as 01 02 03 04.
		des[iStart] = (byte)(src>>24);
		des[iStart+1] = (byte)(src>>16);
		des[iStart+2] = (byte)(src>>8);
		des[iStart+3] = (byte)(src);
	}
	// * Int2LEByte 一个32bit的字变成4个8bit的字节,为小尾字节序 */
	public static void Word2LEByte( byte[] des, int iStart, int src){
		// The reverse of the big-endian int writer: 0x01020304 is written as 04 03 02 01.
		des[iStart] = (byte)(src);
		des[iStart+1] = (byte)(src>>8);
		des[iStart+2] = (byte)(src>>16);
		des[iStart+3] = (byte)(src>>24);
	}	
	// * Long2Byte 一个64bit的字变成8个8bit的字节,为网络字节序,由它到网络上去  */
	public static void Word2Byte( byte[] des, int iStart, long src){
		des[iStart] = (byte)(src>>56);
		des[iStart+1] = (byte)(src>>48);
		des[iStart+2] = (byte)(src>>40);
		des[iStart+3] = (byte)(src>>32);
		des[iStart+4] = (byte)(src>>24);
		des[iStart+5] = (byte)(src>>16);
		des[iStart+6] = (byte)(src>>8);
		des[iStart+7] = (byte)(src);
	}
	// * Long2LEByte 一个64bit的字变成8个8bit的字节,为小尾字节序  */
	public static void Word2LEByte( byte[] des, int iStart, long src){
		des[iStart] =  (byte)(src);
		des[iStart+1] = (byte)(src>>8);
		des[iStart+2] = (byte)(src>>16);
		des[iStart+3] = (byte)(src>>24);
		des[iStart+4] = (byte)(src>>32);
		des[iStart+5] = (byte)(src>>40);
		des[iStart+6] = (byte)(src>>48);
		des[iStart+7] = (byte)(src>>56);
	}
	
	// * 由网络字节序数组获得一个Short值 */
	public static short getShortData( byte[] buf, int iStart){
		// Each byte is made unsigned by adding 256 when negative, then the two are joined high
		// byte first and truncated to short, so FF FE reads as -2 and FF FF as -1.
		long result =0;
		long tmp = 0;
		if( buf[iStart]>=0)
			tmp = buf[iStart];
		else 
			tmp = 256 + buf[iStart];
		result=tmp;
		result <<=8;
		if( buf[iStart+1]>=0)
			tmp = buf[iStart+1];
		else 
			tmp = 256 + buf[iStart+1];
		result += tmp;
		return (short)result;
	}
	// * 由网络字节序数组获得一个Integer值 */
	public static  int getIntData( byte[] buf, int iStart){
		// The sum can reach 0xFFFFFFFF in the long, and the final cast wraps it, so 80 00 00 00
		// reads as Integer.MIN_VALUE.
		long tmp = 0;
		if( buf[iStart]>=0)
			tmp = buf[iStart];
		else 
			tmp = 256 + buf[iStart];
		long result = tmp;
		result <<=8;
		if( buf[iStart+1]>=0)
			tmp = buf[iStart+1];
		else 
			tmp = 256 + buf[iStart+1];
		result += tmp;
		result <<=8;
		if( buf[iStart+2]>=0)
			tmp = buf[iStart+2];
		else 
			tmp = 256 + buf[iStart+2];
		result += tmp;
		result <<=8;
		if( buf[iStart+3]>=0)
			tmp = buf[iStart+3];
		else 
			tmp = 256 + buf[iStart+3];
		result += tmp;
		return (int)result;
	}
	// * 由网络字节序数组的4个字节获得一个无符号的long值  */
	public static long getLongData( byte[] buf, int iStart){
		// Reads only four bytes and keeps the result unsigned, so FF FF FF FF gives 4294967295,
		// where getIntData gives -1.
		long tmp = 0;
		if( buf[iStart]>=0)
			tmp = buf[iStart];
		else 
			tmp = 256 + buf[iStart];
		long result = tmp;
		result <<=8;
		if( buf[iStart+1]>=0)
			tmp = buf[iStart+1];
		else 
			tmp = 256 + buf[iStart+1];
		result += tmp;
		result <<=8;
		if( buf[iStart+2]>=0)
			tmp = buf[iStart+2];
		else 
			tmp = 256 + buf[iStart+2];
		result += tmp;
		result <<=8;
		if( buf[iStart+3]>=0)
			tmp = buf[iStart+3];
		else 
			tmp = 256 + buf[iStart+3];
		result += tmp;
		return result;
	}		
	//* 从某buf中获取一段数据 */
	public static void getBytesData( byte[] buf, int iStart, byte[] des, int iLen){
		// Copies into des from index 0, whatever iStart is; des must hold iLen bytes.
		for( int i=0; i<iLen; i++)
			des[i] = buf[iStart+i];
	}

	//* 从Intel的数据格式内存数据中获得一个Short值 */
	public static short getHShortData( byte[] buf, int iStart){
		// Little-endian: the byte at iStart+1 is the high one, so FE FF reads as 0xFFFE, which is
		// -2.
		long result =0;
		long tmp =0;
		if( buf[iStart+1]>=0)
			tmp = buf[iStart+1];
		else 
			tmp = 256 + buf[iStart+1];
		result=tmp;
		result <<=8;
		if( buf[iStart]>=0)
			tmp = buf[iStart];
		else 
			tmp = 256 + buf[iStart];
		result += tmp;
		return (short)result;		
	}
	//* 从Intel的数据格式内存数据中获得一个long值 */
	public static long getHLongData( byte[] buf, int iStart){
		// Four bytes, least significant first, returned unsigned in the range 0 to 4294967295.
		long tmp = 0;
		if( buf[iStart+3]>=0)
			tmp = buf[iStart+3];
		else 
			tmp = 256 + buf[iStart+3];
		long result = tmp;
		result <<=8;
		if( buf[iStart+2]>=0)
			tmp = buf[iStart+2];
		else 
			tmp = 256 + buf[iStart+2];
		result += tmp;
		result <<=8;
		if( buf[iStart+1]>=0)
			tmp = buf[iStart+1];
		else 
			tmp = 256 + buf[iStart+1];
		result += tmp;
		result <<=8;
		if( buf[iStart]>=0)
			tmp = buf[iStart];
		else 
			tmp = 256 + buf[iStart];
		result += tmp;
		return result;
	}
	
	//* 从网络字节序数据中获得字符串 
	//			如果头两个字节是FF FE, 说明此字符串里为Intel的字符序,实际字符则从第三个字节开始
	//			如果是FF FF,说明是正常的字符序,但实际字符则从第三个字节开始
	//			否则从头开始按Intel的字符序转化 */	
	public static void getNetCharsData( byte[] buf,  int iStart,  char[] s,  int iLen){
		// The marker is read big-endian, so bytes FF FF give -1 and FF FE give -2. In both marker
		// cases, chars start two bytes later and fill s[0..iLen-2]. Example: iLen 3 over FF FE 41
		// 00 42 00 gives {'A','B','\0'}. Without a marker, iLen little-endian chars are read, and
		// the last is then overwritten by the terminator.
		short nSeq = getShortData(buf, iStart);
		if( nSeq == -1)
			for( int i=1; i<iLen; i++)
				s[i-1]= (char)getShortData(buf, iStart+i*2);
		else if( nSeq == -2 )
			for( int i=1; i<iLen; i++)
				s[i-1]=(char)getHShortData( buf,  iStart+i*2);
		else 
			for( int i=0; i<iLen; i++)		
				s[i] =(char)getHShortData( buf,  iStart+i*2);
		if( iLen>1) 
			s[iLen-1]='\0';// force last char to 0

	}
	
	/**
	 * Reads iLen big-endian chars, using 2*iLen bytes from iStart.
	 */
	public static void getNCharsData( byte[] buf, int iStart,  char[] s, int iLen){
		for( int i=0; i<iLen; i++)
			s[i] =(char) getShortData( buf,  iStart+i*2);
	}
	public static void getCharsData( byte[] buf,  int iStart,  char[] s,  int iLen){
		// When fewer than iLen*2 bytes remain, s is left untouched.
		if ( buf.length-iStart<iLen*2)
			return;
		// Byte pair FF FE selects little-endian and FE FF selects big-endian. Either way the two
		// marker bytes are skipped, only iLen-1 chars are written, and s[iLen-1] keeps its old
		// value.
		if((buf[iStart]==-1)&&(buf[iStart+1]==-2))
			getHCharsData( buf, iStart+2, s, iLen -1);
		else if((buf[iStart]==-2)&&(buf[iStart+1]==-1))
			getNCharsData( buf, iStart+2, s, iLen -1);
		else
			getHCharsData( buf, iStart, s, iLen );
		
	}

	/**
	 * Little-endian counterpart of getNCharsData, using 2*iLen bytes.
	 */
	public static void getHCharsData( byte[] buf, int iStart,  char[] s,  int iLen){
		for( int i=0; i<iLen; i++)
			s[i] =(char) getHShortData( buf,  iStart+i*2);
	}
	
	/*
	 * [breif] 把一个int转换为字符串形式的IP地址，以a.b.c.d表示该地址
	 * */
	public static String Int2IP( long nIP){
		String strIP=new String("");
		long n1;
		for( int i=3; i>=0; i--){
			n1 = nIP %256;
			strIP = n1+strIP;
			nIP /=256;
			if( i!=0)
				strIP =  "."+strIP;
		}
		return strIP;
	}
	
	// [breif] 下面是把一个字符串形式的IP地址转化为一个long型的值，以a.b.c.d表示该地址
	public static long IP2Int( String sIP){
		long intIP = 0;
		int index0 = 0, index1 = 0;
		String t = null;
		long n ;
		for( int i=3; i>=0; i--){
			index1  = sIP.indexOf('.', index0);
			if( index1 > 0)
				t =sIP.substring( index0,  index1);
			else 
				t =sIP.substring( index0);
			try{
				n = Long.parseLong( t);
				intIP += (n<<(i*8));
			}catch(Exception e){
				return intIP;
			}	
			if( index1 < 0)
				break;
			index0 = index1 +1;
		}
		return intIP;
	}

	// [breif] 将一个字节以"0XAB"表示的形式转化为字符串显示 
	static public String toHexStr( byte bValue){
		// Gives two uppercase hex digits after "0X": -1 is first made 255 and gives "0XFF", and 10
		// gives "0X0A".
		String s="";
		int iValue, i, j;
		if( bValue < 0)
			iValue = 256+ bValue;
		else 
			iValue = bValue;
		i = iValue/16;
		j = iValue -i*16;
		char c1, c2;
		if( i> 9)
			c1=(char)('A'+ (i-10));
		else
			c1=(char) ('0'+i);
		if( j> 9)
			c2 = (char)('A'+ (j-10));
		else 
			c2 =(char)( '0'+j);
		Character c;
		c= new Character( c1);
		s +=c.toString();
		c= new Character( c2);
		s +=c.toString();
		return "0X"+ s ;
	} 

	// [breif] 在缓冲数据中查找某个字节,返回相对开始位置的偏移,找不到返回-1
	//buf		缓冲数据, iStart	开始查找的位置, iLen	查找的结束位置,nValue	待查找的数值
	static public int FindByte( byte buf[], int iStart, int iLen, byte nValue){
		// iLen is an exclusive end index, not a count, and the result is relative to iStart:
		// searching from 4 with a match at 6 returns 2.
		for( int i=iStart;  i<iLen; i++){
			if( buf[i] ==  nValue)
				return i-iStart;
		}
		return -1;
	}

	// [breif] 将一段缓冲区以字节的16进制形式显示,每16个字节一行,行首为序号
	//sBuf		缓冲区首地址,iStart	开始位置,iSize	缓冲区字节个数 
	static public void printHex( byte[] sBuf, int iStart, int iSize){
		// Prints 16 bytes per line, numbered from 1, and a final partial line gets the next
		// number. An iSize of zero prints nothing.
		String sHexString = new String("");
		int iNum = 0;
		int j=0;
		for( int i=0; i<iSize; i++){
			sHexString = sHexString + toHexStr( sBuf[iStart+i]) +" ";
			iNum++;
			if( iNum >15){
				j++;
				System.out.println(j+":\t"+sHexString);
				iNum =0; 
				sHexString="";
			}
		}
		if( iNum>0) 
		System.out.println((j+1)+":\t"+sHexString);
	}
	// [breif] 将一段缓冲区以字节的16进制形式显示,每16个字节一行,行首为序号
	//sBuf		缓冲区首地址,iSize	缓冲区字节个数 
	static public void printHex( byte[] sBuf, int iSize){
		// Same dump as the three-argument printHex, starting at index 0.
		String sHexString = new String("");
		int iNum = 0;
		int j=0;
		for( int i=0; i<iSize; i++){
			sHexString = sHexString + toHexStr( sBuf[i]) +" ";
			iNum++;
			if( iNum >15){
				j++;
				System.out.println(j+":\t"+sHexString);
				iNum =0; 
				sHexString="";
			}
		}
		if( iNum>0) 
		System.out.println((j+1)+":\t"+sHexString);
	}
	// [breif] 将一段缓冲区以字节的16进制形式转化为字符串,每16个字节加上序号和换行
	//sBuf		缓冲区首地址,iStart	开始位置,iSize	缓冲区字节个数 
	static public String toHexString( byte[] sBuf, int iStart, int iSize){
		// Full rows carry a number and end in "\n", but a trailing partial row is appended bare,
		// with no number.
		String sHexString = new String("");
		String sRow = "";
		int iNum = 0;
		int j=0;
		for( int i=0; i<iSize; i++){
			sRow = sRow + toHexStr( sBuf[iStart+i]) +" ";
			iNum++;
			if( iNum >15){
				j++;
				sHexString = sHexString + j+":\t"+sRow+ "\n";
				sRow = "";
				iNum =0; 
			}
		}
		return sHexString + sRow;
	}

	// * 获得当前的毫秒数 */
	public static  long GetTime(){
		// Milliseconds since the Unix epoch, as Date.getTime reports them.
		Date date=new Date();
		return date.getTime();
	}

	// * 判断两段数值是否相等,如果根据字符值来比较是否相同,则注意请传入2字节的成员 */
	public static boolean IsEqual( byte[] b1, int iStart1, int iLen1,  byte[] b2, int iStart2, int iLen2){
		// Lengths that differ give false at once; two zero-length ranges compare equal.
		if (iLen1 != iLen2)
			return false;
		for( int i=0; i<iLen2; i++)
			if ( b1[iStart1+i] != b2[iStart2+i])
				return false;
		return true;
	}
	/**
	* @brief Unicode字符流转变为String. 
	* @param c 字符流数组
	* @param iStart 开始位置
	* @return 转换完成的字符串 
 * 				静态函数，仅以iStart为开始位置，直到结束符结束，或者一直到数组末尾*/
 	static public String GetStrFromChars( char[] c, int iStart){
		// Stops at the first '\0' or at the array's end. A start at or past the end, or a
		// terminator at iStart, gives "".
		int i=0;
		for( i=iStart; i<c.length; i++){
			// check whether is zero-terminated
			if( c[i] == 0)
				break;
		}
		if( i>iStart)
			return new String( c, iStart, i-iStart);
		return "";
	}

	// * 打印字符串和回车 */
	public static void println(String s){
		System.out.println(s);
	}

	// * 打印异常信息*/
	public static void println(Exception err){
		err.printStackTrace();
	}  
	
	//byte2Unicode 将byte[]以Unicode的方式转换为字符串.
	public static String byte2Unicode(byte[] by){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<by.length/2;i++){
			// Big-endian pairs. Masking the low byte with 0xFF stops its sign extension from
			// setting the high bits, and the cast to char drops the high byte's extension. An odd
			// trailing byte is ignored.
			char ch=(char)(((int)by[i*2]<<8|(int)by[i*2+1]&0xFF));
			sb.append(ch);
		}
		return sb.toString();
	}

	//Unicode2Byte 将字符串以Unicode(大尾)的方式转换为byte[].
	public static byte[] Unicode2Byte(String s){
		int len=s.length();
		// Exactly two bytes per char, high byte first; the inverse of byte2Unicode.
		byte[] abyte=new byte[len<<1];
		int j=0;
		for(int i=0;i<len;i++){
			char c=s.charAt(i);
			abyte[j++]=(byte)(c>>8);
			abyte[j++]=(byte)(c&0XFF);
		}
		return abyte;
	}
	

	//byteLE2Unicode 将byte[]以Unicode的方式转换为字符串.
	public static String byteLE2Unicode(byte[] by){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<by.length/2;i++){
			// Little-endian pairs: by[i*2+1] supplies the high byte.
			char ch=(char)(((int)by[i*2+1]<<8|(int)by[i*2]&0xFF));
			sb.append(ch);
		}
		return sb.toString();
	}

	//Unicode2ByteLE 将字符串以Unicode(小尾)的方式转换为byte[].
	public static byte[] Unicode2ByteLE(String s){
		int len=s.length();
		byte[] abyte=new byte[len<<1];
		int j=0;
		for(int i=0;i<len;i++){
			char c=s.charAt(i);
			abyte[j++]=(byte)(c&0XFF);
			abyte[j++]=(byte)(c>>8);
		}
		return abyte;
	}
	
	// * 为将用数字串表示的UIN的转化函数 */
	public static long String2Long(String num){
		long l = 0;
		try{
			// Unparsable text, including null, which Long.parseLong rejects with
			// NumberFormatException, is logged and yields 0, so the caller cannot tell it apart
			// from "0".
			l = java.lang.Long.parseLong(num);
		} catch( NumberFormatException e ){
			println("error in friendrecord-addRecord:"+"wrong numberformat");
			println(e);
		}
		return l;
	}

	// * UTF-8字节转成可识别的Unicode字符串 
	public static String utf8Byte2String(byte[] utf8byte, int offset, int size){
		// * 转换使用 ByteArrayInputStream,转换完成需要close */
       java.io.ByteArrayInputStream strmBytes = null;
       java.io.DataInputStream strmDataType = null;
       String s = "";
       try {
			// DataInputStream.readUTF expects a two-byte big-endian length before the bytes, so
			// one is built in front of a copy of the data. The prefix holds only the low 16 bits
			// of size, and readUTF decodes Java's modified UTF-8. Any failure is printed and
			// leaves the result as "".
			byte[] data = new byte[size + 2];
		    data[0] = (byte)(size >> 8);
		    data[1] = (byte)size;
		    System.arraycopy(utf8byte, offset, data, 2, size);
		
			strmBytes = new java.io.ByteArrayInputStream(data);
			strmDataType = new java.io.DataInputStream(strmBytes);
			
			s = strmDataType.readUTF();
		    strmDataType.close();
		    strmDataType = null;
		    strmBytes.close();
		    strmBytes = null;
		} catch(java.io.IOException ioe){
			println(ioe);
		} catch(Exception e){
			println( e);
		} finally{
        	if( strmDataType != null ){
        		try{ strmDataType.close(); } catch(java.io.IOException e){}
        	}
        	if( strmBytes != null ){
        		try{ strmBytes.close(); } catch(java.io.IOException e){}
        	}
        }
		return s;
	}

	// * 读出输入流的全部字节,直到流结束 */
	public static byte[] readAll(java.io.InputStream in) throws java.io.IOException{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads in 4096-byte chunks until read returns -1; the stream is not closed here.
		for(int n = in.read(buf); n != -1; n = in.read(buf)){
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Matches are found in the unchanged src while sb is edited, and offset carries the length
	 * change so far, to map src indexes into sb. For replace("a-b-c", "-", "--"), the margin is 1:
	 * the first match at 1 gives "a--b-c", and the second, at 3 in src, is edited at 4, giving
	 * "a--b--c".
	 */
	public static String replace(String src , String oldStr ,String newStr){
		int offset = 0;
		int oldSize = oldStr.length();
		int newSize = newStr.length();
		int margin = newSize - oldSize;
		StringBuffer sb = new StringBuffer(src);
		int fromIndex = 0;
		int index;
		while((index = src.indexOf(oldStr,fromIndex)) != -1){
			fromIndex = index + oldSize;
			sb.delete(index + offset,fromIndex + offset);
			sb.insert(index + offset,newStr);
			offset += margin;
		}
		return sb.toString();
	}

	/**
	 * Always returns at least one element and keeps empty pieces, so "a,,b," split on "," gives
	 * {"a", "", "b", ""}.
	 */
	public static String[] splite(String src,String sep){
		java.util.Vector<String> v = new java.util.Vector<String>();
		int fromIndex = 0;
		int index;
		while((index = src.indexOf(sep,fromIndex)) != -1){
			v.addElement(src.substring(fromIndex,index));
			fromIndex = index + sep.length();
		}
		v.addElement(src.substring(fromIndex,src.length())); 
		String[] result = new String[v.size()];
		for(int i = 0; i < result.length; i++){
			result[i] = v.elementAt(i);
		}
		return result;
	}
	
		
	//将unicode字符转换为urlcode 
	public static String toUrlCode(String src){
		if(src == null){
			return null;
		}
		byte[] tmp = convertUnicode2UTF8Byte(src);
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i < tmp.length;i++){
			// Every byte is percent-encoded, including plain letters, as two lowercase hex digits.
			// Negative bytes get 256 added first, e.g. -28 gives "%e4".
			if(tmp[i] >= 0){
				// For 'A' (65), 65 + 256 = 321 = 0x141, and dropping the leading '1' leaves "41".
				sb.append('%').append(Integer.toHexString((int)tmp[i] + 256).substring(1));
			}
			else{
				sb.append('%').append(Integer.toHexString((int)tmp[i] + 256));
			}
		}
		return sb.toString();		
	}		
	
	// * 将unicode字符转换为 UTF8 */
	public static byte[] convertUnicode2UTF8Byte(String instr){
		if(instr == null){
			return null;
		}
		int len = instr.length();
		// The buffer allows four bytes per char, and the j bytes used are then copied out. For
		// example, '中' (U+4E2D) takes the three-byte branch and becomes E4 B8 AD.
		byte[] abyte=new byte[len<<2];
		int j = 0;
		for(int i = 0; i < len; i++){
			char c = instr.charAt(i);
			if(c < 0x80){
				abyte[j++] = (byte)c;
			}
			else if(c < 0x800){
				abyte[j++] = (byte)((c >> 6 & 0x1f) | 0xc0);
				abyte[j++] = (byte)((c & 0x3f) | 0x80);
			}
			else if((int)c < 0x10000){
				abyte[j++] = (byte)((c >> 12 & 0xf) | 0xe0);                   
				abyte[j++] = (byte)((c >> 6 & 0x3f) | 0x80);                   
				abyte[j++] = (byte)((c & 0x3f) | 0x80);
			}
			else if((int)c < 0x200000){
				abyte[j++] = (byte)((c >> 18 & 0x7) | 0xf0);
				abyte[j++] = (byte)((c >> 12 & 0x3f) | 0x80);
				abyte[j++] = (byte)((c >> 6 & 0x3f) | 0x80);
				abyte[j++] = (byte)((c & 0x3f) | 0x80);
			}
		}
		byte[] retbyte = new byte[j];
		for(int i = 0; i < j; i++){
			retbyte[i] = abyte[i];
		}
		return retbyte;
	}

	// * 从&分开的字符串中提取某项数值 */
	public static String GetParaVal(String para,String src){
	  // Null para or src, an empty src or a missing key all return "".
	  String paraval = null;
	  int s1=0,s2=0,len = 0,httplen = 0;
	  if(para == null || src == null){
		  return "";
	  }
	  // The appended "=" keeps key "a" from matching inside "ab=1".
	  para += "=";
	  len = para.length();
	  httplen = src.length();
	  if(httplen == 0){
		  return "";
	  }
	  if (len == 0){
		  return "";
	  }
	  // A key only matches at the start of src or just after an '&'.
	  s1 = ("&" + src).indexOf("&" + para);
	  if (s1 == -1){
		  return "";
	  }
	  s2 = src.indexOf('&',s1);
	  if (s2 == -1) {
		  paraval = src.substring(s1+len);
	  }
	  else{
		  paraval = src.substring(s1+len,s2);
	  }
	  return paraval;
	}
	
}
