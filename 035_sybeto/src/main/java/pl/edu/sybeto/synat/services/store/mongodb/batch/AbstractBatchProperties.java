package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchProperties;

/**
 * Abstract class which contain the properties of the objects and methods operating on this properties.
 * @param <T> the type of data associated with object
 */
public abstract class AbstractBatchProperties<T> implements BatchProperties<T> {

	/** id of object */
	protected String objectId;
	/** version of object version */
	protected Integer version;
	/** tags of object */
	protected List<String> tags = new ArrayList<String>();
	
	/**
	 * When true, addToArray and removeFromArray also emit a $inc of __version_ by one. Defaults to
	 * false.
	 */
	protected boolean increaseVersion;
	
	/**
	 * Constructor
	 * @param objectId the id of object
	 * @param version the version of object
	 */
	public AbstractBatchProperties(String objectId, Integer version) {
		this.objectId = objectId;
		this.version = version;
	}
	
	@Override
	public String getObjectId() {
		return objectId;
	}


	public boolean isIncreaseVersion() {
		return increaseVersion;
	}


	public void setIncreaseVersion(boolean increaseVersion) {
		this.increaseVersion = increaseVersion;
	}


	@Override
	public String[] getTags() {
		return tags.toArray(new String[tags.size()]);
	}
			
	@Override
	public void addTags(String[] tags) {
		// A null array is ignored. Duplicate tags are kept.
		if (tags != null) {
			if (this.tags == null) {
				this.tags = new ArrayList<String>();
			}
			for (String tag : tags) {
				this.tags.add(tag);
			}
		}
	}

	
	@Override
	public Map<String,Object> toUpdateObject(Object... parameters) {
		Map<String,Object> resultMap = new LinkedHashMap<String,Object>();
		// The default field is "__timestamp_". Exactly one parameter overrides it and must begin
		// with that prefix; that rule is checked only when assertions are enabled. Other parameter
		// counts are ignored. The result looks like {"$set": {"__timestamp_": <now in ms>}}.
		String date = "__timestamp_";
		if (parameters != null && parameters.length == 1) {
			assert ((String) parameters[0]).startsWith("__timestamp_");
			date = (String) parameters[0];
		}
		
		Map<String,Object> dateMap = new LinkedHashMap<String,Object>();
		dateMap.put(date, new Date().getTime());
		resultMap.put("$set", dateMap);
		return resultMap;
	}
	
	@Override
	public Map<String,Object> toQueryObject(Object... o) {
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		// When a version is known, the query also matches on __version_, so the update applies
		// only to that stored version.
		map.put("__id_", objectId);
		if (version != null) {
			map.put("__version_", version);
		}
		return map;
	}
	
	/**
	 * Method which create $addToSet command for MongoDB batch operation in a single collection (like tags)
	 * @param command the MongoDB command
	 * @param key the name of collection
	 * @param values elements to adding
	 * @return map representing $addToSet command for MongoDB batch operation
	 */
	protected Map<String, Object> addToArray(String command, String key, List<String> values) {
		Map<String,Object> tagArray = new LinkedHashMap<String,Object>();
		// Produces {command: {key: {"$each": values}}}.
		tagArray.put("$each", values);
		
		Map<String,Object> each = new LinkedHashMap<String,Object>();
		each.put(key, tagArray);
		
		Map<String,Object> resultMap = new LinkedHashMap<String,Object>();
		// With null or empty values the command is left out, so the result can be empty or contain
		// only $inc.
		if (values != null && values.size() > 0) {
			resultMap.put(command, each);
		}
		if (increaseVersion) {
			resultMap.putAll(increaseVersion());
		}
		
		return resultMap;
	}
	
	/**
	 * Method which create $pullAll command for MongoDB batch operation in a single collection (like tags)
	 * @param command the MongoDB command
	 * @param key the name of collection
	 * @param values elements to remove
	 * @return map representing $pullAll command for MongoDB batch operation
	 */
	protected Map<String, Object> removeFromArray(String command, String key, List<String> values) {
		Map<String,Object> tagArray = new LinkedHashMap<String,Object>();
		tagArray.put(key, values);
		
		Map<String,Object> resultMap = new LinkedHashMap<String,Object>();
		if (values != null && values.size() > 0) {
			// Produces {command: {key: values}}, with the same rule for empty values.
			resultMap.put(command, tagArray);
		}
		if (increaseVersion) {
			resultMap.putAll(increaseVersion());
		}
		
		return resultMap;
	}
	
	/**
	 * Method which create $inc command for MongoDB batch operation
	 * @return map representing $inc command for MongoDB batch operation
	 */
	protected Map<String, Object> increaseVersion() {
		Map<String,Object> resultMap = new LinkedHashMap<String,Object>();
		
		Map<String,Object> versionMap = new LinkedHashMap<String,Object>();
		versionMap.put("__version_", 1);
		resultMap.put("$inc", versionMap);
		return resultMap;
	}
	
	/**
	 * Method which merge two maps and its non primitive elements (collections and others map)
	 * @param map1 a first map for merging
	 * @param map2 a second map for merging
	 * @return merged map based on first and second map
	 */
	protected Map<String,Object> mergeMaps(Map<String,Object> map1, Map<String,Object> map2) {
		// Keys present in both maps must hold maps. These are joined one level deep, and map2 wins
		// on inner collisions. For example, {"$set":{a:1}} merged with {"$set":{b:2},"$inc":{v:1}}
		// gives {"$set":{a:1,b:2},"$inc":{v:1}}. Outer key order follows a HashSet.
		Map<String,Object> mergedMap = new LinkedHashMap<String, Object>();
		Set<String> keys1 = map1.keySet();
		Set<String> keys2 = map2.keySet();
		Set<String> sumSet = new HashSet<String>();
		sumSet.addAll(keys1);
		sumSet.addAll(keys2);
		for (String key : sumSet) {
			if (keys1.contains(key) && keys2.contains(key)) {
				Map<String,Object> joinedMap = new LinkedHashMap<String, Object>();
				joinedMap.putAll((Map<String,Object>) map1.get(key));
				joinedMap.putAll((Map<String,Object>) map2.get(key));
				mergedMap.put(key, joinedMap);
			}
			else if (keys1.contains(key)) {
				mergedMap.put(key, map1.get(key));
			}
			else if (keys2.contains(key)) {
				mergedMap.put(key, map2.get(key));
			}
			else {
				// Unreachable, since every key comes from one of the two sets.
				throw new GeneralServiceException("Unnexpected error.");
			}
		}
		return mergedMap;
	}
	
	/**
	 * Default implementation which always return false
	 */
	@Override
	public boolean isToRemove() {
		return false;
	}
	
	/**
	 * Default implementation which always return false
	 */
	@Override
	public boolean createIfNotExists() {
		return false;
	}
}
