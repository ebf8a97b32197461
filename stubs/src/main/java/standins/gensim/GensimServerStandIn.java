// Stand-in for the Gensim similarity server (a Python Pyro4 service that can't be had here): speaks the Pyro
// protocol of the served pyrolite client (serpent data), keeps documents in memory and ranks them by the cosine
// of their word counts. Methods: the ones GensimSimilarityModuleImpl(2) and its sessions call.
package standins.gensim;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.razorvine.pyro.Config;
import net.razorvine.pyro.Message;
import net.razorvine.pyro.PyroException;
import net.razorvine.pyro.serializer.PyroSerializer;

/**
 * {@code main(port)} (default: system property gensim.port, else 7340) serves on 127.0.0.1 until stopped.
 * Documents are buffered per language and category, become searchable on "index" or "commit", and are
 * dropped by "rollback" (buffer), "delete_documents", "drop_index", "drop_everything".
 */
public class GensimServerStandIn {

	private static final List<String> METHODS = Arrays.asList("ping", "open_session", "buffer", "index", "commit", "rollback", "train",
			"delete_documents", "drop_index", "drop_everything", "find_similar");

	/** Searchable documents: id to [language, category, word counts, values]. */
	private final Map<String, Object[]> documents = new LinkedHashMap<String, Object[]>();

	/** Buffered documents by "language/category". */
	private final Map<String, List<Map<?, ?>>> buffers = new HashMap<String, List<Map<?, ?>>>();

	private final ServerSocket server;

	public GensimServerStandIn(int port) throws IOException {
		// the library makes its serializers on first request by type; requests come by id
		PyroSerializer.getFor(Config.SerializerType.serpent);
		PyroSerializer.getFor(Config.SerializerType.pickle);
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread("gensim-stand-in") {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						Thread connection = new Thread("gensim-stand-in-connection") {
							@Override
							public void run() {
								serve(socket);
							}
						};
						connection.setDaemon(true);
						connection.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			while (true) {
				Message request = Message.recv(in, null, null);
				PyroSerializer serializer = PyroSerializer.getFor(request.serializer_id);
				if (request.type == Message.MSG_CONNECT) {
					Map<String, Object> answer = new HashMap<String, Object>();
					answer.put("handshake", "hello");
					Map<String, Object> meta = new HashMap<String, Object>();
					meta.put("methods", METHODS.toArray());
					meta.put("attrs", new Object[0]);
					meta.put("oneways", new Object[0]);
					answer.put("meta", meta);
					send(out, Message.MSG_CONNECTOK, serializer.serializeData(answer), serializer, request.flags & Message.FLAGS_META_ON_CONNECT, request.seq);
				} else if (request.type == Message.MSG_INVOKE) {
					Object[] call = (Object[]) serializer.deserializeData(request.data);
					Object[] args = call[2] instanceof Object[] ? (Object[]) call[2] : ((List<?>) call[2]).toArray();
					byte[] data;
					int flags = 0;
					try {
						data = serializer.serializeData(invoke((String) call[1], args));
					} catch (RuntimeException e) {
						data = serializer.serializeData(new PyroException(e.toString()));
						flags = Message.FLAGS_EXCEPTION;
					}
					send(out, Message.MSG_RESULT, data, serializer, flags, request.seq);
				} else if (request.type == Message.MSG_PING) {
					send(out, Message.MSG_PING, new byte[0], serializer, 0, request.seq);
				}
			}
		} catch (IOException e) {
			// the client closed the connection
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	private static void send(OutputStream out, int type, byte[] data, PyroSerializer serializer, int flags, int seq) throws IOException {
		out.write(new Message(type, data, serializer.getSerializerId(), flags, seq, new TreeMap<String, byte[]>(), null).to_bytes());
		out.flush();
	}

	private synchronized Object invoke(String method, Object[] args) {
		// No session is kept: every connection shares the same buffers and documents, and "index"
		// and "commit" alike make the buffered documents searchable at once.
		if ("ping".equals(method) || "open_session".equals(method) || "train".equals(method)) {
			return null;
		}
		if ("buffer".equals(method)) {
			List<Map<?, ?>> buffer = buffer(args[1], args[2]);
			for (Object doc : (Collection<?>) args[0]) {
				buffer.add((Map<?, ?>) doc);
			}
			return null;
		}
		if ("index".equals(method) || "commit".equals(method)) {
			for (Map<?, ?> doc : buffer(args[0], args[1])) {
				documents.put((String) doc.get("id"), new Object[] { args[0], args[1], words((String) doc.get("text")), doc.get("values") });
			}
			buffers.remove(args[0] + "/" + args[1]);
			return null;
		}
		if ("rollback".equals(method)) {
			buffers.remove(args[0] + "/" + args[1]);
			return null;
		}
		if ("delete_documents".equals(method)) {
			for (Object id : (Collection<?>) args[0]) {
				documents.remove(id);
			}
			return null;
		}
		if ("drop_index".equals(method)) {
			for (Object[] doc : new ArrayList<Object[]>(documents.values())) {
				if (doc[0].equals(args[0]) && doc[1].equals(args[1])) {
					documents.values().remove(doc);
				}
			}
			return null;
		}
		if ("drop_everything".equals(method)) {
			documents.clear();
			buffers.clear();
			return null;
		}
		if ("find_similar".equals(method)) {
			return findSimilar(args[0], ((Number) args[1]).doubleValue(), ((Number) args[2]).intValue(), Boolean.TRUE.equals(args[3]));
		}
		throw new IllegalArgumentException("no method " + method);
	}

	private List<Map<?, ?>> buffer(Object language, Object category) {
		String key = language + "/" + category;
		List<Map<?, ?>> buffer = buffers.get(key);
		if (buffer == null) {
			buffer = new ArrayList<Map<?, ?>>();
			buffers.put(key, buffer);
		}
		return buffer;
	}

	/** The query is a document id or a document (its text); the query document itself is left out. */
	@SuppressWarnings("unchecked")
	private List<Object[]> findSimilar(Object query, double minimalScore, int maxResults, boolean returnValues) {
		Map<String, Integer> words;
		String queryId;
		if (query instanceof String) {
			queryId = (String) query;
			Object[] doc = documents.get(queryId);
			if (doc == null) {
				throw new IllegalArgumentException("no document " + queryId);
			}
			words = (Map<String, Integer>) doc[2];
		} else {
			queryId = (String) ((Map<?, ?>) query).get("id");
			words = words((String) ((Map<?, ?>) query).get("text"));
		}
		List<Object[]> results = new ArrayList<Object[]>();
		for (Map.Entry<String, Object[]> entry : documents.entrySet()) {
			if (entry.getKey().equals(queryId)) {
				continue;
			}
			double score = cosine(words, (Map<String, Integer>) entry.getValue()[2]);
			if (score >= minimalScore && score > 0) {
				List<String> values = new ArrayList<String>();
				if (returnValues && entry.getValue()[3] instanceof Map) {
					for (Object value : ((Map<?, ?>) entry.getValue()[3]).values()) {
						values.add(String.valueOf(value));
					}
				}
				results.add(new Object[] { entry.getKey(), score, values });
			}
		}
		Collections.sort(results, (a, b) -> Double.compare((Double) b[1], (Double) a[1]));
		return new ArrayList<Object[]>(results.subList(0, Math.min(maxResults, results.size())));
	}

	private static Map<String, Integer> words(String text) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		if (text != null) {
			for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
				if (word.length() > 2) {
					Integer count = counts.get(word);
					counts.put(word, count == null ? 1 : count + 1);
				}
			}
		}
		return counts;
	}

	private static double cosine(Map<String, Integer> a, Map<String, Integer> b) {
		double dot = 0;
		for (Map.Entry<String, Integer> entry : a.entrySet()) {
			Integer other = b.get(entry.getKey());
			if (other != null) {
				dot += entry.getValue() * other;
			}
		}
		return dot == 0 ? 0 : dot / (norm(a) * norm(b));
	}

	private static double norm(Map<String, Integer> counts) {
		double sum = 0;
		for (int count : counts.values()) {
			sum += count * count;
		}
		return Math.sqrt(sum);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("gensim.port", 7340);
		GensimServerStandIn standIn = new GensimServerStandIn(port);
		System.out.println("Gensim stand-in on 127.0.0.1:" + standIn.getPort());
		Thread.currentThread().join();
	}
}
