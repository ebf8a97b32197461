// Stand-in for the NERF named-entity service that the portal's NerfController calls, which can't be
// reached from here: a small HTTP server on 127.0.0.1 that takes the form field inputText (POST) and finds the
// named entities in it by their form: each run of capitalised words, but a single capitalised word that opens a
// sentence. POST /nerf/annotate answers JSON {text, namedEntities: [{type, subtype, startIdx, endIdx}]} (type
// "name"); POST /nerf/annotateText the text as HTML with each entity in a span. Port: first argument or system
// property nerf.standin.port (default 9431).
package standins.nerf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standins.HttpExchanges;

public class NerfStandIn {

	private static final Pattern NAME = Pattern.compile("\\p{Lu}[\\p{L}'-]*(?:\\s+\\p{Lu}[\\p{L}'-]*)*");

	private final HttpServer server;

	public NerfStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/nerf/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	static class Entity {
		String type = "name";
		String subtype = "";
		int startIdx;
		int endIdx;

		Entity(int startIdx, int endIdx) {
			this.startIdx = startIdx;
			this.endIdx = endIdx;
		}
	}

	static class Response {
		String text;
		List<Entity> namedEntities;
	}

	/** The runs of capitalised words; a single word at the start of a sentence is no entity. */
	static List<Entity> entities(String text) {
		List<Entity> result = new ArrayList<Entity>();
		Matcher m = NAME.matcher(text);
		while (m.find()) {
			boolean oneWord = !m.group().matches(".*\\s.*");
			String before = text.substring(0, m.start()).trim();
			boolean opensSentence = before.isEmpty() || before.endsWith(".") || before.endsWith("!") || before.endsWith("?");
			if (!(oneWord && opensSentence)) {
				result.add(new Entity(m.start(), m.end()));
			}
		}
		return result;
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, null, null);
			return;
		}
		String text = HttpExchanges.params(new String(HttpExchanges.read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getOrDefault("inputText", "");
		List<Entity> entities = entities(text);
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/nerf/annotate")) {
			Response response = new Response();
			response.text = text;
			response.namedEntities = entities;
			send(exchange, 200, "application/json", new Gson().toJson(response));
		} else if (path.equals("/nerf/annotateText")) {
			StringBuilder html = new StringBuilder();
			int at = 0;
			for (Entity entity : entities) {
				html.append(escape(text.substring(at, entity.startIdx))).append("<span class=\"entity ").append(entity.type).append("\">")
						.append(escape(text.substring(entity.startIdx, entity.endIdx))).append("</span>");
				at = entity.endIdx;
			}
			html.append(escape(text.substring(at)));
			send(exchange, 200, "text/html", html.toString());
		} else {
			send(exchange, 404, null, null);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		HttpExchanges.send(exchange, status, type + ";charset=UTF-8", body == null ? null : body.getBytes(StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("nerf.standin.port", 9431);
		new NerfStandIn(port).start();
		System.out.println("NERF stand-in on http://127.0.0.1:" + port + "/nerf/");
	}
}
