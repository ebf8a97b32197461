package pl.edu.sybeto.synat.api.services.store;

import java.io.InputStream;
import java.util.List;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Record store with batched changes: modifications are collected between beginBatch and commitBatch.
 * Each modification returns the id of the record changed.
 */
public interface Store extends Service {

	/**
	 * Kind of a record part: source data, or data derived from it.
	 */
	enum PartType {
		/**
		 * Both names must also exist in the PartType of the stateful interface, since
		 * StoreDecorator converts between the two enums by name.
		 */
		SOURCE, DERIVED
	}

	/**
	 * Adds a new record to the batch.
	 */
	YRecordId addRecord(YRecordId id);

	/**
	 * Adds or replaces a part with binary content.
	 */
	YRecordId attachPart(YRecordId ownerId, PartType type, String path, InputStream data, String... tags);

	/**
	 * Adds or replaces a part with text content.
	 */
	YRecordId attachPart(YRecordId ownerId, PartType type, String path, String content, String... tags);

	/**
	 * Adds tags to the part at the given path; like every change, it is held in the current batch
	 * until commitBatch.
	 */
	YRecordId addPartTags(YRecordId ownerId, String path, String... tags);

	YRecordId removePartTags(YRecordId ownerId, String path, String... tags);

	/**
	 * Part paths may be regular expressions.
	 */
	YRecordId deleteParts(YRecordId ownerId, String... partPaths);

	YRecordId addTags(YRecordId ownerId, String... tags);

	YRecordId removeTags(YRecordId ownerId, String... tags);

	/**
	 * Like every modification here, returns the id of the changed record, not the record itself.
	 */
	YRecordId deleteRecord(YRecordId id);

	/**
	 * @return the record, or null when there is none
	 */
	YRecord fetchRecord(YRecordId id, String... partPaths);

	List<YRecord> fetchRecords(List<YRecordId> ids, String... partPaths);

	/**
	 * Returns the first page; pass its token to the overload below to get the next page.
	 */
	ListingResult<YRecordId> listRecords(YRecordConditions conditions, int limit);

	/**
	 * Continues a listing from the token of the previous page; limit caps the ids of one page.
	 */
	ListingResult<YRecordId> listRecords(YRecordConditions conditions, String previousToken, int limit);

	/**
	 * Lists the ids of the versions stored under one uid.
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
