/*
 * Offers the write operations of QuavazaStorageWriter to remote callers, but a batch is named by a
 * string token instead of a StorageBatch object. batchOpen returns the token, the batch methods
 * add operations under it, and batchCommit executes them. The batch methods have no stream variant
 * of saveContentPart.
 */
package eu.quavaza.service.storage;

import eu.quavaza.service.QuavazaServiceException;

import java.io.InputStream;

/**
 * The Quavaza storage writer for remote callers: batches are opened and used by token.
 */
public interface RemoteQuavazaStorageWriter {

	void setSessionTimeout(int timeout);

	void removeOldTokens();

	void removeRecord(String eID) throws QuavazaServiceException;

	void saveRecord(ItemRecord update, String... partsToDrop) throws QuavazaServiceException;

	void saveMetaPart(String eId, String partId, String metaContent) throws QuavazaServiceException;

	void saveContentPart(ContentPartInfo contentPart, String[] content) throws QuavazaServiceException;

	void saveContentPart(ContentPartInfo contentPart, byte[][] content) throws QuavazaServiceException;

	void saveContentPart(ContentPartInfo contentPart, InputStream[] content) throws QuavazaServiceException;

	/**
	 * Must come before any batch method, since each of them takes the token returned here as its
	 * first argument.
	 */
	String batchOpen();

	void batchCommit(String batchToken) throws QuavazaServiceException;

	void batchRemoveRecord(String batchToken, String eID) throws QuavazaServiceException;

	/**
	 * Same arguments as saveRecord, but the save is held in the batch named by the token.
	 */
	void batchSaveRecord(String batchToken, ItemRecord update, String... partsToDrop) throws QuavazaServiceException;

	void batchSaveMetaPart(String batchToken, String eId, String partId, String metaContent) throws QuavazaServiceException;

	void batchSaveContentPart(String batchToken, ContentPartInfo contentPart, String[] content) throws QuavazaServiceException;

	void batchSaveContentPart(String batchToken, ContentPartInfo contentPart, byte[][] content) throws QuavazaServiceException;
}
