/*
 * Builds the update document for removing tags. The inherited timestamp $set is merged with a
 * $pullAll of the raw tags under __tag_ and a $pullAll of "__tag_"-prefixed tags under
 * __partAndTag_.
 */
package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectRemoveTagBatchProperties<T> extends ObjectBatchProperties<T> {

	public ObjectRemoveTagBatchProperties(String objectId, Integer version) {
		super(objectId, version);
	}

	@Override
	public Map<String,Object> toUpdateObject(Object... parameters) {
		List<String> prefixedTags = new ArrayList<String>();
		for (String tag : tags) {
			prefixedTags.add("__tag_"+tag);
		}
		
		// With no tags, neither $pullAll is added, leaving the timestamp and possibly $inc.
		Map<String,Object> resultMap = mergeMaps(super.toUpdateObject(parameters),
				removeFromArray("$pullAll", "__tag_", tags));
		
		resultMap = mergeMaps(resultMap, removeFromArray("$pullAll", "__partAndTag_", prefixedTags));
		
		return resultMap;
	}
	
}
