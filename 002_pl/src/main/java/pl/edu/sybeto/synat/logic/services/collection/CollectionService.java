package pl.edu.sybeto.synat.logic.services.collection;

import pl.edu.sybeto.synat.api.services.Service;

import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.synat.logic.services.collection.exception.CollectionServiceException;

/**
 * Collections that users gather documents in. Changes are made by a user (executor) who must be an
 * editor of the collection, else a {@link CollectionServiceException} is thrown.
 */
public interface CollectionService extends Service {

    /** The version of the service (ServiceBase), which clients found through the registry expect. */
    String SERVICE_VERSION = "1.0.0";

	/** Stores a new collection and gives its id. */
	String addCollection(CollectionData collectionData, String executorId);

	/** Stores a new collection on behalf of no user (e.g. a user's special collections) and gives its id. */
	default String addCollection(CollectionData collectionData) {
		return addCollection(collectionData, null);
	}

	/** The collection, or null. */
	CollectionData fetchCollection(String collectionId);

	List<CollectionData> listRecentAvailableCollections(int limit);

	List<CollectionData> listRecentAvailableCollections(String userId, int limit);

	void deleteCollection(String collectionId, String executorId);

	/** Attaches the document; false when it is attached already (or is the collection itself). */
	boolean attachDocument(String collectionId, String documentId, CollectionDocumentType type, String description,
			String executorId) throws CollectionServiceException;

	/** Changes the description of an attached document; false when it is not attached. */
	boolean editAttachment(String collectionId, String documentId, CollectionDocumentType type, String description,
			String executorId) throws CollectionServiceException;

	@Deprecated
	boolean attachDocument(String collectionId, String documentId, String description, String executorId)
			throws CollectionServiceException;

	void removeDocument(String collectionId, String documentId, String executorId);

	void removeAllDocuments(String collectionId, String executorId) throws CollectionServiceException;

	/** Collections the user is an editor of, leaving out the special ones, by name. */
	List<CollectionData> listEditableCollections(String userId);

	void removeElementFromAllCollections(String elementId);

	/** The user's collection of the special type (e.g. the one to read later), or null. */
	CollectionData fetchSpecialCollection(String userId, String type);

	List<CollectionData> listAllCollectionsWithElement(String elementId);

	List<CollectionWithDocumentData> listPublicCollectionsWithElement(String elementId);

	/** Public collections of other users and the user's own collections that hold the element. */
	List<CollectionWithDocumentData> listBrowsableCollectionsWithElement(String elementId, String userId);

	List<String> getCollectionContentIds(String collectionId);

	boolean checkIfContainsElement(String collectionId, String documentId);

	String getContentDescription(String collectionId, String documentId);

	String getAttachedContentUserId(String collectionId, String documentId);

	/** Whether the collection is public or the user is assigned to it. */
	boolean validateHasRights(String collectionId, String userId);

	List<CollectionData> listChildCollections(String parentId);

	boolean validateCollectionExists(String collectionId);

	void updateCollection(CollectionData collectionData, String executorId);
}
