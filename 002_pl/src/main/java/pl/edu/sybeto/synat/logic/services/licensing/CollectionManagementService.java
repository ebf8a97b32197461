package pl.edu.sybeto.synat.logic.services.licensing;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionElementQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.CollectionElement;

/**
 * Licensed collections and their elements. An id given with its version updates that version
 * of the stored item; without an id a new one is made.
 */
public interface CollectionManagementService {

	/**
	 * Saves the element into the collection of that id. An element with an id and version updates
	 * that stored version.
	 */
	CollectionElement saveCollectionElement(Long collectionId, CollectionElement collectionElement);

	void removeCollectionElement(CollectionElement collectionElement);

	Page<CollectionElement> fetchCollectionElements(CollectionElementQuery query);

	/**
	 * Without an id, a new collection is made. With an id, the given version is updated.
	 */
	Collection saveCollection(Collection collection);

	Page<Collection> fetchCollections(CollectionQuery query);

	void removeCollection(Collection collection);
}
