package pl.edu.sybeto.synat.portal.services;

import java.util.List;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.BriefElementData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

/**
 * Interface for collection manager
 */

public interface CollectionService {

	/**
	 * A reserved user id shared by callers. As an interface field it is public, static and final
	 * anyway.
	 */
	public final static String SYSTEM_USER = "SYSTEM_USER";

	/**
	 * Add collection
	 *
	 * @param newCollection
	 * @param userId
	 * @return
	 */
	String addCollection(CollectionData newCollection, String userId);

	/**
	 * Fetch collection
	 * @param collectionId
	 * @return
	 */
	ElementMetadata fetchCollection(String collectionId);

	/**
	 * List all collections
	 * @return
	 */
	List<ElementMetadata> getCollections();
	
    /**
     * Search collection by name and description
     *
     * @param searchString value of searched collection name and description
     * @param page number of the result page
     * @param pageSize size of the result page
     * @return
     */
    MetadataSearchResults searchCollection(String searchString, int page, int pageSize);

	/**
	 * Remove collection
	 * @param oldId
	 * @param userId
	 */
	void deleteCollection(String oldId, String userId);

	/**
	 * Add document to collection
	 * @param userId
	 * @param collectionId
	 * @param identifier
	 */
	void attachDocument(String userId, String collectionId, String identifier);

	/**
	 * Remove document from collection
	 *
	 * @param userId
	 * @param collectionId
	 * @param identifier
	 */
	void removeDocument(String userId, String collectionId, String identifier);

	/**
	 * list user's collection 
	 *
	 * @param userId
	 * @return
	 */
	List<ElementMetadata> getCollections(String userId);

	/**
	 * Overload that narrows the user's collections by title. How titles are matched is up to the
	 * implementation.
	 */
	List<ElementMetadata> getCollections(String userId, String title);
	/**
	 * get a list of collection that the document is in
	 * @param docId
	 * @return
	 */
	List<ElementMetadata> getCollectionsWithElement(String docId);

	/**
	 * Returns a list because several collections may share a name.
	 */
	List<ElementMetadata> getCollectionsWithName(String collectionName);

	/**
	 * Brief data of the elements held in the collection with the given id.
	 */
	List<BriefElementData> getCollectionContent(String collectionId);
	
	/**
	 * Check if the collection contains the element
	 * @param collectionId
	 * @param elementId
	 */
	boolean checkIfContainsElement(String collectionId, String elementId);
}
