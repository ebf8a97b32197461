package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class which represent batch operation for addition of new YStore object.
 * @param <T> the type of data associated  with object
 */
public class ObjectAddBatchProperties<T> extends ObjectBatchProperties<T> {

	public ObjectAddBatchProperties(String objectId, Integer version) {
		super(objectId, version);
	}

	@Override
	public Map<String, Object> toUpdateObject(Object... parameters) {
		// A whole new document, not an update operator: it starts at version 0 and ignores the
		// parameters and the tags.
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		map.put("__timestamp_", new Date().getTime());
		map.put("__id_", objectId);
		map.put("__version_", 0);
		return map;
	}

	@Override
	public boolean createIfNotExists() {
		// The compressor keeps only the first add for each object id.
		return true;
	}
	
}
