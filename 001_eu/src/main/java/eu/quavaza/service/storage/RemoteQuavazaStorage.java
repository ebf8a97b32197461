/*
 * Offers the read methods of QuavazaStorage to remote callers, but iteration returns a
 * RemoteQuavazaStorageIteratorMetadata with a token and an optional count instead of an iterator.
 * The caller then passes that token to getNextIteratorChunk to receive the records one list at a
 * time.
 */
package eu.quavaza.service.storage;

import eu.quavaza.service.QuavazaServiceException;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * The Quavaza storage for remote callers: iteration goes by token and chunks.
 */
public interface RemoteQuavazaStorage {

	/**
	 * Takes the metadata part ids as a plain array rather than varargs.
	 */
	ItemRecord fetchRecord(String eId, String[] required) throws QuavazaServiceException;

	ItemRecord refreshRecord(ItemRecord record, String[] metaToBeFetched) throws QuavazaServiceException;

	String fetchMetadataPart(String eID, String partId) throws QuavazaServiceException;

	ContentPartInfo fetchContentPartInfo(String eId, String partId) throws QuavazaServiceException;

	byte[][] fetchContentPart(String id, String partId) throws QuavazaServiceException;

	InputStream[] contentPartAsStream(String eId, String partId) throws QuavazaServiceException;

	RemoteQuavazaStorageIteratorMetadata iterateRecords(Date from, Date to, String[] tags, String[] metaToBeFetched)
			throws QuavazaServiceException;

	/**
	 * Same as the overload above, without a date range.
	 */
	RemoteQuavazaStorageIteratorMetadata iterateRecords(String[] tags, String[] metaToBeFetched) throws QuavazaServiceException;

	/**
	 * Unlike the other calls, declares no checked exception.
	 */
	List<ItemRecord> getNextIteratorChunk(String token);

	void setSessionTimeout(int timeout);
}
