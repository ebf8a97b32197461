package pl.edu.sybeto.synat.api.services.store;

import java.io.InputStream;
import java.util.List;

import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Record store with batched changes, as used by clients that keep one batch open (stateful access):
 * modifications are collected between beginBatch and commitBatch.
 */
public interface StatefulStore {

	/**
	 * Adds a new record to the batch.
	 */
	void addRecord(YRecordId id);

	/**
	 * Adds or replaces a part with binary content.
	 */
	void attachPart(YRecordId ownerId, PartType type, String path, InputStream data, String... tags);

	/**
	 * Adds or replaces a part with text content.
	 */
	void attachPart(YRecordId ownerId, PartType type, String path, String content, String... tags);

	void addPartTags(YRecordId ownerId, String path, String... tags);

	void removePartTags(YRecordId ownerId, String path, String... tags);

	/**
	 * Part paths may be regular expressions.
	 */
	void deleteParts(YRecordId ownerId, String... partPaths);

	/**
	 * Tags of the whole record; addPartTags and removePartTags tag one part.
	 */
	void addTags(YRecordId ownerId, String... tags);

	void removeTags(YRecordId ownerId, String... tags);

	void deleteRecord(YRecordId id);

	/**
	 * @return the record, or null when there is none
	 */
	YRecord fetchRecord(YRecordId id, String... partPaths);

	List<YRecord> fetchRecords(List<YRecordId> ids, String... partPaths);

	ListingResult<YRecordId> listRecords(YRecordConditions conditions, int limit);

	/**
	 * previousToken is the token of the page before, or null for the first page.
	 */
	ListingResult<YRecordId> listRecords(YRecordConditions conditions, String previousToken, int limit);

	/**
	 * Page of the ids of all versions of the record with this uid.
	 */
	ListingResult<YRecordId> fetchRecordVersions(String uid, int limit);

	ListingResult<YRecordId> fetchRecordVersions(String uid, String previousToken, int limit);

	/**
	 * Starts collecting changes into a batch.
	 */
	void beginBatch();

	/**
	 * Writes the collected changes; the event tags go with the change events.
	 */
	void commitBatch(String... eventTags);

	/**
	 * Drops the collected changes.
	 */
	void rollbackBatch();
}
