/*
 * Builds the update document for adding tags. The inherited timestamp $set is merged with an
 * $addToSet of the raw tags under __tag_ and an $addToSet of "__tag_"-prefixed tags under
 * __partAndTag_.
 */
package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectAddTagBatchProperties<T> extends ObjectBatchProperties<T> {

	public ObjectAddTagBatchProperties(String objectId, Integer version) {
		super(objectId, version);
	}

	@Override
	public Map<String,Object> toUpdateObject(Object... parameters) {
		List<String> prefixedTags = new ArrayList<String>();
		for (String tag : tags) {
			prefixedTags.add("__tag_"+tag);
		}
		
		Map<String,Object> resultMap = mergeMaps(super.toUpdateObject(parameters), 
				addToArray("$addToSet", "__tag_", tags));
		// With increaseVersion set, both addToArray calls return $inc, and mergeMaps folds them
		// into one entry.
		resultMap = mergeMaps(resultMap, addToArray("$addToSet", "__partAndTag_", prefixedTags));
				
		return resultMap;
	}
	
}
