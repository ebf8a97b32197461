// Stand-in for the Unity identity server's REST admin API (a sign-in server that can't be had
// here): a small HTTP server on 127.0.0.1 that keeps its entities in memory. Each entity has a
// numeric id, identities (a "persistent" one given at creation, "email" ones, confirmed or not),
// attributes (name -> values) and a password; the calls that the user catalog's REST admin client
// makes are served under the base path /restadm/v1: resolve an identity, read an entity, its
// attributes or the members of a group, add an entity by e-mail, add or remove an identity, set an
// attribute, change the password (checked against the current one; the first one is set as
// given), schedule the removal of an entity, trigger a confirmation of an e-mail. The admin calls
// need the admin login and password of the stand-in (HTTP basic); a password change and a
// removal also accept the entity's own e-mail and password. Port: first argument or system
// property unity.standin.port (default 7402); admin: unity.standin.login / unity.standin.password
// (default admin / admin).
package standins.unity;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standins.HttpExchanges;

/**
 * Requests are served one at a time by the synchronized handle, which tries the path patterns in
 * order. The credential and removal-schedule routes come first because they also accept the
 * entity's own e-mail and password, and every later route needs the admin login. A NoSuchEntity
 * thrown while looking up an id becomes a 404.
 */
public class UnityAdminStandIn {

	public static final String BASE = "/restadm/v1";

	private static final String CONFIRMED = "[CONFIRMED]";

	static class Identity {
		String typeId;
		String value;
		boolean confirmed;

		Identity(String typeId, String value, boolean confirmed) {
			this.typeId = typeId;
			this.value = value;
			this.confirmed = confirmed;
		}
	}

	static class Entity {
		long id;
		List<Identity> identities = new ArrayList<Identity>();
		Map<String, List<String>> attributes = new LinkedHashMap<String, List<String>>();
		String password;
		Long removalTime;
	}

	private final Map<Long, Entity> entities = new LinkedHashMap<Long, Entity>();

	private final AtomicLong ids = new AtomicLong();

	private final HttpServer server;

	private final String adminLogin;

	private final String adminPassword;

	public UnityAdminStandIn(int port, String adminLogin, String adminPassword) throws IOException {
		this.adminLogin = adminLogin;
		this.adminPassword = adminPassword;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE, this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(BASE.length());
		String method = exchange.getRequestMethod();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String body = read(exchange.getRequestBody());
		String[] credentials = credentials(exchange);
		Matcher m;
		try {
			// The credential name in the path is not checked, so any name sets the one password an
			// entity has, while Unity keeps a separate credential under each name.
			if ((m = match("^/entity/(\\d+)/credential/[^/]+$", path)) != null && "PUT".equals(method)) {
				Entity entity = entity(m.group(1));
				JsonArray tokens = new JsonParser().parse(body).getAsJsonArray();
				String newPassword = password(tokens.get(0).getAsString());
				String current = tokens.size() > 1 ? password(tokens.get(1).getAsString()) : null;
				if (!isAdmin(credentials) && !isOwner(entity, credentials)) {
					send(exchange, 401, "\"Invalid credential\"");
				} else if (entity.password != null && !entity.password.equals(current)) {
					send(exchange, 400, "\"Invalid credential\"");
				} else {
					entity.password = newPassword;
					send(exchange, 204, null);
				}
				return;
			}
			if ((m = match("^/entity/(\\d+)/removal-schedule$", path)) != null && "PUT".equals(method)) {
				Entity entity = entity(m.group(1));
				if (!isAdmin(credentials) && !isOwner(entity, credentials)) {
					send(exchange, 401, "\"Invalid credential\"");
				} else {
					// The time is only stored. The entity is never removed and still resolves and
					// lists, whereas Unity removes it when that time comes.
					entity.removalTime = Long.valueOf(query.get("when"));
					send(exchange, 204, null);
				}
				return;
			}
			if (!isAdmin(credentials)) {
				send(exchange, 401, "\"Authentication required\"");
			} else if ((m = match("^/resolve/([^/]+)/(.+)$", path)) != null && "GET".equals(method)) {
				Entity entity = resolve(m.group(1), m.group(2));
				send(exchange, entity == null ? 404 : 200, entity == null ? null : json(entity));
			} else if ((m = match("^/entity/(\\d+)$", path)) != null && "GET".equals(method)) {
				send(exchange, 200, json(entity(m.group(1))));
			} else if ((m = match("^/entity/(\\d+)/attributes$", path)) != null && "GET".equals(method)) {
				JsonArray attributes = new JsonArray();
				for (Map.Entry<String, List<String>> attribute : entity(m.group(1)).attributes.entrySet()) {
					JsonObject o = new JsonObject();
					o.addProperty("name", attribute.getKey());
					// Attributes are not kept per group here. Every attribute is returned under
					// whatever group the query names, unlike Unity, where each attribute belongs
					// to a group.
					o.addProperty("groupPath", query.get("group"));
					o.add("values", new Gson().toJsonTree(attribute.getValue()));
					attributes.add(o);
				}
				send(exchange, 200, attributes.toString());
			} else if ((m = match("^/entity/(\\d+)/attribute$", path)) != null && "PUT".equals(method)) {
				JsonObject attribute = new JsonParser().parse(body).getAsJsonObject();
				List<String> values = new ArrayList<String>();
				for (JsonElement value : attribute.getAsJsonArray("values")) {
					values.add(value.isJsonNull() ? null : value.getAsString());
				}
				entity(m.group(1)).attributes.put(attribute.get("name").getAsString(), values);
				send(exchange, 204, null);
			} else if ((m = match("^/entity/(\\d+)/identity/email/(.+)$", path)) != null && "POST".equals(method)) {
				Entity entity = entity(m.group(1));
				String value = m.group(2);
				boolean confirmed = value.endsWith(CONFIRMED);
				value = (confirmed ? value.substring(0, value.length() - CONFIRMED.length()) : value).replace("+main@", "@");
				if (resolve("email", value) != null) {
					send(exchange, 400, "\"Identity already exists\"");
				} else {
					entity.identities.add(new Identity("email", value, confirmed));
					send(exchange, 204, null);
				}
			} else if ((m = match("^/entity/identity/([^/]+)/(.+)$", path)) != null && "DELETE".equals(method)) {
				Entity entity = resolve(m.group(1), m.group(2));
				if (entity == null) {
					send(exchange, 404, null);
				} else {
					entity.identities.remove(identity(entity, m.group(1), m.group(2)));
					send(exchange, 204, null);
				}
			} else if ((m = match("^/entity/identity/email/(.+)$", path)) != null && "POST".equals(method)) {
				if (resolve("email", m.group(1)) != null) {
					send(exchange, 400, "\"Identity already exists\"");
				} else {
					Entity entity = new Entity();
					entity.id = ids.incrementAndGet();
					entity.identities.add(new Identity("persistent", UUID.randomUUID().toString(), true));
					entity.identities.add(new Identity("email", m.group(1), false));
					entities.put(entity.id, entity);
					send(exchange, 200, json(entity));
				}
			} else if ((m = match("^/group/(.*)$", path)) != null && "GET".equals(method)) {
				JsonObject contents = new JsonObject();
				// The group path is ignored: every entity is listed as a member of any group asked
				// for, unlike Unity, which lists only that group's members.
				contents.add("members", new Gson().toJsonTree(new ArrayList<Long>(entities.keySet())));
				// Always empty here, while Unity lists the group's subgroups.
				contents.add("subGroups", new JsonArray());
				send(exchange, 200, contents.toString());
			} else if ((m = match("^/confirmation-trigger/identity/email/(.+)$", path)) != null && "POST".equals(method)) {
				// This only reports whether the e-mail identity exists (204) or not (404). No
				// message is sent and the confirmed flag stays as it is, whereas Unity sends a
				// confirmation message.
				send(exchange, resolve("email", m.group(1)) == null ? 404 : 204, null);
			} else {
				send(exchange, 404, null);
			}
		} catch (NoSuchEntity e) {
			send(exchange, 404, "\"No such entity\"");
		}
	}

	private static class NoSuchEntity extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	private Entity entity(String id) {
		Entity entity = entities.get(Long.valueOf(id));
		if (entity == null) {
			throw new NoSuchEntity();
		}
		return entity;
	}

	private Entity resolve(String type, String value) {
		for (Entity entity : entities.values()) {
			if (identity(entity, type, value) != null) {
				return entity;
			}
		}
		return null;
	}

	private static Identity identity(Entity entity, String type, String value) {
		for (Identity identity : entity.identities) {
			if (identity.typeId.equals(type) && identity.value.equals(value)) {
				return identity;
			}
		}
		return null;
	}

	private boolean isAdmin(String[] credentials) {
		return credentials != null && adminLogin.equals(credentials[0]) && adminPassword.equals(credentials[1]);
	}

	private boolean isOwner(Entity entity, String[] credentials) {
		return credentials != null && identity(entity, "email", credentials[0]) != null && entity.password != null
				&& entity.password.equals(credentials[1]);
	}

	/** The password of a password token (JSON with a "password" member). */
	private static String password(String token) {
		JsonElement password = new JsonParser().parse(token).getAsJsonObject().get("password");
		return password == null || password.isJsonNull() ? null : password.getAsString();
	}

	private static String json(Entity entity) {
		JsonObject o = new JsonObject();
		o.addProperty("id", entity.id);
		JsonArray identities = new JsonArray();
		for (Identity identity : entity.identities) {
			JsonObject i = new JsonObject();
			i.addProperty("typeId", identity.typeId);
			i.addProperty("value", identity.value);
			JsonObject confirmation = new JsonObject();
			confirmation.addProperty("confirmed", identity.confirmed);
			i.add("confirmationInfo", confirmation);
			identities.add(i);
		}
		o.add("identities", identities);
		return o.toString();
	}

	private static Matcher match(String regex, String path) {
		Matcher m = Pattern.compile(regex).matcher(path);
		return m.matches() ? m : null;
	}

	private static String[] credentials(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("Basic ")) {
			return null;
		}
		String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = decoded.indexOf(':');
		return colon < 0 ? null : new String[] { decoded.substring(0, colon), decoded.substring(colon + 1) };
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				query.put(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static String read(InputStream in) throws IOException {
		return new String(HttpExchanges.read(in), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		HttpExchanges.send(exchange, status, "application/json; charset=UTF-8", body == null ? null : body.getBytes(StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("unity.standin.port", 7402);
		new UnityAdminStandIn(port, System.getProperty("unity.standin.login", "admin"), System.getProperty("unity.standin.password", "admin")).start();
		System.out.println("Unity REST admin API stand-in on http://127.0.0.1:" + port + BASE);
	}
}
