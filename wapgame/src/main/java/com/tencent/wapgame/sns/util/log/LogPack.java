package com.tencent.wapgame.sns.util.log;

import com.tencent.wapgame.sns.protocol.Tools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 远程日志包: one batch of lines for the log collector. On the wire: int total length, int cmd,
 * UTF name, int line count, then each line as UTF.
 */
final class LogPack {
	final Client client = new Client();

	static final class WriteMulti {
		String name;
		ArrayList<String> content = new ArrayList<String>();
	}

	static final class Client {
		int Cmd;
		final WriteMulti csWriteMulti = new WriteMulti();

		/**
		 * Encodes into buf from offset and returns the byte count. Throws when the pack does not fit
		 * in bufLen or a line is longer than UTF allows.
		 */
		int Encode(byte[] buf, int bufLen, int offset) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(0);
			out.writeInt(Cmd);
			out.writeUTF(csWriteMulti.name);
			out.writeInt(csWriteMulti.content.size());
			for (String line : csWriteMulti.content) {
				out.writeUTF(line);
			}
			byte[] pack = bytes.toByteArray();
			if (pack.length > bufLen - offset) {
				throw new IOException("log pack too long: " + pack.length);
			}
			System.arraycopy(pack, 0, buf, offset, pack.length);
			Tools.Word2Byte(buf, offset, pack.length);
			return pack.length;
		}
	}
}
