/*
 * Declares the operations of one write batch: the same removals and saves as QuavazaStorageWriter,
 * gathered and executed together by commit.
 */
package eu.quavaza.service.storage;

import eu.quavaza.service.QuavazaServiceException;

import java.io.InputStream;

/**
 * Write operations gathered and executed together on commit.
 */
public interface StorageBatch {

	void removeRecord(String eID) throws QuavazaServiceException;

	void saveRecord(ItemRecord update, String... partsToDrop) throws QuavazaServiceException;

	void saveMetaPart(String eId, String partId, String metaContent) throws QuavazaServiceException;

	void saveContentPart(ContentPartInfo info, InputStream[] content) throws QuavazaServiceException;

	void saveContentPart(ContentPartInfo info, String[] content) throws QuavazaServiceException;

	void saveContentPart(ContentPartInfo info, byte[][] content) throws QuavazaServiceException;

	/**
	 * Call last, once every operation has been added.
	 */
	void commit() throws QuavazaServiceException;
}
