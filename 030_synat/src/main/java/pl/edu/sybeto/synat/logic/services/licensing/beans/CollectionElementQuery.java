/*
 * Adds two criteria to the generic query, typed by itself: a collection id and a name. Both start
 * null and change only through the setters.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds the elements of a licensing collection. */
public class CollectionElementQuery extends Query<CollectionElementQuery> {
	private Long collectionId;
	private String name;

	public Long getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
