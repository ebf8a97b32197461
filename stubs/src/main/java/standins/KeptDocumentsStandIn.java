package standins;

// Shared by the stand-ins of remote web APIs that answer what was put into them: a small HTTP server on 127.0.0.1
// that keeps, in memory, the body put for an id (PUT to a path that the stand-in's pattern matches, its first group
// the id, its second the resource that takes puts) and gives it back for a GET of any path of that id that the
// pattern matches; 404 for an id nothing was put for.

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class KeptDocumentsStandIn {

	private final Pattern path;

	private final String putResource;

	private final String contentType;

	private final Map<String, byte[]> documents = new ConcurrentHashMap<String, byte[]>();

	private final HttpServer server;

	public KeptDocumentsStandIn(int port, Pattern path, String putResource, String contentType) throws IOException {
		this.path = path;
		this.putResource = putResource;
		this.contentType = contentType;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Matcher m = path.matcher(exchange.getRequestURI().getPath());
		if (!m.matches()) {
			send(exchange, 404, null);
		} else if ("PUT".equals(exchange.getRequestMethod()) && putResource.equals(m.group(2))) {
			documents.put(m.group(1), HttpExchanges.read(exchange.getRequestBody()));
			send(exchange, 201, null);
		} else if ("GET".equals(exchange.getRequestMethod())) {
			byte[] document = documents.get(m.group(1));
			send(exchange, document == null ? 404 : 200, document);
		} else {
			send(exchange, 405, null);
		}
	}

	private void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		HttpExchanges.send(exchange, status, contentType, body);
	}
}
