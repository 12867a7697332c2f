// Stand-in for the merchant platform's server (and its SMS gateway): HTTP, sessions, forms, uploads
// and files. The business state is in Platform. JDK only, plus org.json.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StubServer {

	public static final int DEFAULT_PORT = 18080;
	private static final String MARK = "X-Stand-In";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Map<String, Platform.Session> sessions = new ConcurrentHashMap<>();
	private static HttpServer server;
	private static ExecutorService workers;
	private static Platform platform;
	private static int port, remotePort;

	/** Starts the server on 127.0.0.1: port from the first argument, -Dstub.server.port, or 18080. */
	public static void main(String[] args) throws IOException {
		int p = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.server.port", DEFAULT_PORT);
		start(p);
		System.out.println(server == null ? "port " + p + " is already served by this stand-in"
				: "merchant platform stand-in on http://127.0.0.1:" + p + " (data " + dataDir() + ")");
	}

	/** Starts serving (a second call for the same port reuses the running server, also one started by another class loader). */
	public static synchronized int start(int p) throws IOException {
		if (server != null && port == p) {
			return p;
		}
		stop();
		if (platform == null) {
			platform = new Platform(dataDir());
		}
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
		} catch (BindException e) {
			if (get(p, "/sms/last?phone=") != null) {
				remotePort = p;
				return p;
			}
			throw e;
		}
		workers = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		s.createContext("/", StubServer::handle);
		s.setExecutor(workers);
		s.start();
		server = s;
		port = p;
		return p;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			workers.shutdownNow();
			server = null;
		}
		remotePort = 0;
	}

	/** Back to the data files: registrations, sessions, uploads and codes are dropped. */
	public static synchronized void reset() {
		sessions.clear();
		platform = new Platform(dataDir());
	}

	/** The last SMS code the gateway sent to this phone, or null. */
	public static String lastCode(String phone) {
		if (server == null && remotePort > 0) {
			String code = get(remotePort, "/sms/last?phone=" + URLEncoder.encode(phone, StandardCharsets.UTF_8));
			return code == null || code.isEmpty() ? null : code;
		}
		return platform == null ? null : platform.lastCode(phone);
	}

	static File dataDir() {
		String d = System.getProperty("stub.server.data");
		if (d != null) {
			return new File(d);
		}
		File f = new File("stubs/server/data");
		return f.isDirectory() ? f : new File("data");
	}

	private static String get(int p, String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + p + path).openConnection();
			c.setConnectTimeout(2000);
			if (c.getResponseCode() != 200 || c.getHeaderField(MARK) == null) {
				return null;
			}
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> params = form(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Object[] file = null;
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				file = multipart(body, boundary(type), params);
			} else {
				params.putAll(form(new String(body, StandardCharsets.UTF_8)));
			}
			Platform pf = platform;
			if (path.startsWith("/static/") || path.startsWith("/apk/")) {
				File f = new File(dataDir(), path).getCanonicalFile();
				File base = new File(dataDir(), path.substring(1, path.indexOf('/', 1))).getCanonicalFile();
				boolean in = f.getPath().startsWith(base.getPath() + File.separator);
				send(ex, in && f.isFile() ? Files.readAllBytes(f.toPath()) : null, path);
			} else if (path.startsWith("/upload/")) {
				send(ex, pf.file(path), path);
			} else if (path.equals("/sms/last")) {
				String code = pf.lastCode(params.get("phone"));
				send(ex, 200, "text/plain; charset=utf-8", code == null ? "" : code);
			} else if (path.equals("/platform/upload/uploadFile")) {
				JSONObject r = pf.upload(params, file == null ? null : (String) file[0], file == null ? null : (byte[]) file[1]);
				send(ex, 200, "application/json; charset=utf-8", r.toString());
			} else {
				String host = ex.getRequestHeaders().getFirst("Host");
				Object r = pf.call(path, params, session(ex), host == null ? "127.0.0.1:" + port : host);
				if (r == null) {
					send(ex, 404, "text/plain", "not found");
				} else {
					send(ex, 200, (r instanceof String ? "text/plain" : "application/json") + "; charset=utf-8", r.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "error: " + e);
		}
	}

	/** The caller's session by its JSESSIONID cookie (in any cookie form); a caller without one gets a new one. */
	private static Platform.Session session(HttpExchange ex) {
		String id = null;
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		for (String header : cookies == null ? List.<String>of() : cookies) {
			for (String part : header.split("[;,]")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].trim().equals("JSESSIONID")) {
					String v = kv[1].trim().replace("\"", "");
					if (id == null || sessions.containsKey(v)) {
						id = v;
					}
				}
			}
		}
		if (id == null || id.isEmpty()) {
			byte[] b = new byte[16];
			RANDOM.nextBytes(b);
			id = String.format("%032X", new java.math.BigInteger(1, b));
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		}
		return sessions.computeIfAbsent(id, k -> new Platform.Session());
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				m.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String boundary(String type) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		return m.find() ? m.group(1).trim() : "";
	}

	/** Reads a multipart body: text parts go into params; returns the first file part as {file name, bytes}. */
	static Object[] multipart(byte[] b, String boundary, Map<String, String> params) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		Object[] file = null;
		int i = indexOf(b, delim, 0);
		while (i >= 0) {
			int p = i + delim.length;
			if (p + 1 < b.length && b[p] == '-' && b[p + 1] == '-') {
				break;
			}
			int start = indexOf(b, "\r\n".getBytes(), p) + 2;
			int end = indexOf(b, next, start);
			int head = indexOf(b, "\r\n\r\n".getBytes(), start - 2);
			if (start < 2 || end < 0 || head < 0 || head > end) {
				break;
			}
			String headers = new String(b, start, Math.max(0, head - start), StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(b, Math.min(head + 4, end), end);
			String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
			if (fileName != null) {
				if (file == null) {
					file = new Object[] { fileName, content };
				}
			} else if (name != null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			i = end + 2;
		}
		return file;
	}

	private static String attribute(String headers, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] t, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - t.length; i++) {
			for (int j = 0; j < t.length; j++) {
				if (b[i + j] != t[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, byte[] data, String name) throws IOException {
		if (data == null) {
			send(ex, 404, "text/plain", "not found");
			return;
		}
		String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : URLConnection.guessContentTypeFromName(name);
		type = type == null ? "application/octet-stream" : type.startsWith("text/") ? type + "; charset=utf-8" : type;
		send(ex, 200, type, data);
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set(MARK, "merchant-platform");
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (var out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
