// Stand-in for the ORCID public API, which can't be reached from here: a small HTTP server on
// 127.0.0.1 that keeps, in memory, the ORCID message (XML, root orcid-message) put for each ORCID id
// (PUT /{id}/orcid-profile) and gives it back for the profile and works reads of the API
// (GET /{id}/orcid-profile, GET /{id}/orcid-works; the works are in the message's activities);
// 404 for an id nothing was put for. Port: first argument or system property orcid.standin.port
// (default 7401).
package standins.orcid;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standins.HttpExchanges;

public class OrcidApiStandIn {

	private static final Pattern PATH = Pattern.compile("^/([^/]+)/(orcid-profile|orcid-works)$");

	private final Map<String, byte[]> messages = new ConcurrentHashMap<String, byte[]>();

	private final HttpServer server;

	public OrcidApiStandIn(int port) throws IOException {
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
		Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
		if (!m.matches()) {
			send(exchange, 404, null);
		} else if ("PUT".equals(exchange.getRequestMethod()) && "orcid-profile".equals(m.group(2))) {
			messages.put(m.group(1), HttpExchanges.read(exchange.getRequestBody()));
			send(exchange, 201, null);
		} else if ("GET".equals(exchange.getRequestMethod())) {
			byte[] message = messages.get(m.group(1));
			send(exchange, message == null ? 404 : 200, message);
		} else {
			send(exchange, 405, null);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		HttpExchanges.send(exchange, status, "application/xml", body);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("orcid.standin.port", 7401);
		new OrcidApiStandIn(port).start();
		System.out.println("ORCID API stand-in on http://127.0.0.1:" + port + "/");
	}
}
