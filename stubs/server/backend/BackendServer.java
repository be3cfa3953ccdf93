/*
 * Stand-in for the app's backend servers, which can't be had here: a small HTTP
 * server on 127.0.0.1 port 80 that searches, removes and keeps profiles over the
 * contacts of contacts.json beside it. stubs/hosts points the app's host names here.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

	private static final String FOLDER = "stubs/server/backend/";

	public static final String PHOTO_URL = "http://profiles.example/rest/facebook/photo.png";

	private static BackendServer running;

	private final Gson gson = new Gson();

	private List<Map<String, String>> contacts;

	private Map<String, Map<String, String>> profiles;

	/** The profiles posted to _new_profile.php, as sent. */
	public final List<String> newProfiles = Collections.synchronizedList(new ArrayList<String>());

	private final HttpServer server;

	/** Starts the server once for this JVM and returns it. */
	public static synchronized BackendServer start() throws IOException {
		if (running == null) {
			running = new BackendServer();
		}
		return running;
	}

	/** Stops the server, as when it is down; start() brings it back. */
	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	private BackendServer() throws IOException {
		Data data = gson.fromJson(new InputStreamReader(Files.newInputStream(Paths.get(FOLDER + "contacts.json")),
				StandardCharsets.UTF_8), Data.class);
		contacts = Collections.synchronizedList(data.contacts);
		profiles = data.profiles;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/tayda/_contact.php", this::search);
		server.createContext("/tayda/remove_contact.php", this::remove);
		server.createContext("/tayda/_new_profile.php", this::newProfile);
		server.createContext("/rest/facebook/parse", this::profile);
		server.createContext("/rest/facebook/photo.png", exchange -> answer(exchange, 200,
				Files.readAllBytes(Paths.get(FOLDER + "photo.png"))));
		server.start();
	}

	private static class Data {
		List<Map<String, String>> contacts;
		Map<String, Map<String, String>> profiles;
	}

	private String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private void answer(HttpExchange exchange, int status, String text) throws IOException {
		answer(exchange, status, (text + "\n").getBytes(StandardCharsets.UTF_8));
	}

	private void answer(HttpExchange exchange, int status, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** [{"keyword", "start", "limit"}]: the contacts whose name or number holds the keyword, a page of them. */
	private void search(HttpExchange exchange) throws IOException {
		List<Map<String, String>> request = gson.fromJson(body(exchange),
				new TypeToken<List<Map<String, String>>>() {}.getType());
		Map<String, String> params = request.get(0);
		String keyword = params.get("keyword").toLowerCase(Locale.ROOT);
		int start = Integer.parseInt(params.get("start"));
		int limit = Integer.parseInt(params.get("limit"));
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		synchronized (contacts) {
			for (Map<String, String> contact : contacts) {
				if (contact.get("fullname").toLowerCase(Locale.ROOT).contains(keyword)
						|| contact.get("number").contains(keyword)) {
					found.add(contact);
				}
			}
		}
		answer(exchange, 200, gson.toJson(found.subList(Math.min(start, found.size()),
				Math.min(start + limit, found.size()))));
	}

	/** Form field number: removed from later searches; 404 when it is not held. */
	private void remove(HttpExchange exchange) throws IOException {
		String number = URLDecoder.decode(body(exchange).replaceFirst("^number=", ""), "UTF-8");
		synchronized (contacts) {
			if (contacts.removeIf(contact -> contact.get("number").equals(number))) {
				answer(exchange, 200, "removed " + number);
			} else {
				answer(exchange, 404, "no contact " + number);
			}
		}
	}

	private void newProfile(HttpExchange exchange) throws IOException {
		newProfiles.add(body(exchange));
		answer(exchange, 200, "0");
	}

	/** ?phonenumber=N: the number's profile, or null. */
	private void profile(HttpExchange exchange) throws IOException {
		String number = exchange.getRequestURI().getQuery().replaceFirst("^phonenumber=", "");
		Map<String, String> profile = profiles.get(number);
		if (profile != null) {
			profile = new HashMap<String, String>(profile);
			profile.put("image", PHOTO_URL);
		}
		answer(exchange, 200, gson.toJson(profile));
	}
}
