// Stand-in for an Oozie server (no Hadoop cluster can be had here): the web-services calls of the
// served Oozie client that the coansys tasklets make (OozieClient.run, getJobInfo), on a small HTTP
// server at 127.0.0.1 (port: setting oozie.standin.port, default 9722+shift; base path /oozie). GET
// /oozie/versions lists the protocol versions; POST /oozie/v{n}/jobs?action=start takes a job
// configuration (Hadoop XML) and starts a workflow job, refused (400) without user.name or
// oozie.wf.application.path, as Oozie refuses it; GET /oozie/v{n}/job/{id}?show=info answers the
// job: RUNNING for oozie.standin.runMillis ms (default 500) after its start, then SUCCEEDED, or
// KILLED when its configuration sets oozie.standin.fail=true. Jobs are kept in memory. Start: a
// bean (init-method start, destroy-method stop) or main [port]. shift: the system property
// integration.test.port.shift (0 when unset), as the container moves its ports.
package standins.oozie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class OozieStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(OozieStandIn.class);

	private static final Pattern JOBS = Pattern.compile("/oozie/v\\d+/jobs/?");
	private static final Pattern JOB = Pattern.compile("/oozie/v\\d+/job/([^/?]+)");

	/** A workflow job: its configuration, times and whether it is to fail. */
	static final class Job {
		final String id;
		final Map<String, String> conf;
		final long created = System.currentTimeMillis();

		Job(String id, Map<String, String> conf) {
			this.id = id;
			this.conf = conf;
		}
	}

	private final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
	private final AtomicInteger jobNumbers = new AtomicInteger();
	private final long startMillis = System.currentTimeMillis();

	private String host = "127.0.0.1";
	private int port = 9722;
	private long runMillis = 500;
	private HttpServer server;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setRunMillis(long runMillis) {
		this.runMillis = runMillis;
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/oozie", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (RuntimeException e) {
					LOGGER.warn("Oozie stand-in: " + exchange.getRequestURI(), e);
					answer(exchange, 500, error(e.toString()));
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		LOGGER.info("Oozie stand-in listening on http://{}:{}/oozie", host, port);
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher job = JOB.matcher(path);
		if (path.matches("/oozie/versions/?") && "GET".equals(exchange.getRequestMethod())) {
			JsonArray versions = new JsonArray();
			for (int v = 0; v <= 2; v++) {
				versions.add(new com.google.gson.JsonPrimitive(v));
			}
			answer(exchange, 200, versions.toString());
		} else if (JOBS.matcher(path).matches() && "POST".equals(exchange.getRequestMethod())) {
			// The query's action parameter is never read here, so every POST starts its job at
			// once, whereas an Oozie server given no action=start only submits the job and leaves
			// it in PREP.
			submit(exchange);
		} else if (job.matches() && "GET".equals(exchange.getRequestMethod())) {
			Job found = jobs.get(URLDecoder.decode(job.group(1), "UTF-8"));
			if (found == null) {
				answer(exchange, 400, error("E0604: Job does not exist [" + job.group(1) + "]"));
			} else {
				answer(exchange, 200, info(found).toString());
			}
		} else {
			answer(exchange, 400, error("E0301: Invalid resource [" + path + "]"));
		}
	}

	private void submit(HttpExchange exchange) throws IOException {
		Map<String, String> conf = configuration(exchange.getRequestBody());
		if (conf.get("user.name") == null) {
			answer(exchange, 400, error("E0401: Missing configuration property [user.name]"));
			return;
		}
		if (conf.get("oozie.wf.application.path") == null) {
			answer(exchange, 400, error("E0405: Submission request doesn't have any application or lib path"));
			return;
		}
		String id = String.format("%07d-%s-oozie-stan-W", jobNumbers.incrementAndGet(), new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date(startMillis)));
		jobs.put(id, new Job(id, conf));
		LOGGER.info("Oozie stand-in: workflow job {} of {} started", id, conf.get("oozie.wf.application.path"));
		JsonObject answer = new JsonObject();
		answer.addProperty("id", id);
		answer(exchange, 201, answer.toString());
	}

	private String status(Job job) {
		if (System.currentTimeMillis() - job.created < runMillis) {
			return "RUNNING";
		}
		return Boolean.parseBoolean(job.conf.get("oozie.standin.fail")) ? "KILLED" : "SUCCEEDED";
	}

	private JsonObject info(Job job) {
		String status = status(job);
		String path = job.conf.get("oozie.wf.application.path");
		JsonObject json = new JsonObject();
		json.addProperty("id", job.id);
		json.addProperty("appPath", path);
		json.addProperty("appName", path.replaceAll(".*/", ""));
		json.addProperty("status", status);
		json.addProperty("user", job.conf.get("user.name"));
		json.addProperty("group", job.conf.get("group.name"));
		json.addProperty("run", 0);
		json.addProperty("createdTime", date(job.created));
		json.addProperty("startTime", date(job.created));
		json.addProperty("lastModTime", date("RUNNING".equals(status) ? job.created : job.created + runMillis));
		if (!"RUNNING".equals(status)) {
			json.addProperty("endTime", date(job.created + runMillis));
		}
		json.addProperty("consoleUrl", "http://" + host + ":" + port + "/oozie?job=" + job.id);
		json.addProperty("conf", configurationXml(job.conf));
		// The list of actions is always empty in this stub, whereas an Oozie server lists each
		// action of the workflow with its own status.
		json.add("actions", new JsonArray());
		return json;
	}

	private static String date(long time) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}

	private static String error(String message) {
		JsonObject json = new JsonObject();
		json.addProperty("message", message);
		return json.toString();
	}

	/** The properties of a Hadoop configuration XML document. */
	private static Map<String, String> configuration(InputStream body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = body.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> conf = new LinkedHashMap<String, String>();
		try {
			NodeList properties = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes.toByteArray()))
					.getElementsByTagName("property");
			for (int i = 0; i < properties.getLength(); i++) {
				Element property = (Element) properties.item(i);
				NodeList names = property.getElementsByTagName("name");
				NodeList values = property.getElementsByTagName("value");
				if (names.getLength() > 0) {
					conf.put(names.item(0).getTextContent().trim(), values.getLength() > 0 ? values.item(0).getTextContent() : "");
				}
			}
		} catch (Exception e) {
			throw new IOException("Invalid job configuration", e);
		}
		return conf;
	}

	private static String configurationXml(Map<String, String> conf) {
		StringBuilder xml = new StringBuilder("<configuration>");
		for (Map.Entry<String, String> property : conf.entrySet()) {
			xml.append("<property><name>").append(escape(property.getKey())).append("</name><value>").append(escape(property.getValue()))
					.append("</value></property>");
		}
		return xml.append("</configuration>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		if (status >= 400) {
			exchange.getResponseHeaders().set("oozie-error-code", json.replaceAll(".*\"(E\\d+):.*", "$1"));
			exchange.getResponseHeaders().set("oozie-error-message", new Gson().fromJson(json, JsonObject.class).get("message").getAsString());
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		OozieStandIn standIn = new OozieStandIn();
		standIn.setPort(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("oozie.standin.port", 9722 + Integer.getInteger("integration.test.port.shift", 0)));
		standIn.start();
		Thread.currentThread().join();
	}
}
