// Stand-in for the store server, which is not part of this project and can't be had: the HTTP
// endpoints the app calls on port 81, answering from catalogue.tsv. Billing is not rebuilt: it
// answers unpaid unless a test's own call marks an app bought or sets a balance.
package standin.store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * The store server's stand-in: start() serves it on 127.0.0.1:81, where stubs/hosts sends every
 * store host name. Its state (catalogue, comments, accounts, billing marks) is kept in JDK types
 * under one system property, so that every class loader that loads this class (Robolectric makes
 * one per sandbox) shares the one server and its state.
 */
public final class StoreStandIn {

	public static final int PORT = 81;
	/** Apps per section on the home screen; the "more" screen shows the whole section. */
	static final int HOME_ITEMS = 4;
	/** The keys of an app as GameDetailItem holds them, in its order. */
	static final String[] ITEM_KEYS = { "id", "UUID", "iconfilename", "appfilename", "classtitle", "app_title",
			"detail", "down_count", "star", "File_Size", "creator", "add_time", "version", "appClass", "price",
			"downloadSign", "packagename" };
	/** The keys of a comment as ResumeEntity holds them. */
	static final String[] REMARK_KEYS = { "nickname", "remartstar", "remark_time", "remark" };
	private static final String STATE = "standin.store.state";

	private StoreStandIn() {
	}

	/** Runs the stand-in alone, for trying it with curl: see README. */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Store stand-in on 127.0.0.1:" + PORT + ", APKs in " + Catalogue.APK_DIR.toAbsolutePath());
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Starts the stand-in once per JVM: reads the catalogue, builds the APKs, serves port 81. */
	public static void start() {
		Map<String, Object> state = state();
		synchronized (state) {
			if (state.containsKey("server")) {
				return;
			}
			try {
				if (!state.containsKey("catalogue")) {
					Map<String, List<Map<String, String>>> catalogue = Catalogue.read();
					Catalogue.buildApks(catalogue.get("app"));
					Catalogue.buildApks(catalogue.get("store"));
					state.put("catalogue", catalogue);
				}
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
				server.createContext("/", StoreStandIn::handle);
				server.setExecutor(Executors.newCachedThreadPool(runnable -> {
					Thread thread = new Thread(runnable, "store stand-in");
					thread.setDaemon(true);
					return thread;
				}));
				// Started from a daemon thread, the server's own thread is a daemon too: it never
				// keeps a test run or the start command from ending.
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				state.put("server", server);
			} catch (Exception e) {
				throw new IllegalStateException("the store stand-in did not start", e);
			}
		}
	}

	/** For a test's own use only: closes port 81, so that the store is unreachable until start() again. */
	public static void stop() {
		Map<String, Object> state = state();
		synchronized (state) {
			HttpServer server = (HttpServer) state.remove("server");
			if (server != null) {
				server.stop(0);
			}
		}
	}

	/** For a test's own use only: the store offers its own app at versionCode (the catalogue's is the app's own). */
	public static void offerStoreApp(int versionCode) {
		synchronized (state()) {
			store().put("versionCode", String.valueOf(versionCode));
			try {
				Catalogue.buildApks(catalogue("store"));
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** For a test's own use only: the user has bought the app, so ordercheck and order answer "0". */
	public static void markBought(String user, String uuid) {
		synchronized (state()) {
			bought().add(user + "\t" + uuid);
		}
	}

	/** For a test's own use only: the user's balance that queryaccount answers (else 0). */
	public static void setBalance(String user, String balance) {
		synchronized (state()) {
			balances().put(user, balance);
		}
	}

	// ---- the endpoints

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			// split before decoding, as a server does: an encoded slash (%2F) stays inside its segment
			String[] path = exchange.getRequestURI().getRawPath().split("/", -1);
			for (int i = 0; i < path.length; i++) {
				path[i] = decode(path[i]);
			}
			Map<String, String> form = form(exchange);
			String reply;
			synchronized (state()) {
				reply = answer(path, form, exchange.getRequestMethod());
			}
			if (reply == null && path.length == 3 && "file".equals(path[1])) {
				update(exchange, path[2]);
			} else if (reply == null && path.length == 6
					&& "application/views/app".equals(path[1] + "/" + path[2] + "/" + path[3])) {
				file(exchange, path[4], path[5]);
			} else if (reply == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
			} else {
				send(exchange, 200, reply.startsWith("{") ? "application/json" : "text/plain",
						reply.getBytes(StandardCharsets.US_ASCII));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/**
	 * The reply to a request (JSON or a plain-text code), chosen by the path's first two parts, or
	 * null when none of these endpoints answers it.
	 */
	private static String answer(String[] path, Map<String, String> form, String method) {
		switch (path.length < 3 ? "" : path[1] + "/" + path[2]) {
		case "APPStore/GetMainInfo":
			if (path.length == 3) {
				return "{\"freeinfo\":" + items(first(free(), HOME_ITEMS)) + ",\"hotinfo\":" + items(first(hot(), HOME_ITEMS))
						+ ",\"latestinfo\":" + items(first(latest(), HOME_ITEMS)) + "}";
			}
			// GetMainInfo/1, /2, /3: the whole free, hot or new section
			List<Map<String, String>> section = "1".equals(path[3]) ? free() : "2".equals(path[3]) ? hot()
					: "3".equals(path[3]) ? latest() : new ArrayList<Map<String, String>>();
			return "{\"info\":" + items(section) + "}";
		case "APPStore/GetAppClassList":
			List<String> classes = new ArrayList<String>();
			for (String[] type : types()) {
				classes.add(object(Collections.singletonMap("classtitle", type[1]), "classtitle"));
			}
			return "{\"appclass\":[" + String.join(",", classes) + "]}";
		case "APPStore/GetSearchResult":
			return "{\"searchinfo\":" + items("8".equals(path[3]) ? category(path) : search(join(path, 4))) + "}";
		case "APPStore/GetAppInfo":
			return "{\"info\":" + items(listOf(app(path[path.length - 1]))) + "}";
		case "APPStore/getappremark":
			List<String> remarks = new ArrayList<String>();
			for (Map<String, String> remark : remarks(path[3])) {
				remarks.add(object(remark, REMARK_KEYS));
			}
			return "{\"appremark\":[" + String.join(",", remarks) + "]}";
		case "APPStore/uploadanyremarkpos":
			return remark(form);
		case "APPStore/updatedowncount":
			Map<String, String> counted = app(path[3]);
			if (counted != null) {
				counted.put("down_count", String.valueOf(Long.parseLong(counted.get("down_count")) + 1));
			}
			return "{\"info\":[{\"times\":\"" + (counted != null ? "0" : "1") + "\"}]}";
		case "APPStore/RegistDevice":
			return register(form);
		case "APPStore/login":
			// the client POSTs first (only its status counts), then GETs /login/{name}/{pwd}
			return "POST".equals(method) ? "" : path.length == 5 && matches(path[3], path[4]) ? "1" : "0";
		case "APPStore/orderapppos":
			return order(form);
		case "UpdateStoreAPk/checkupdate":
			return "{\"versionCode\":" + store().get("versionCode") + ",\"apkname\":" + quote(store().get("appfilename")) + "}";
		default:
			return null;
		}
	}

	/** GetSearchResult/8/{category index}/{page size}/default/default/0/{page}. */
	private static List<Map<String, String>> category(String[] path) {
		List<String[]> types = types();
		int index = Integer.parseInt(path[4]);
		int size = Integer.parseInt(path[5]);
		int page = Integer.parseInt(path[path.length - 1]);
		List<Map<String, String>> apps = new ArrayList<Map<String, String>>();
		for (Map<String, String> app : apps()) {
			if (index >= 0 && index < types.size() && app.get("appClass").equals(types.get(index)[0])) {
				apps.add(app);
			}
		}
		int from = Math.min(apps.size(), page * size);
		return apps.subList(from, Math.min(apps.size(), from + size));
	}

	/** Apps whose title holds the keyword, letter case aside. */
	private static List<Map<String, String>> search(String keyword) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> app : apps()) {
			if (app.get("app_title").toLowerCase().contains(keyword.toLowerCase())) {
				found.add(app);
			}
		}
		return found;
	}

	/** uploadanyremarkpos: "0" when stored, "99" for an unknown app or a missing part. */
	private static String remark(Map<String, String> form) {
		String star = form.getOrDefault("mystar", "");
		if (app(form.get("UUID")) == null || !star.matches("[1-5]") || blank(form.get("nickname"))
				|| blank(form.get("remark"))) {
			return "99";
		}
		Map<String, String> remark = new LinkedHashMap<String, String>();
		remark.put("UUID", form.get("UUID"));
		remark.put("nickname", form.get("nickname"));
		remark.put("remartstar", star);
		remark.put("remark_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		remark.put("remark", form.get("remark"));
		catalogue("remark").add(0, remark);
		return "0";
	}

	/** RegistDevice/2pos: "0" registered, "501" name taken, "99" a missing name or password. */
	private static String register(Map<String, String> form) {
		String name = form.get("name");
		if (blank(name) || blank(form.get("pwd"))) {
			return "99";
		}
		if (accounts().containsKey(name)) {
			return "501";
		}
		Map<String, String> account = new HashMap<String, String>();
		account.put("pwd", form.get("pwd"));
		account.put("email", form.getOrDefault("email", ""));
		accounts().put(name, account);
		return "0";
	}

	/** orderapppos: the codes of com.app.base.Constant; billing always answers unpaid. */
	private static String order(Map<String, String> form) {
		String user = form.getOrDefault("productNo", "");
		String req = form.getOrDefault("req", "");
		Map<String, String> account = accounts().get(user);
		boolean matches = matches(user, form.get("regpwd"));
		String payPwd = account == null ? null : account.get("paypwd");
		switch (req) {
		case "queryaccount":
			return matches ? balances().getOrDefault(user, "0") : "-1";
		case "setorderpwd":
			if (!matches) {
				return "608";
			}
			if (blank(form.get("paypwd"))) {
				return "610";
			}
			account.put("paypwd", form.get("paypwd"));
			return "0";
		case "ordercheck":
		case "order":
			Map<String, String> app = app(form.get("UUID"));
			if (app == null) {
				return "601";
			}
			boolean bought = bought().contains(user + "\t" + app.get("UUID"));
			if (req.equals("ordercheck")) {
				return Double.parseDouble(app.get("price")) <= 0 ? "0" : payPwd == null ? "607" : bought ? "0" : "606";
			}
			return !matches ? "608" : payPwd == null ? "607" : !payPwd.equals(form.get("paypwd")) ? "609"
					: bought ? "0" : "605";
		default:
			return "612";
		}
	}

	/** /application/views/app/checkedapp/{appfilename} (the APK) and /apppic/{iconfilename}. */
	private static void file(HttpExchange exchange, String folder, String name) throws IOException {
		Map<String, String> app = null;
		for (Map<String, String> each : apps()) {
			if (name.equals(each.get("checkedapp".equals(folder) ? "appfilename" : "iconfilename"))) {
				app = each;
			}
		}
		File apk = app == null ? null : Catalogue.apk(app.get("appfilename"));
		if ("checkedapp".equals(folder) && apk != null && apk.isFile()) {
			send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
		} else if ("apppic".equals(folder) && app != null) {
			send(exchange, 200, "image/png", Catalogue.icon(app.get("appClass")));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
		}
	}

	/** /file/{appfilename}: the store app's own APK that checkupdate names. */
	private static void update(HttpExchange exchange, String name) throws IOException {
		File apk = name.equals(store().get("appfilename")) ? Catalogue.apk(name) : null;
		if (apk != null && apk.isFile()) {
			send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
		}
	}

	// ---- the catalogue's lists

	private static List<Map<String, String>> free() {
		List<Map<String, String>> free = new ArrayList<Map<String, String>>();
		for (Map<String, String> app : apps()) {
			if (Double.parseDouble(app.get("price")) <= 0) {
				free.add(app);
			}
		}
		return free;
	}

	/** By download count, most first. */
	private static List<Map<String, String>> hot() {
		List<Map<String, String>> hot = new ArrayList<Map<String, String>>(apps());
		hot.sort(Comparator.comparingLong((Map<String, String> app) -> Long.parseLong(app.get("down_count"))).reversed());
		return hot;
	}

	/** By time added, newest first. */
	private static List<Map<String, String>> latest() {
		List<Map<String, String>> latest = new ArrayList<Map<String, String>>(apps());
		latest.sort(Comparator.comparing((Map<String, String> app) -> app.get("add_time")).reversed());
		return latest;
	}

	/** The robot types the apps belong to, by appClass: {appClass, classtitle}. */
	private static List<String[]> types() {
		Map<String, String> types = new TreeMap<String, String>();
		for (Map<String, String> app : apps()) {
			types.put(app.get("appClass"), app.get("classtitle"));
		}
		List<String[]> list = new ArrayList<String[]>();
		for (Map.Entry<String, String> type : types.entrySet()) {
			list.add(new String[] { type.getKey(), type.getValue() });
		}
		return list;
	}

	private static Map<String, String> app(String uuid) {
		for (Map<String, String> app : apps()) {
			if (app.get("UUID").equals(uuid)) {
				return app;
			}
		}
		return null;
	}

	/** The app's comments, newest first. */
	private static List<Map<String, String>> remarks(String uuid) {
		List<Map<String, String>> remarks = new ArrayList<Map<String, String>>();
		for (Map<String, String> remark : catalogue("remark")) {
			if (remark.get("UUID").equals(uuid)) {
				remarks.add(remark);
			}
		}
		remarks.sort(Comparator.comparing((Map<String, String> remark) -> remark.get("remark_time")).reversed());
		return remarks;
	}

	/** The rounded average of the app's comments' stars, 0 with none. */
	private static String star(String uuid) {
		List<Map<String, String>> remarks = remarks(uuid);
		double sum = 0;
		for (Map<String, String> remark : remarks) {
			sum += Integer.parseInt(remark.get("remartstar"));
		}
		return String.valueOf(remarks.isEmpty() ? 0 : Math.round(sum / remarks.size()));
	}

	private static boolean matches(String user, String pwd) {
		Map<String, String> account = accounts().get(user);
		return account != null && account.get("pwd").equals(pwd);
	}

	// ---- JSON (non-ASCII written as \\u escapes, so that any charset the client decodes with reads it)

	private static String items(List<Map<String, String>> apps) {
		List<String> items = new ArrayList<String>();
		for (Map<String, String> app : apps) {
			Map<String, String> item = new HashMap<String, String>(app);
			item.put("star", star(app.get("UUID")));
			items.add(object(item, ITEM_KEYS));
		}
		return "[" + String.join(",", items) + "]";
	}

	private static String object(Map<String, String> values, String... keys) {
		StringBuilder json = new StringBuilder("{");
		for (String key : keys) {
			json.append(json.length() > 1 ? "," : "").append(quote(key)).append(':').append(quote(values.get(key)));
		}
		return json.append('}').toString();
	}

	private static String quote(String text) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}

	// ---- HTTP

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") ? "; charset=utf-8" : ""));
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A POST's url-encoded form (UTF-8). */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** A raw path segment to text: %XX escapes and raw UTF-8 bytes (which arrive as single chars) alike. */
	private static String decode(String raw) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c == '%' && i + 2 < raw.length()) {
				bytes.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 0x100) {
				bytes.write(c);
			} else {
				bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	// ---- the state shared by every class loader

	@SuppressWarnings("unchecked")
	private static Map<String, Object> state() {
		Properties properties = System.getProperties();
		synchronized (properties) {
			Map<String, Object> state = (Map<String, Object>) properties.get(STATE);
			if (state == null) {
				state = new HashMap<String, Object>();
				state.put("accounts", new HashMap<String, Map<String, String>>());
				state.put("bought", new HashSet<String>());
				state.put("balances", new HashMap<String, String>());
				properties.put(STATE, state);
			}
			return state;
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> catalogue(String kind) {
		return ((Map<String, List<Map<String, String>>>) state().get("catalogue")).get(kind);
	}

	/** The store app itself, as UpdateStoreAPk/checkupdate offers it. */
	private static Map<String, String> store() {
		return catalogue("store").get(0);
	}

	private static List<Map<String, String>> apps() {
		return catalogue("app");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Map<String, String>> accounts() {
		return (Map<String, Map<String, String>>) state().get("accounts");
	}

	@SuppressWarnings("unchecked")
	private static Set<String> bought() {
		return (Set<String>) state().get("bought");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> balances() {
		return (Map<String, String>) state().get("balances");
	}

	private static List<Map<String, String>> first(List<Map<String, String>> list, int count) {
		return list.subList(0, Math.min(count, list.size()));
	}

	private static List<Map<String, String>> listOf(Map<String, String> app) {
		return app == null ? new ArrayList<Map<String, String>>() : Arrays.asList(app);
	}

	private static String join(String[] path, int from) {
		return from < path.length ? String.join("/", Arrays.copyOfRange(path, from, path.length)) : "";
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}
}
