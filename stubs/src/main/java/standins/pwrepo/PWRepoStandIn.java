// Stand-in for the PW repository's REST query service (pwrepo), which can't be reached from here: a
// small HTTP server on 127.0.0.1 answering any GET path with one page of the records it was given,
// as an XML document whose root's child elements are the records (what the importer's
// PWRepoRestDatasourceReader reads). Query parameters: startIndex and endIndex (the page, records
// startIndex..endIndex-1), resourceType (when not blank: only records whose element name is it) and
// query (when not blank: only records whose text holds it, case-insensitive). Records are given by
// the XML files of a folder (second argument or system property pwrepo.standin.data; each file's
// root children) and by POST of such a document to any path. Port: first argument or system property
// pwrepo.standin.port (default 9650).
package standins.pwrepo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standins.HttpExchanges;

public class PWRepoStandIn {

	private final List<Element> records = new ArrayList<Element>();

	private final HttpServer server;

	public PWRepoStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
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

	/** Adds the root's child elements of an XML document as records. */
	public synchronized void addRecords(InputStream xml) throws IOException {
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = builder.build(xml);
			for (Element record : document.getRootElement().getChildren()) {
				records.add(record.clone());
			}
		} catch (JDOMException e) {
			throw new IOException(e);
		}
	}

	private synchronized byte[] page(Map<String, String> params) {
		String resourceType = params.get("resourceType");
		String query = params.get("query");
		List<Element> selected = new ArrayList<Element>();
		for (Element record : records) {
			if (resourceType != null && !resourceType.trim().isEmpty() && !resourceType.equals(record.getName())) {
				continue;
			}
			if (query != null && !query.trim().isEmpty() && !record.getValue().toLowerCase().contains(query.toLowerCase())) {
				continue;
			}
			selected.add(record);
		}
		int start = Math.max(0, integer(params.get("startIndex"), 0));
		int end = Math.min(selected.size(), integer(params.get("endIndex"), selected.size()));
		Element root = new Element("records");
		for (int i = start; i < end; i++) {
			root.addContent(selected.get(i).clone());
		}
		return new XMLOutputter().outputString(new Document(root)).getBytes(StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if ("POST".equals(exchange.getRequestMethod())) {
			addRecords(new ByteArrayInputStream(HttpExchanges.read(exchange.getRequestBody())));
			send(exchange, 204, null);
		} else if ("GET".equals(exchange.getRequestMethod())) {
			send(exchange, 200, page(HttpExchanges.params(exchange.getRequestURI().getRawQuery())));
		} else {
			send(exchange, 405, null);
		}
	}

	private static int integer(String value, int otherwise) {
		try {
			return value == null ? otherwise : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}


	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		HttpExchanges.send(exchange, status, "application/xml", body);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("pwrepo.standin.port", 9650);
		PWRepoStandIn standIn = new PWRepoStandIn(port);
		String data = args.length > 1 ? args[1] : System.getProperty("pwrepo.standin.data");
		if (data != null) {
			File[] files = new File(data).listFiles((dir, name) -> name.endsWith(".xml"));
			if (files != null) {
				for (File file : files) {
					try (InputStream in = new FileInputStream(file)) {
						standIn.addRecords(in);
					}
				}
			}
		}
		standIn.start();
		System.out.println("PW repository stand-in on http://127.0.0.1:" + port + "/ with " + standIn.records.size() + " records");
	}
}
