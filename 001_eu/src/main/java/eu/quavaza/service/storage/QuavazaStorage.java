/*
 * Declares the read side of the record storage: fetching a record, or a single metadata or content
 * part by record id and part id, refreshing a record already fetched, and iterating records by
 * date range and tags. Every method may throw QuavazaServiceException.
 */
package eu.quavaza.service.storage;

import eu.quavaza.service.QuavazaServiceException;

import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;

/**
 * Read access to the Quavaza storage of item records.
 */
public interface QuavazaStorage {

	/**
	 * Varargs, so callers may list any number of metadata part ids, or none.
	 */
	ItemRecord fetchRecord(String eId, String... metaToBeFetched) throws QuavazaServiceException;

	ItemRecord refreshRecord(ItemRecord record, String[] metaToBeFetched) throws QuavazaServiceException;

	String fetchMetadataPart(String eId, String partId) throws QuavazaServiceException;

	ContentPartInfo fetchContentPartInfo(String eId, String partId) throws QuavazaServiceException;

	byte[][] fetchContentPart(String eId, String partId) throws QuavazaServiceException;

	InputStream[] contentPartAsStream(String eId, String partId) throws QuavazaServiceException;

	Iterator<ItemRecord> iterateRecords(Date from, Date to, String[] tags, String[] metaToBeFetched) throws QuavazaServiceException;
}
