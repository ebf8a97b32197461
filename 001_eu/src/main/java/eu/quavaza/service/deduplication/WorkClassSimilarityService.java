/*
 * Compares the runtime classes of the two documents: an identical class scores FULL_EQUALITY, and
 * any other pair scores NO_EQUALITY.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.service.deduplication.model.DuplicateDocument;

public class WorkClassSimilarityService implements SimilarityService<DuplicateDocument> {

	@Override
	public Double measureSimilarity(DuplicateDocument a, DuplicateDocument b) {
		if(a.getClass().equals(b.getClass())){
			return FULL_EQUALITY;
		}
		return NO_EQUALITY;
	}

}
