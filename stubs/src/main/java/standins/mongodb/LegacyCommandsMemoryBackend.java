package standins.mongodb;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;

import de.bwaldvogel.mongo.MongoCollection;
import de.bwaldvogel.mongo.backend.AbstractMongoCollection;
import de.bwaldvogel.mongo.backend.Index;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.wire.message.MongoDelete;
import de.bwaldvogel.mongo.wire.message.MongoInsert;
import de.bwaldvogel.mongo.wire.message.MongoQuery;
import de.bwaldvogel.mongo.wire.message.MongoUpdate;
import io.netty.channel.Channel;

/**
 * Stand-in part: the in-memory MongoDB server (mongo-java-server's memory backend) that also knows the
 * command {@code deleteIndexes}, which the MongoDB driver 2.12 sends for {@code DBCollection.dropIndexes}
 * ({"deleteIndexes": collection, "index": "*" or an index name}): it drops the collection's indexes but
 * the one on _id, from the collection and from system.indexes, and answers nIndexesWas. It also counts
 * the clients' open connections, for the sections of {@code serverStatus} that the served server's
 * answer lacks (see {@link #completeServerStatus(CommandResult)}).
 */
public class LegacyCommandsMemoryBackend extends MemoryBackend {

	private final long startNanos = System.nanoTime();

	/** the connections that sent a request and are still open */
	private final Set<Channel> connections = ConcurrentHashMap.newKeySet();

	/** the most connections the server takes (mongod's default net.maxIncomingConnections) */
	private int maxConnections = 1000000;

	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}

	@Override
	public Iterable<Document> handleQuery(MongoQuery query) {
		connections.add(query.getChannel());
		return super.handleQuery(query);
	}

	@Override
	public void handleInsert(MongoInsert insert) {
		connections.add(insert.getChannel());
		super.handleInsert(insert);
	}

	@Override
	public void handleUpdate(MongoUpdate update) {
		connections.add(update.getChannel());
		super.handleUpdate(update);
	}

	@Override
	public void handleDelete(MongoDelete delete) {
		connections.add(delete.getChannel());
		super.handleDelete(delete);
	}

	@Override
	public void handleClose(Channel channel) {
		connections.remove(channel);
		super.handleClose(channel);
	}

	@Override
	public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
		connections.add(channel);
		if (!"deleteIndexes".equalsIgnoreCase(command)) {
			return super.handleCommand(channel, databaseName, command, query);
		}
		MongoCollection<?> collection = resolveDatabase(databaseName).resolveCollection(String.valueOf(query.get(command)), false);
		Document result = new Document();
		if (collection == null) {
			result.put("ok", 0.0);
			result.put("errmsg", "ns not found");
			return result;
		}
		Object index = query.get("index");
		result.put("nIndexesWas", collection.getNumIndexes());
		try {
			Field field = AbstractMongoCollection.class.getDeclaredField("indexes");
			field.setAccessible(true);
			synchronized (collection) {
				for (Iterator<?> it = ((List<?>) field.get(collection)).iterator(); it.hasNext();) {
					String name = ((Index<?>) it.next()).getName();
					// Unlike mongod, which fails on _id_ or an unknown name, here those drop
					// nothing and still answer ok; a key-pattern document never matches a name.
					if (!"_id_".equals(name) && ("*".equals(index) || name.equals(index))) {
						it.remove();
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		MongoCollection<?> indexes = resolveDatabase(databaseName).resolveCollection("system.indexes", false);
		if (indexes != null) {
			Document selector = new Document("ns", collection.getFullName());
			selector.put("name", "*".equals(index) ? new Document("$ne", "_id_") : index);
			indexes.deleteDocuments(selector, 0);
		}
		result.put("ok", 1.0);
		return result;
	}

	/**
	 * Adds to the served server's answer of {@code serverStatus} (host, version, uptime, ...) the sections
	 * that Spring Data MongoDB's monitors read, from this server's state: {@code connections} (the clients'
	 * connections open now, and how many more the setting maxConnections allows), {@code globalLock} (its
	 * totalTime: microseconds since the server started; the backend takes no global lock) and
	 * {@code backgroundFlushing} (the data stay in memory: nothing was ever flushed).
	 */
	public CommandResult completeServerStatus(CommandResult status) {
		for (Iterator<Channel> it = connections.iterator(); it.hasNext();) {
			if (!it.next().isActive()) {
				it.remove();
			}
		}
		// Unlike mongod, a connection counts only once it has sent a request.
		int current = connections.size();
		status.put("connections", new BasicDBObject("current", current).append("available", maxConnections - current));
		// the memory backend takes no global lock: never held, nobody waits for it
		status.put("globalLock", new BasicDBObject("totalTime", (double) ((System.nanoTime() - startNanos) / 1000)).append("lockTime", 0.0)
				.append("ratio", 0.0).append("currentQueue", new BasicDBObject("total", 0).append("readers", 0).append("writers", 0)));
		status.put("backgroundFlushing", new BasicDBObject("flushes", 0).append("total_ms", 0).append("average_ms", 0.0)
				.append("last_ms", 0));
		return status;
	}
}
