/* Stand-in for the game's server and the banner server, which can't be had: the JDK's HTTP server
 * on 127.0.0.1:80 and HTTPS on 443, with the certificate that the build makes (target/banners.p12,
 * which the tests trust); banners and their downloads are served over HTTPS only. The hosts that the app names reach it through stubs/host/hosts, handed to the JVM
 * as -Djdk.net.hosts.file. It keeps its state in memory and computes each answer from the request:
 * level locks per e-mail, unlocks, scores per day and their ranking, the daily challenge, banners,
 * the banners' stat hits and the files the answers point at. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
	/** Settings: a new e-mail's locks for levels 0..7 (1 open, 0 locked), the e-mails refused, and
	 * the banner positions that have a banner. */
	public String newLocks = "11100000";
	public final Set<String> refused = new HashSet<String>();
	public final Set<String> bannerPositions = new HashSet<String>(Arrays.asList("1", "2"));

	public final Map<String, char[]> locks = new HashMap<String, char[]>();
	/** Best score of each e-mail, by day (yyyy-MM-dd). */
	public final Map<String, Map<String, Integer>> scores = new HashMap<String, Map<String, Integer>>();
	public final List<String> statHits = new ArrayList<String>();

	private static final String[] OBJECTS = { "Key", "Cup", "Lamp", "Book", "Clock", "Shoe", "Hat",
			"Bell", "Ring", "Fork", "Spoon", "Mask", "Kite", "Coin", "Candle", "Glove" };
	private HttpServer server;
	private HttpsServer tlsServer;

	public GameServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		for (HttpServer listener : new HttpServer[] { server, tlsServer }) {
			listener.createContext("/", exchange -> {
				try {
					handle(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					exchange.sendResponseHeaders(500, -1);
				}
				exchange.close();
			});
			listener.start();
		}
		return this;
	}

	public void stop() {
		server.stop(0);
		tlsServer.stop(0);
	}

	private static SSLContext tls() throws IOException {
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(new FileInputStream("target/banners.p12"), "standin".toCharArray());
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, "standin".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		String email = form.get("email");
		if (path.startsWith("/mystery/api_en/")) {
			String call = path.substring("/mystery/api_en/".length());
			boolean refuse = email == null || email.isEmpty() || refused.contains(email);
			reply(exchange, "text/xml", xml(call, refuse, email, form).getBytes("UTF-8"));
		} else if (path.startsWith("/banners/api_getbanner2/") && exchange instanceof HttpsExchange) {
			String[] parts = path.split("/");
			reply(exchange, "application/json", banner(parts[3], parts[4]).getBytes("UTF-8"));
		} else if (path.startsWith("/banners/stat/")) {
			statHits.add(path + (form.isEmpty() ? "" : " " + form));
			reply(exchange, "text/plain", "ok".getBytes("UTF-8"));
		} else if (path.endsWith(".png")) {
			reply(exchange, "image/png", picture(path));
		} else if (path.endsWith(".apk") && exchange instanceof HttpsExchange) {
			reply(exchange, "application/vnd.android.package-archive",
					Files.readAllBytes(Paths.get("target/promo.apk")));
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}

	private String xml(String call, boolean refuse, String email, Map<String, String> form) {
		String today = LocalDate.now().toString();
		if (call.equals("topscore") || call.equals("updatechallenge"))
			return refuse ? "<data><error>refused</error></data>"
					: call.equals("topscore") ? ranking(form.get("challenge_date"), email) : challenge(today);
		if (refuse)
			return "<data><status>error</status></data>";
		char[] lock = locks.computeIfAbsent(email, e -> newLocks.toCharArray());
		if (call.equals("login")) {
			StringBuilder sb = new StringBuilder("<data>");
			for (int i = 0; i < lock.length; i++)
				sb.append("<item><level>").append(i).append("</level><status>").append(lock[i]).append("</status></item>");
			return sb.append("</data>").toString();
		}
		if (call.equals("unlock")) {
			int last = String.valueOf(lock).lastIndexOf('0');
			if (last < 0)
				return "<data><status>error</status></data>";
			lock[last] = '1';
		} else if (call.equals("setscore")) {
			scores.computeIfAbsent(today, d -> new HashMap<String, Integer>())
					.merge(email, Integer.valueOf(form.get("score")), Math::max);
		}
		return "<data><status>success</status></data>";
	}

	/** The day's ten best, then the caller's own rank, name and score; a caller with no score that
	 * day comes after everyone, with 0. An empty day has no entries. */
	private String ranking(String date, String email) {
		Map<String, Integer> day = scores.getOrDefault(date, new HashMap<String, Integer>());
		List<String> ranked = new ArrayList<String>(day.keySet());
		ranked.sort((a, b) -> day.get(b) - day.get(a));
		StringBuilder sb = new StringBuilder("<data>");
		for (int i = 0; i < ranked.size() && i < 10; i++)
			sb.append("<Item>").append(entry(i + 1, ranked.get(i), day)).append("</Item>");
		if (!day.isEmpty())
			sb.append("<your>").append(entry(day.containsKey(email) ? ranked.indexOf(email) + 1 : ranked.size() + 1, email, day)).append("</your>");
		return sb.append("</data>").toString();
	}

	private String entry(int rank, String email, Map<String, Integer> day) {
		return "<range>" + rank + "</range><name>" + email.split("@")[0] + "</name><score>" + day.getOrDefault(email, 0) + "</score>";
	}

	/** The day's picture and ten boxes, in the 800x1080 picture, apart from each other. */
	private String challenge(String today) {
		int day = LocalDate.parse(today).getDayOfMonth();
		StringBuilder sb = new StringBuilder("<data><image>http://cdn.example/files/challenge_" + today + ".png</image>");
		for (int i = 0; i < 10; i++) {
			int x1 = 40 + (i % 2) * 400 + (day % 4) * 20, y1 = 30 + (i / 2) * 210;
			sb.append("<box><box_number>").append(i + 1).append("</box_number><box_name>")
					.append(OBJECTS[(day + i) % OBJECTS.length]).append("</box_name><point>")
					.append(x1).append(',').append(y1).append(',').append(x1 + 280).append(',').append(y1 + 150)
					.append("</point></box>");
		}
		return sb.append("</data>").toString();
	}

	private String banner(String app, String position) {
		if (!bannerPositions.contains(position))
			return "[]";
		String id = app + position;
		return "{\"id\":\"" + id + "\",\"image_path\":\"http://cdn.example/files/banner_" + id + ".png\","
				+ "\"url\":\"http://cdn.example/promo/" + id + "\","
				+ "\"stat\":\"http://banners.example/banners/stat/" + id + "/open\","
				+ "\"download_url\":\"https://cdn.example/files/promo.apk\","
				+ "\"download_stat\":\"http://banners.example/banners/stat/" + id + "/download\"}";
	}

	/** A plain picture in a colour of its own name. */
	private byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(80, 108, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.6f, 0.7f);
		for (int x = 0; x < 80; x++)
			for (int y = 0; y < 108; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> parse(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
