/*
 * Builds the update document for adding a string part. A timestamp keyed by "__timestamp_" plus
 * replaceDots of the part path is merged with updateParts over the tags and string data. Then an
 * $addToSet adds the path to __part_ and another adds "__part_" plus the path to __partAndTag_.
 */
package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.Arrays;
import java.util.Map;

public class PartAddStringBatchProperties extends PartBatchProperties<String> {

	public PartAddStringBatchProperties(String objectId, Integer version,
			String data) {
		super(objectId, version, data);
	}

	@Override
	public Map<String, Object> toUpdateObject(Object... parameters) {
		Map<String,Object> resultMap = mergeMaps(super.toUpdateObject("__timestamp_"+replaceDots(getPartPath())), 
				updateParts("$set", tags, data));
		resultMap = mergeMaps(resultMap, addToArray("$addToSet", "__part_", 
				Arrays.asList(getPartPath())));

		resultMap = mergeMaps(resultMap, addToArray("$addToSet", "__partAndTag_", 
				Arrays.asList("__part_"+getPartPath())));
		
		return resultMap;
	}

}
