// Stand-in for the store server's data (not part of this project): reads catalogue.tsv and makes
// the files the store serves, each app's APK (built with aapt) and its icon (a placeholder).
package standin.store;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Catalogue {

	/** The catalogue, read from the project root (the working directory of Maven's test runs). */
	static final Path FILE = Path.of("stubs", "server", "standin", "store", "catalogue.tsv");
	/** Where the APKs are built. */
	static final Path APK_DIR = Path.of("target", "store-standin");
	static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

	/** Each icon's colour by robot type (appClass 0 to 4), opaque ARGB. */
	private static final int[] COLOURS = { 0xff607d8b, 0xffe53935, 0xff43a047, 0xff1e88e5, 0xfffb8c00 };

	private Catalogue() {
	}

	/** The rows of each kind (first column), each row a map from its kind's column names. */
	static Map<String, List<Map<String, String>>> read() throws IOException {
		Map<String, List<Map<String, String>>> kinds = new HashMap<String, List<Map<String, String>>>();
		Map<String, String[]> headers = new HashMap<String, String[]>();
		for (String line : Files.readAllLines(FILE, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			String[] header = headers.get(cells[0]);
			if (header == null) {
				headers.put(cells[0], cells);
				kinds.put(cells[0], new ArrayList<Map<String, String>>());
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 1; i < header.length; i++) {
				row.put(header[i], i < cells.length ? cells[i] : "");
			}
			kinds.get(cells[0]).add(row);
		}
		return kinds;
	}

	/** Builds the APK of every app that has one (versionCode other than "-") into APK_DIR. */
	static void buildApks(List<Map<String, String>> apps) throws IOException, InterruptedException {
		for (Map<String, String> app : apps) {
			if (!"-".equals(app.get("versionCode"))) {
				buildApk(APK_DIR.resolve(app.get("appfilename")), app.get("packagename"),
						app.get("versionCode"), app.get("version"), app.get("app_title"), bytes(app.get("File_Size")));
			}
		}
	}

	/**
	 * Builds a real APK from a bare manifest (package, versionCode, versionName, label), padded with
	 * a stored asset so that the file holds exactly size bytes.
	 */
	static void buildApk(Path apk, String pkg, String versionCode, String versionName, String label, long size)
			throws IOException, InterruptedException {
		Path work = APK_DIR.resolve("work").resolve(pkg);
		Files.createDirectories(work.resolve("assets"));
		Files.write(work.resolve("AndroidManifest.xml"), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + xml(pkg)
				+ "\" android:versionCode=\"" + xml(versionCode) + "\" android:versionName=\"" + xml(versionName)
				+ "\">\n<application android:label=\"" + xml(label) + "\"/>\n</manifest>\n")
				.getBytes(StandardCharsets.UTF_8));
		Path pad = work.resolve("assets").resolve("pad");
		Files.write(pad, new byte[0]);
		aapt(work, apk);
		// "-0 ''" stores assets uncompressed, so the file grows by exactly the pad's length
		long missing = size - Files.size(apk);
		if (missing > 0) {
			try (RandomAccessFile file = new RandomAccessFile(pad.toFile(), "rw")) {
				file.setLength(missing);
			}
			aapt(work, apk);
			Files.write(pad, new byte[0]);
		}
	}

	private static void aapt(Path work, Path apk) throws IOException, InterruptedException {
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-0", "", "-M",
				work.resolve("AndroidManifest.xml").toString(), "-A", work.resolve("assets").toString(),
				"-I", FRAMEWORK, "-F", apk.toString()).redirectErrorStream(true)
				.redirectOutput(work.resolve("aapt.log").toFile()).start();
		if (aapt.waitFor() != 0) {
			throw new IOException("aapt failed for " + apk + ": see " + work.resolve("aapt.log"));
		}
	}

	/** The bytes a size as the dialogs show it stands for: "1.25M" or "48KB". */
	static long bytes(String fileSize) {
		if (fileSize.endsWith("KB")) {
			return Math.round(Double.parseDouble(fileSize.substring(0, fileSize.length() - 2)) * 1024);
		}
		return Math.round(Double.parseDouble(fileSize.substring(0, fileSize.length() - 1)) * 1048576);
	}

	/** A 48-pixel PNG: one filled circle in the colour of the robot type, on a clear ground. */
	static byte[] icon(String appClass) throws IOException {
		int colour = COLOURS[Math.floorMod(Integer.parseInt(appClass), COLOURS.length)];
		int side = 48;
		BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				double dx = x + 0.5 - side / 2.0, dy = y + 0.5 - side / 2.0;
				image.setRGB(x, y, dx * dx + dy * dy <= 22 * 22 ? colour : 0);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	static File apk(String appfilename) {
		return APK_DIR.resolve(appfilename).toFile();
	}
}
