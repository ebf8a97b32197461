package pl.edu.sybeto.synat.portal.services.collection;

import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionUserData;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategy;

/**
 * Data shown on a collection's page: the collection, its editors and the collections holding an
 * element.
 */
public interface CollectionDetailService {

	/**
	 * Throws NotFoundException rather than returning null for an unknown id.
	 */
	CollectionData getCollection(String collectionId);

	/**
	 * Editors each appear once, and users the directory no longer knows are left out.
	 */
	List<ElementWithThumbnail<PersonData>> prepareEditors(List<CollectionUserData> users);

	/**
	 * @return at most count editors, from the first one
	 */
	List<ElementWithThumbnail<PersonData>> prepareEditors(List<CollectionUserData> users, int first, int count);

	/**
	 * Same editors as prepareEditors, without thumbnail lookups.
	 */
	List<PersonData> prepareEditorsWithoutThumbnail(List<CollectionUserData> users);

	/**
	 * @return the public collections that hold the element, in the given order
	 */
	List<ElementWithThumbnail<CollectionWithDocumentData>> listCollectionWithElement(String elementId, CollectionDataSortStrategy sortStrategy);
}
