package standins.mongodb;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import de.bwaldvogel.mongo.MongoCollection;
import de.bwaldvogel.mongo.backend.AbstractMongoCollection;
import de.bwaldvogel.mongo.backend.Index;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;
import io.netty.channel.Channel;

/**
 * Stand-in part: the in-memory MongoDB server (mongo-java-server's memory backend) that also knows the
 * command {@code deleteIndexes}, which the MongoDB driver 2.12 sends for {@code DBCollection.dropIndexes}
 * ({"deleteIndexes": collection, "index": "*" or an index name}): it drops the collection's indexes but
 * the one on _id, from the collection and from system.indexes, and answers nIndexesWas.
 */
public class LegacyCommandsMemoryBackend extends MemoryBackend {

	@Override
	public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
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
}
