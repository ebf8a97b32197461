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

    /**
     * Returns the collections the user authors or edits
     * 
     * @param userId
     *            id of user
     * @return list of collections
     */
	List<ElementMetadata> getCollections(String userId);

    /**
     * Returns the collections in which the user has the given role
     * 
     * @param userId
     *            id of user
     * @param role
     *            role as the collection annotations name it
     *            ({@link pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix#COLLECTION_AUTHOR_TYPE}, ...)
     * @return list of collections
     */
	List<ElementMetadata> getCollections(String userId, String role);

    /**
     * Returns the collections of the given name; a name "userId$..." names a collection of that user
     * 
     * @param collectionName
     *            name of collection
     * @return list of collections (several collections may share a name)
     */
	List<ElementMetadata> getCollectionsWithName(String collectionName);

    /**
     * Attaches an element to a collection without a description
     * 
     * @param collectionId
     *            id of collection
     * @param documentId
     *            id of the attached element
     * @param userId
     *            owner of the action
     */
	void attachDocument(String collectionId, String documentId, String userId);

    /**
     * Affiliates a user with a collection in the given role
     * 
     * @param userId
     *            id of the affiliated user
     * @param role
     *            role of the user in the collection
     * @param collectionType
     *            type of the collection
     * @param collectionId
     *            id of collection
     * @param executorId
     *            owner of the action, who must be able to write to the collection
     */
	void attachUser(String userId, String role, String collectionType, String collectionId, String executorId);

    /**
     * Removes the affiliations of a user with a collection
     * 
     * @param userId
     *            id of user
     * @param collectionId
     *            id of collection
     * @param executorId
     *            owner of the action, who must be able to write to the collection
     */
	void removeUser(String userId, String collectionId, String executorId);

    /**
     * Fails when there is no collection of the given id
     * 
     * @param collectionId
     *            id of collection
     */
	void validateCollectionExists(String collectionId);

    /**
     * Fails when the user may not delete the collection
     * 
     * @param collectionId
     *            id of collection
     * @param userId
     *            id of user
     */
	void validateUserCanDelete(String collectionId, String userId);

    /**
     * Fails when the user may not change the collection
     * 
     * @param collectionId
     *            id of collection
     * @param userId
     *            id of user
     */
	void validateUserCanWrite(String collectionId, String userId);
}
