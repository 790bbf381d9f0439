// Part of the stand-in servers: a TCP accept loop on 127.0.0.1 that serves each connection on a
// daemon thread until the peer closes it.
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

abstract class TcpServer {
	private final ServerSocket server;
	private final Set<Socket> open = new HashSet<Socket>();
	private Thread acceptor;

	TcpServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Starts accepting; a subclass calls it once its own fields are set. */
	void accept(String name) {
		acceptor = daemon(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						synchronized (open) {
							open.add(s);
						}
						daemon(new Runnable() {
							public void run() {
								serve(s);
							}
						}, "stub_conn");
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, name);
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
		return t;
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				handle(in, out);
				out.flush();
			}
		} catch (EOFException e) {
			// peer closed
		} catch (IOException e) {
			System.err.println("stub server: " + e);
		} finally {
			close(s);
		}
	}

	private void close(Socket s) {
		synchronized (open) {
			open.remove(s);
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	/** Reads one request from in and writes its answer to out. */
	abstract void handle(DataInputStream in, DataOutputStream out) throws IOException;

	/**
	 * Closes the listening socket and every open connection. The socket is only released once the
	 * accept loop has left accept(), so that is waited for.
	 */
	void stop() {
		try {
			server.close();
			acceptor.join(2000);
		} catch (Exception e) {
		}
		synchronized (open) {
			for (Socket s : open.toArray(new Socket[0])) {
				close(s);
			}
		}
	}
}
