/*
 * Stand-in for the robot device, which this machine lacks. It speaks the robot's side of the link
 * as the app's own sources define it (DataProcess, SendBroadcastThread, MessageHandler,
 * ClientDataProcess, SendFileAsyncTask, FileHandler), on the loopback address only:
 *  - UDP 7777: a connect frame is answered to the sender's address on port 9999: 0/0 (reached on
 *    the robot's hotspot; a payload of length-prefixed router name and password is kept as the
 *    router to join) with A0 00, 0/1 (reached through the router) with A0 FF; the offline probe
 *    (0/3) is answered A0 04 whose first payload byte is 1 while no phone holds the keep-alive
 *    link, 0 while one does.
 *  - TCP 10086: after the phone's keep-alive confirm (0/2) a heartbeat A0 04 about every second;
 *    the app-list request (09/01) is answered A3 01 with {"applist":[...]} of the apps it holds.
 *  - TCP 8890: the header (01/01) is answered A0 01, data chunks (01/03) are stored, the finish
 *    (01/04) is answered A0 03 when size and CRC32 match the header, A0 05 when not.
 * Frame: AA 55, 2-byte big-endian length of what follows, type, cmd1, cmd2, four zero bytes,
 * payload, checksum (low byte of the sum of every byte before it).
 */
package standin.robot;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

public class RobotStandIn {
	/** What the robot reports in its heartbeat. */
	static final int PROGRAMME_RUN = 0;
	static final int BRAIN_VERSION = 50;
	static final byte[] STM32_VERSION = { 1, 0, 2, 3 };
	static final int MOTOR_STATE = 0;

	private static boolean started;
	private static Path store;
	private static final AtomicInteger keepLiveLinks = new AtomicInteger();
	private static volatile String lastFileName;
	private static volatile String[] router;

	public static synchronized void start() {
		if (started)
			return;
		try {
			InetAddress lo = InetAddress.getLoopbackAddress();
			store = Files.createTempDirectory("robot-standin");
			final DatagramSocket udp = new DatagramSocket(new InetSocketAddress(lo, 7777));
			final ServerSocket message = new ServerSocket(10086, 10, lo);
			final ServerSocket file = new ServerSocket(8890, 10, lo);
			daemon(() -> serveUdp(udp));
			daemon(() -> accept(message, true));
			daemon(() -> accept(file, false));
			started = true;
		} catch (IOException e) {
			throw new IllegalStateException("robot stand-in cannot bind", e);
		}
	}

	/** Name (as the phone sent it) of the last file that arrived whole. */
	public static String lastFileName() {
		return lastFileName;
	}

	/** Name and password of the router a phone last told the robot to join, or null. */
	public static String[] router() {
		return router;
	}

	/** Content of a file the robot holds, by the name the phone sent. */
	public static byte[] storedFile(String name) throws IOException {
		return Files.readAllBytes(pathOf(name));
	}

	private static Path pathOf(String name) {
		return store.resolve(name.replaceFirst("^/+", ""));
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "robot-standin");
		t.setDaemon(true);
		t.start();
	}

	static byte[] frame(int type, int cmd1, int cmd2, byte[] payload) {
		byte[] f = new byte[12 + payload.length];
		f[0] = (byte) 0xAA;
		f[1] = 0x55;
		int len = f.length - 4;
		f[2] = (byte) (len >> 8);
		f[3] = (byte) len;
		f[4] = (byte) type;
		f[5] = (byte) cmd1;
		f[6] = (byte) cmd2;
		System.arraycopy(payload, 0, f, 11, payload.length);
		int sum = 0;
		for (int i = 0; i < f.length - 1; i++)
			sum += f[i];
		f[f.length - 1] = (byte) sum;
		return f;
	}

	/** The payload of a whole, well-formed frame, or null. */
	static byte[] payload(byte[] f, int length) {
		if (length < 12 || f[0] != (byte) 0xAA || f[1] != 0x55
				|| (((f[2] & 0xff) << 8) | (f[3] & 0xff)) != length - 4)
			return null;
		int sum = 0;
		for (int i = 0; i < length - 1; i++)
			sum += f[i];
		if ((byte) sum != f[length - 1])
			return null;
		byte[] p = new byte[length - 12];
		System.arraycopy(f, 11, p, 0, p.length);
		return p;
	}

	private static void serveUdp(DatagramSocket udp) {
		byte[] buf = new byte[1024];
		while (true) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				udp.receive(in);
				if (payload(buf, in.getLength()) == null || buf[5] != 0)
					continue;
				byte[] reply;
				if (buf[6] == 0 || buf[6] == 1) {
					byte[] p = payload(buf, in.getLength());
					int pas = p.length > 0 ? 1 + (p[0] & 0xff) : 0;
					if (buf[6] == 0 && pas > 0 && pas < p.length && pas + 1 + (p[pas] & 0xff) == p.length) {
						router = new String[] { new String(p, 1, pas - 1, StandardCharsets.UTF_8),
								new String(p, pas + 1, p[pas] & 0xff, StandardCharsets.UTF_8) };
					}
					// only byte 4 is read by the phone: 0 when another phone holds the robot
					reply = frame(buf[4], 0xA0, buf[6] == 1 ? 0xFF : 0x00,
							new byte[] { 0, 0, 0, 0, (byte) (keepLiveLinks.get() == 0 ? 1 : 0) });
				} else if (buf[6] == 3) {
					reply = frame(buf[4], 0xA0, 0x04, new byte[] { (byte) (keepLiveLinks.get() == 0 ? 1 : 0) });
				} else {
					continue;
				}
				udp.send(new DatagramPacket(reply, reply.length, in.getAddress(), 9999));
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void accept(ServerSocket server, boolean message) {
		while (true) {
			try {
				final Socket s = server.accept();
				daemon(() -> {
					try {
						if (message)
							serveMessages(s);
						else
							serveFiles(s);
					} catch (IOException e) {
						// the phone closed the link
					} finally {
						try {
							s.close();
						} catch (IOException ignored) {
						}
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads one frame; null at the end of the stream. */
	private static byte[] read(DataInputStream in) throws IOException {
		byte[] head = new byte[4];
		try {
			in.readFully(head);
		} catch (java.io.EOFException e) {
			return null;
		}
		int len = ((head[2] & 0xff) << 8) | (head[3] & 0xff);
		byte[] f = new byte[4 + len];
		System.arraycopy(head, 0, f, 0, 4);
		in.readFully(f, 4, len);
		return f;
	}

	private static void send(OutputStream out, byte[] f) throws IOException {
		synchronized (out) {
			out.write(f);
			out.flush();
		}
	}

	private static void serveMessages(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		final OutputStream out = s.getOutputStream();
		boolean holding = false;
		try {
			byte[] f;
			while ((f = read(in)) != null) {
				byte[] p = payload(f, f.length);
				if (p == null)
					continue;
				final int type = f[4];
				if (f[5] == 0 && f[6] == 2 && !holding) {
					holding = true;
					keepLiveLinks.incrementAndGet();
					daemon(() -> heartbeats(s, out, type));
				} else if (f[5] == 9 && f[6] == 1) {
					send(out, frame(type, 0xA3, 0x01, appList().getBytes(StandardCharsets.UTF_8)));
				}
			}
		} finally {
			if (holding)
				keepLiveLinks.decrementAndGet();
		}
	}

	private static void heartbeats(Socket s, OutputStream out, int type) {
		byte[] beat = new byte[8];
		beat[0] = PROGRAMME_RUN;
		beat[1] = (byte) (BRAIN_VERSION >> 8);
		beat[2] = (byte) BRAIN_VERSION;
		System.arraycopy(STM32_VERSION, 0, beat, 3, 4);
		beat[7] = MOTOR_STATE;
		while (!s.isClosed()) {
			try {
				send(out, frame(type, 0xA0, 0x04, beat));
				Thread.sleep(1000);
			} catch (IOException | InterruptedException e) {
				return;
			}
		}
	}

	/** The apps the robot holds: every .apk it stored, read with Android's package parser. */
	private static String appList() {
		JSONArray apps = new JSONArray();
		try (java.util.stream.Stream<Path> files = Files.walk(store)) {
			PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".apk"))::iterator) {
				PackageInfo info = pm.getPackageArchiveInfo(p.toString(), 0);
				JSONObject app = new JSONObject();
				if (info != null) {
					info.applicationInfo.sourceDir = p.toString();
					info.applicationInfo.publicSourceDir = p.toString();
					app.put("apptitle", info.applicationInfo.loadLabel(pm).toString());
					app.put("version", String.valueOf(info.versionCode));
					app.put("versionName", info.versionName);
				} else {
					app.put("apptitle", p.getFileName().toString().replaceFirst("\\.apk$", ""));
					app.put("version", "");
					app.put("versionName", "");
				}
				apps.put(app);
			}
			return new JSONObject().put("applist", apps).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void serveFiles(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		String name = null;
		int size = 0, crc = 0;
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] f;
		while ((f = read(in)) != null) {
			byte[] p = payload(f, f.length);
			if (p == null || f[5] != 1)
				continue;
			if (f[6] == 1 && p.length >= 10) {
				size = le(p, 2);
				crc = le(p, 6);
				name = new String(p, 10, p.length - 10);
				content.reset();
				send(out, frame(f[4], 0xA0, 0x01, new byte[0]));
			} else if (f[6] == 3) {
				content.write(p);
			} else if (f[6] == 4 && name != null) {
				byte[] data = content.toByteArray();
				CRC32 check = new CRC32();
				check.update(data);
				boolean whole = data.length == size && (int) check.getValue() == crc;
				if (whole) {
					Path path = pathOf(name);
					Files.createDirectories(path.getParent());
					Files.write(path, data);
					lastFileName = name;
				}
				send(out, frame(f[4], 0xA0, whole ? 0x03 : 0x05, new byte[0]));
				name = null;
			}
		}
	}

	private static int le(byte[] b, int at) {
		return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
	}
}
