package pl.edu.sybeto.synat.portal.services;

import java.util.List;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.BriefElementData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

/**
 * A service for collections of documents created by users. Users can create any number of collections and 
 * attach to them any documents.
 * 
 */
public interface CollectionService {
	
	/** User ID for sharing as anonymous <code>SYSTEM_USER</code>*/
	public static final String SYSTEM_USER = "SYSTEM_USER";
    
    /**
     * Adds a new collection to database
     * 
     * @param collection
     *            data of the collection
     * @param userId
     *            user owning the collection
     */
	String addCollection(CollectionData collection, String userId);

    /**
     * Fetches collection for given id and returns element metadata of collection
     * 
     * @param collectionId
     *            id of the collection element
     * @return metadata of the collection
     */
	ElementMetadata fetchCollection(String collectionId);

    /**
     * Returns list of user collections
     * 
     * @return list of collections
     */
	List<ElementMetadata> getCollections();

    /**
     * Queries contents of given collection
     * 
     * @param collectionId
     *            id of the collection
     * @param offset
     *            search offset
     * @return list of results
     */
	MetadataSearchResults searchCollection(String collectionId, int limit, int offset);

    /**
     * Deletes given collection from repository
     * 
     * @param collectionId
     *            id of the collection
     * @param userId
     *            user owning the collection
     */
	void deleteCollection(String collectionId, String userId);

    /**
     * Attaches an element to a collection
     * 
     * @param collectionId
     *            id of the element that will be an parent
     * @param elementId
     *            id of the element that will be attached to the collection
     * @param userId
     *            owner of the action
     * @return if operation was successful
     */
	boolean attachDocument(String collectionId, String userId, String elementId, String blobId);

    /**
     * Removes given documentId's link with given collectionId
     * 
     * @param collectionId
     *            id of collection
     * @param documentId
     *            id of document
     * @param userId
     *            id of user who removes link
     */
	void removeDocument(String collectionId, String documentId, String userId);

    /**
     * Returns all collections for given user id
     * 
     * @param userId
     *            id of user
     * @return list of collections
     */
	List<ElementMetadata> getUserCollections(String userId);

    /**
     * Returns all collections for given user id with given status
     * 
     * @param userId id of user
     * @param status filter for special collection types (true - system defined collection, false - user created collection, null no criteria)
     * @return list of collections
     */
	List<ElementMetadata> getUserCollections(String userId, String status);

    /**
     * Returns all collections for user (exept system defined) in witch is document
     * 
     * @param userId id of user
     * @return list of collections
     */
	List<ElementMetadata> getSpecialCollections(String userId, String documentId);

    /**
     * Returns collections containing given document, possibly returns all collections.
     * 
     * @param elementId
     *            id of document
     * @return list of collections containing the document
     */
	List<ElementMetadata> getCollectionsWithElement(String elementId);
	
	/**
	 * The same as {@link #getCollectionsWithElement(String)} but looks only
	 * for collected by the given user.
	 * 
	 * @param elementId
	 * 			id of document
	 * @param userId
	 * 			id of user
	 * @return list of collections containing the document
	 */
	List<ElementMetadata> getCollectionsWithElement(String elementId, String userId);


    /**
     * Returns all documents that are present in this collection
     * 
     * @param collectionId
     *            id of collection
     * @return collection with all brief document data
     */
	List<BriefElementData> getCollectionContent(String collectionId);

    /**
     * Checks if given id is a parent document for another document, checking only immediate descendants returns true if
     * there is a parent-child document link
     * 
     * 
     * @param parentDoc
     *            id of potential parent document
     * @param doc
     *            id of document
     * @return true if there is parent-child link else false
     */
	boolean checkIfContainsElement(String parentDoc, String doc);

    /**
     * Checks if user is the owner of the collection
     * 
     * @param userId
     *            id of user
     * @param collectionId
     *            id of collection
     * @return true if user is owner of the collection else false
     */
	boolean validateUserAssociated(String userId, String collectionId);
}
