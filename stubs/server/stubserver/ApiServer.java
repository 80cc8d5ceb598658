// Stand-in for the app's API backend, which can't be had: a small working server on this machine.
// It answers the routes the app calls (the path after index.php/) on 127.0.0.1 port 443, with TLS only,
// so a cleartext call finds no server; stubs/server/hosts maps every host name the code names to 127.0.0.1.
// Data lives in memory (Store), seeded from stubs/server/seed.jsonl; uploaded files and the seed pictures
// are served under /uploads/ and /pics/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

	/** One route: reads the request, answers the whole JSON reply. */
	public interface Route {
		Object handle(Req r) throws Exception;
	}

	static final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	public static final Store store = new Store();
	static File home;
	static File uploads;
	private static HttpsServer https;

	public static synchronized void start() throws Exception {
		if (https != null) {
			return;
		}
		home = new File(System.getProperty("stub.home", "stubs/server"));
		uploads = Files.createTempDirectory("stub-uploads").toFile();
		store.seed(new File(home, "seed.jsonl"));
		CounsellorRoutes.register();
		ProfileRoutes.register();
		WalletRoutes.register();
		ProfileRoutes.register();
		LearningRoutes.register();
		AccountRoutes.register();
		HomeRoutes.register();
		OrderRoutes.register();
		ImRoutes.register();
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", ApiServer::serve);
		https.setExecutor(Executors.newFixedThreadPool(4));
		https.start();
	}

	/** The certificate made at build time for the https host names serves as key and trust store. */
	private static SSLContext tls() throws Exception {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	public static void route(String path, Route route) {
		routes.put(path, route);
	}

	private static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			int i = path.indexOf("/index.php/");
			if (i < 0) {
				File f = path.startsWith("/uploads/") ? new File(uploads, path.substring(9))
						: path.startsWith("/pics/") ? new File(home, path.substring(1)) : null;
				if (f != null && f.isFile()) {
					send(ex, 200, Files.readAllBytes(f.toPath()), "image/png");
				} else {
					send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
				}
				return;
			}
			String key = path.substring(i + 11).replaceAll("^/+|/+$", "");
			Route route = routes.get(key);
			if (route == null) {
				send(ex, 404, fail("404", "no route " + key).toString().getBytes(StandardCharsets.UTF_8), "application/json");
				return;
			}
			Req req = new Req(ex);
			Object reply;
			synchronized (store) {
				reply = route.handle(req);
			}
			send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static JSONObject ok(Object data) throws Exception {
		return ok(data, "成功");
	}

	public static JSONObject ok(Object data, String msg) throws Exception {
		JSONObject o = new JSONObject().put("code", "200").put("msg", msg);
		if (data instanceof Collection) {
			data = new JSONArray((Collection<?>) data);
		}
		return o.put("data", data == null ? "" : data);
	}

	public static JSONObject fail(String code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg).put("data", "");
	}

	/** The address under which the server serves a stored upload or a seed picture; none for no picture. */
	public static String url(String path) {
		return "".equals(path) ? "" : "https://api.service.example" + path;
	}

	/** The page'th slice (from 1) of a list, size rows a page. */
	public static <T> List<T> page(List<T> all, String page, int size) {
		int p = page == null || page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page));
		int from = Math.min(all.size(), (p - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** A request's params: query string, url-encoded form, or multipart form with its files. */
	public static final class Req {
		public final Map<String, String> params = new HashMap<String, String>();
		/** multipart file fields: name → the served path (/uploads/…) of the stored copy */
		public final Map<String, String> files = new HashMap<String, String>();

		Req(HttpExchange ex) throws Exception {
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		private void form(String s) throws Exception {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		private void multipart(byte[] body, String boundary) throws Exception {
			byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length + 2;
				int next = indexOf(body, delim, start);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				ByteArrayOutputStream part = new ByteArrayOutputStream();
				part.write(body, headEnd + 4, next - 2 - headEnd - 4);
				String name = attr(head, "name");
				String file = attr(head, "filename");
				if (file == null) {
					params.put(name, part.toString("UTF-8"));
				} else {
					File saved = new File(uploads, System.nanoTime() + "_" + new File(file).getName());
					Files.write(saved.toPath(), part.toByteArray());
					files.put(name, "/uploads/" + saved.getName());
				}
				pos = next;
			}
		}

		private static String attr(String head, String name) {
			int i = head.indexOf(" " + name + "=\"");
			if (i < 0) {
				i = head.indexOf(";" + name + "=\"");
			}
			if (i < 0) {
				return null;
			}
			int from = i + name.length() + 3;
			return head.substring(from, head.indexOf('"', from));
		}

		private static int indexOf(byte[] data, byte[] sub, int from) {
			outer:
			for (int i = Math.max(0, from); i <= data.length - sub.length; i++) {
				for (int j = 0; j < sub.length; j++) {
					if (data[i + j] != sub[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
