/*
 * Declares the write side of the storage: removing and saving records, metadata parts and content
 * parts directly, or gathering the same operations in a StorageBatch.
 */
package eu.quavaza.service.storage;

import eu.quavaza.service.QuavazaServiceException;

import java.io.InputStream;

/**
 * Write access to the Quavaza storage of item records.
 */
public interface QuavazaStorageWriter {

	/**
	 * The returned batch holds operations until its commit is called.
	 */
	StorageBatch batch();

	void removeRecord(String eID) throws QuavazaServiceException;

	void saveRecord(ItemRecord update, String... partsIdToDrop) throws QuavazaServiceException;

	void saveMetaPart(String eId, String partId, String content) throws QuavazaServiceException;

	void saveContentPart(ContentPartInfo info, InputStream[] content) throws QuavazaServiceException;

	void saveContentPart(ContentPartInfo info, String[] content) throws QuavazaServiceException;

	void saveContentPart(ContentPartInfo info, byte[][] content) throws QuavazaServiceException;
}
