/*
 * Builds the update document for adding a stream-backed part. A timestamp keyed by "__timestamp_"
 * plus replaceDots of the part path is merged with the updateParts $set result. With at least
 * three parameters, a length field and a $ref/$id reference field are set for the part. Last, the
 * path is added to __part_ and "__part_" plus the path to __partAndTag_.
 */
package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PartAddInputBatchProperties extends PartBatchProperties<InputStream> {

	public PartAddInputBatchProperties(String objectId, Integer version,
			InputStream data) {
		super(objectId, version, data);
	}

	@Override
	public Map<String, Object> toUpdateObject(Object... parameters) {
		String partPathWithoutDots = replaceDots(getPartPath());
		Map<String,Object> resultMap =  mergeMaps(super.toUpdateObject("__timestamp_"+partPathWithoutDots), 
				updateParts("$set", tags, null));
		// Example: parameters ("fs", id, 1024) set __length_<path> to 1024 and __part_<path> to
		// {$ref: "fs", $id: id}.
		if (parameters != null && parameters.length >= 3) {
			Map<String,Object> ref = new LinkedHashMap<String,Object>();
			Map<String,Object> elementsMap = new HashMap<String, Object>();
			ref.put("$ref", parameters[0]);
			ref.put("$id", parameters[1]);
			String lengthName = "__length_"+partPathWithoutDots;
			elementsMap.put(lengthName, parameters[2]);
			elementsMap.put("__part_"+partPathWithoutDots, ref);
			// Wrapping in $set lets mergeMaps join these fields into the existing $set instead of
			// replacing it.
			Map<String,Object> setMap = Collections.singletonMap("$set", (Object) elementsMap);
			resultMap = mergeMaps(resultMap, setMap);
		}
		resultMap = mergeMaps(resultMap, addToArray("$addToSet", "__part_", 
				Collections.singletonList(getPartPath())));
		
		resultMap = mergeMaps(resultMap, addToArray("$addToSet", "__partAndTag_", 
				Collections.singletonList("__part_"+getPartPath())));
		
		return resultMap;
	}
	
}
