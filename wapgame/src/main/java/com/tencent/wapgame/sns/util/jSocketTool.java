/*
 * Blocking TCP client for length-prefixed packets: the constructor connects, send writes raw
 * bytes, and sendAndReceive writes a request and reads one reply whose first four bytes give its
 * total length, header included, in big-endian order. send and sendAndReceive are synchronized, so
 * exchanges on one instance do not interleave.
 */
package com.tencent.wapgame.sns.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class jSocketTool {
	
	Socket socket = null;
	private static int MAX_PACK_SIZE = 67108864; //64M

	/**
	 * Connect and read timeouts are both 3000 ms, until sendAndReceive sets the read timeout it is
	 * given. On a connect failure the error is printed and socket becomes null.
	 */
	public jSocketTool(String ip, int port)
	{
		socket = new Socket();
        InetSocketAddress addr = new InetSocketAddress(ip,port);
        try {
			socket.connect(addr, 3000);
			socket.setSoTimeout(3000);
		} catch (IOException e) {
			e.printStackTrace();
			socket = null ;
		}
	}

	public int send(byte[] request)throws IOException
	{
		return send(request,request.length);
	}

	public synchronized int send(byte[] request,int len)throws IOException
	{
		// A null request writes nothing and returns 0; a write error is printed and returns -1.
		if (request == null){ 
			return 0;
		}
		
		OutputStream output = null;
		try {
			output = socket.getOutputStream();
			output.write(request,0,len);
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public synchronized byte[] sendAndReceive(byte[] request, int timeout)throws IOException
	{
		if (request == null){ 
			return null;
		}
		InputStream input = null;
		OutputStream output = null;
		try {
			socket.setSoTimeout(timeout);
			input = socket.getInputStream();
			output = socket.getOutputStream();
			output.write(request,0,request.length);
			output.flush();
			ByteBuffer recvBuf = readAll(input);
			int numBytes = recvBuf.capacity();
			// readAll sizes the buffer from the header, so these checks compare the header with
			// the bytes held; any IOException, including a read timeout, makes the method return
			// null.
			if (numBytes < 4) {
				throw new IOException("pack head err");
			}
			int size = recvBuf.getInt();
			if (size != numBytes) {
				throw new IOException("pack length err:" + size + "|" + numBytes );
			}
			return recvBuf.array();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * read may return fewer bytes than asked, so the loop repeats until [start, end) is filled; -1
	 * means the peer closed the stream.
	 */
	static void readAll(InputStream is, byte[] bs, int start, int end) throws IOException
	{
		while (start < end)
		{
			int bytesRead = is.read(bs, start, end - start);
			if (bytesRead < 0) {
				throw new IOException ("close by peer.");
			}
			start += bytesRead;
		}
	}

	static ByteBuffer readAll(InputStream is) throws IOException
	{
		byte bs[] = new byte[4];
		readAll(is, bs, 0, 4);
		// Header bytes 00 00 01 00 give 256: a 256-byte buffer whose first four bytes are
		// rewritten from the length and whose other 252 are read from the stream.
		int PackLen = (bs[0]&0xFF) << 24|(bs[1]&0xFF) << 16|(bs[2]&0xFF) << 8|(bs[3]&0xFF) << 0;
		if (PackLen >= 0 && PackLen <= MAX_PACK_SIZE)
		{
			ByteBuffer buf = ByteBuffer.allocate(PackLen);
			buf.putInt(PackLen);
			readAll(is, buf.array(), 4, PackLen);
			buf.rewind();
			return buf;
		}
		throw new IOException("PackLen error:" + PackLen);
	}
}
