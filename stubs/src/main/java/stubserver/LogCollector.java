// Stand-in for the remote log collector: reads LogPack packets (int total length, int cmd, UTF
// name, int line count, UTF lines), appends the lines to <dir>/<name with / as _>.log and answers
// the 4-byte count of lines written.
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LogCollector extends TcpServer {
	private final File dir;

	LogCollector(int port, String dir) throws IOException {
		super(port);
		File d = new File(dir);
		this.dir = d.isAbsolute() ? d : new File(System.getProperty("java.io.tmpdir"), dir);
		this.dir.mkdirs();
		accept("stub_log_collector");
	}

	/** The file that the lines of a logger name go to. */
	public File fileOf(String name) {
		return new File(dir, name.replace('/', '_') + ".log");
	}

	void handle(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		in.readInt();
		String name = in.readUTF();
		int n = in.readInt();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(in.readUTF()).append('\n');
		}
		synchronized (this) {
			OutputStream os = new FileOutputStream(fileOf(name), true);
			try {
				os.write(sb.toString().getBytes("UTF-8"));
			} finally {
				os.close();
			}
		}
		out.writeInt(n);
	}
}
