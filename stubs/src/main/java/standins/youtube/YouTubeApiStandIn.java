// Stand-in for the YouTube Data API v3, which can't be reached from here: a small HTTP server on
// 127.0.0.1 answering GET /youtube/v3/videos?id=<ids, comma-separated>&key=<key>&part=... with a
// videoListResponse whose items are the video resources (JSON, as the API gives them: id, snippet,
// status) it was given for those ids; a request without a key is refused (403). Videos are given by
// the JSON files of a folder (second argument or system property youtube.standin.data; each file one
// video resource, its name without .json the video id) and by PUT of the JSON to
// /youtube/v3/videos/{id}. Port: first argument or system property youtube.standin.port (default 9652).
package standins.youtube;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standins.HttpExchanges;

public class YouTubeApiStandIn {

	private static final String VIDEOS = "/youtube/v3/videos";

	private final Map<String, String> videos = new ConcurrentHashMap<String, String>();

	private final HttpServer server;

	public YouTubeApiStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(VIDEOS, this::handle);
	}

	public void start() {
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void addVideo(String id, String json) {
		videos.put(id, json);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("PUT".equals(exchange.getRequestMethod()) && path.startsWith(VIDEOS + "/")) {
			addVideo(path.substring(VIDEOS.length() + 1), new String(HttpExchanges.read(exchange.getRequestBody()), StandardCharsets.UTF_8));
			send(exchange, 204, null);
			return;
		}
		if (!"GET".equals(exchange.getRequestMethod()) || !path.equals(VIDEOS)) {
			send(exchange, 404, null);
			return;
		}
		String ids = "";
		String key = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && "id".equals(pair.substring(0, eq))) {
				ids = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			} else if (eq > 0 && "key".equals(pair.substring(0, eq))) {
				key = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		// Any non-empty key is accepted, unlike the real API, which checks the key.
		if (key.isEmpty()) {
			send(exchange, 403, "{\"error\":{\"code\":403,\"message\":\"The request is missing a valid API key.\"}}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder items = new StringBuilder();
		for (String id : ids.split(",")) {
			String video = videos.get(id.trim());
			if (video != null) {
				items.append(items.length() == 0 ? "" : ",").append(video);
			}
		}
		// The part parameter is ignored, so each stored resource is returned whole, where the API
		// returns only the parts asked for.
		send(exchange, 200, ("{\"kind\":\"youtube#videoListResponse\",\"items\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		HttpExchanges.send(exchange, status, "application/json; charset=UTF-8", body);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("youtube.standin.port", 9652);
		YouTubeApiStandIn standIn = new YouTubeApiStandIn(port);
		String data = args.length > 1 ? args[1] : System.getProperty("youtube.standin.data");
		if (data != null) {
			File[] files = new File(data).listFiles((dir, name) -> name.endsWith(".json"));
			if (files != null) {
				for (File file : files) {
					standIn.addVideo(file.getName().substring(0, file.getName().length() - 5), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				}
			}
		}
		standIn.start();
		System.out.println("YouTube Data API stand-in on http://127.0.0.1:" + port + "/ with " + standIn.videos.size() + " videos");
	}
}
