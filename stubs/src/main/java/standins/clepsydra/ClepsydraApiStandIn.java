// Stand-in for the CLEPSYDRA API, which can't be reached from here: a small HTTP server on 127.0.0.1
// answering GET /records with one page of the records it was given, in the API's answer form
// (recordQueryResult: token, expirationDate, nextPageToken while more pages follow, then the records,
// each with its header (id, fbcId) and its data, base64). The next page is asked for with
// ?nextPageToken=<the answer's next page token>. Records are given by the XML files of a folder
// (second argument or system property clepsydra.standin.data; each file one record's data, its name
// without .xml the fbcId) and by PUT of the data to /records/{fbcId}.
// Port: first argument or system property clepsydra.standin.port (default 9651); page size: system
// property clepsydra.standin.pageSize (default 2).
package standins.clepsydra;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standins.HttpExchanges;

public class ClepsydraApiStandIn {

	private final Map<String, byte[]> records = new LinkedHashMap<String, byte[]>();

	private final int pageSize;

	private final HttpServer server;

	public ClepsydraApiStandIn(int port, int pageSize) throws IOException {
		this.pageSize = pageSize;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/records", this::handle);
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

	public synchronized void addRecord(String fbcId, byte[] data) {
		records.put(fbcId, data);
	}

	private synchronized byte[] page(int start) {
		List<String> ids = new ArrayList<String>(records.keySet());
		int end = Math.min(ids.size(), start + pageSize);
		StringBuilder answer = new StringBuilder("<recordQueryResult><token>").append(start).append("</token>")
				.append("<expirationDate>2099-12-31T00:00:00Z</expirationDate>");
		if (end < ids.size()) {
			answer.append("<nextPageToken>").append(end).append("</nextPageToken>");
		}
		for (int i = start; i < end; i++) {
			record(answer, ids.get(i));
		}
		return answer.append("</recordQueryResult>").toString().getBytes(StandardCharsets.UTF_8);
	}

	private void record(StringBuilder answer, String fbcId) {
		answer.append("<record><header><id>").append(fbcId).append("</id><fbcId>").append(fbcId).append("</fbcId></header><data>")
				.append(Base64.getEncoder().encodeToString(records.get(fbcId))).append("</data></record>");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String fbcId = path.startsWith("/records/") ? path.substring("/records/".length()) : "";
		if ("PUT".equals(exchange.getRequestMethod()) && !fbcId.isEmpty()) {
			addRecord(fbcId, HttpExchanges.read(exchange.getRequestBody()));
			send(exchange, 204, null);
		} else if (!"GET".equals(exchange.getRequestMethod())) {
			send(exchange, 405, null);
		} else {
			String query = exchange.getRequestURI().getQuery();
			int start = 0;
			if (query != null && query.startsWith("nextPageToken=")) {
				start = Integer.parseInt(query.substring("nextPageToken=".length()).split("&")[0]);
			}
			send(exchange, 200, page(start));
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		HttpExchanges.send(exchange, status, "application/xml", body);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("clepsydra.standin.port", 9651);
		ClepsydraApiStandIn standIn = new ClepsydraApiStandIn(port, Integer.getInteger("clepsydra.standin.pageSize", 2));
		String data = args.length > 1 ? args[1] : System.getProperty("clepsydra.standin.data");
		if (data != null) {
			File[] files = new File(data).listFiles((dir, name) -> name.endsWith(".xml"));
			if (files != null) {
				Arrays.sort(files);
				for (File file : files) {
					standIn.addRecord(file.getName().substring(0, file.getName().length() - 4), Files.readAllBytes(file.toPath()));
				}
			}
		}
		standIn.start();
		System.out.println("CLEPSYDRA API stand-in on http://127.0.0.1:" + port + "/records with " + standIn.records.size() + " records");
	}
}
