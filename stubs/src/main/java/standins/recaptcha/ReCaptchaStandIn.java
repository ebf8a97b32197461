// Stand-in for the reCAPTCHA server (challenges and the answer check of recaptcha4j's ReCaptchaImpl), which can't be
// reached from here: a small HTTP server on 127.0.0.1. GET /challenge?k=KEY (the script of the widget) and
// GET /noscript?k=KEY (its plain page) issue a challenge: an id and a random word, kept in memory; the plain page
// shows the word and the id to type into recaptcha_response_field and recaptcha_challenge_field. POST
// /recaptcha/api/verify (privatekey, remoteip, challenge, response) answers "true" when the private key is the
// configured one and the response is the word of that challenge (each challenge is checked once), else
// "false" and the reason (invalid-site-private-key, incorrect-captcha-sol). Port: first argument or system property
// recaptcha.standin.port (default 9430); private key: recaptcha.standin.privateKey (default "local").
package standins.recaptcha;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standins.HttpExchanges;

public class ReCaptchaStandIn {

	private static final String LETTERS = "abcdefghjkmnpqrstuvwxyz";

	private final SecureRandom random = new SecureRandom();

	private final Map<String, String> challenges = new ConcurrentHashMap<String, String>();

	private final String privateKey;

	private final HttpServer server;

	public ReCaptchaStandIn(int port, String privateKey) throws IOException {
		this.privateKey = privateKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private String issue() {
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			word.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
		}
		String id = UUID.randomUUID().toString();
		// Challenges never expire here: one stays in memory until it is checked, unlike the real
		// service, where challenges time out.
		challenges.put(id, word.toString());
		return id;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("GET".equals(exchange.getRequestMethod()) && path.equals("/challenge")) {
			String id = issue();
			send(exchange, 200, "text/javascript", "var RecaptchaState = {challenge: '" + id + "', word: '" + challenges.get(id) + "'};\n");
		} else if ("GET".equals(exchange.getRequestMethod()) && path.equals("/noscript")) {
			String id = issue();
			send(exchange, 200, "text/html", "<html><body><p>Type the word <b>" + challenges.get(id) + "</b>; challenge <code>" + id
					+ "</code></p></body></html>");
		} else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/recaptcha/api/verify")) {
			Map<String, String> form = HttpExchanges.params(new String(HttpExchanges.read(exchange.getRequestBody()), StandardCharsets.UTF_8));
			String word = form.get("challenge") == null ? null : challenges.remove(form.get("challenge"));
			if (!privateKey.equals(form.get("privatekey"))) {
				send(exchange, 200, "text/plain", "false\ninvalid-site-private-key");
			} else if (word == null || !word.equalsIgnoreCase(String.valueOf(form.get("response")).trim())) {
				send(exchange, 200, "text/plain", "false\nincorrect-captcha-sol");
			} else {
				send(exchange, 200, "text/plain", "true\n");
			}
		} else {
			send(exchange, 404, null, null);
		}
	}


	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		HttpExchanges.send(exchange, status, type + ";charset=UTF-8", body == null ? null : body.getBytes(StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("recaptcha.standin.port", 9430);
		new ReCaptchaStandIn(port, System.getProperty("recaptcha.standin.privateKey", "local")).start();
		System.out.println("reCAPTCHA stand-in on http://127.0.0.1:" + port + "/");
	}
}
