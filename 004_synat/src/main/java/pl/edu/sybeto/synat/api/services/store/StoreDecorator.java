/*
 * Adapts a Store to the StatefulStore interface by forwarding each call unchanged to the wrapped
 * store. The ids returned by Store's change methods are dropped, because the StatefulStore
 * versions return void. Batching is left entirely to the wrapped store, so the begin, commit and
 * rollback calls only pass through. Reads return the store's YRecord and listing objects without
 * conversion.
 */
package pl.edu.sybeto.synat.api.services.store;

import java.io.InputStream;
import java.util.List;

import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Gives a {@link Store} as a {@link StatefulStore}; part types are matched by name.
 */
public class StoreDecorator implements StatefulStore {

	private final Store store;

	public StoreDecorator(Store store) {
		this.store = store;
	}

	@Override
	public void addRecord(YRecordId id) {
		// The id of the changed record returned by Store is discarded here, as in every other
		// change method.
		store.addRecord(id);
	}

	@Override
	public void attachPart(YRecordId ownerId, PartType type, String path, InputStream data, String... tags) {
		// The two PartType enums are distinct types, so the value is mapped by its constant name.
		// valueOf throws IllegalArgumentException for a name that Store.PartType lacks.
		store.attachPart(ownerId, Store.PartType.valueOf(type.name()), path, data, tags);
	}

	@Override
	public void attachPart(YRecordId ownerId, PartType type, String path, String content, String... tags) {
		store.attachPart(ownerId, Store.PartType.valueOf(type.name()), path, content, tags);
	}

	@Override
	public void addPartTags(YRecordId ownerId, String path, String... tags) {
		store.addPartTags(ownerId, path, tags);
	}

	@Override
	public void removePartTags(YRecordId ownerId, String path, String... tags) {
		store.removePartTags(ownerId, path, tags);
	}

	@Override
	public void deleteParts(YRecordId ownerId, String... partPaths) {
		store.deleteParts(ownerId, partPaths);
	}

	@Override
	public void addTags(YRecordId ownerId, String... tags) {
		store.addTags(ownerId, tags);
	}

	@Override
	public void removeTags(YRecordId ownerId, String... tags) {
		store.removeTags(ownerId, tags);
	}

	@Override
	public void deleteRecord(YRecordId id) {
		store.deleteRecord(id);
	}

	@Override
	public YRecord fetchRecord(YRecordId id, String... partPaths) {
		// Both interfaces use the same Y model types, so results need no conversion.
		return store.fetchRecord(id, partPaths);
	}

	@Override
	public List<YRecord> fetchRecords(List<YRecordId> ids, String... partPaths) {
		return store.fetchRecords(ids, partPaths);
	}

	@Override
	public ListingResult<YRecordId> listRecords(YRecordConditions conditions, int limit) {
		return store.listRecords(conditions, limit);
	}

	@Override
	public ListingResult<YRecordId> listRecords(YRecordConditions conditions, String previousToken, int limit) {
		return store.listRecords(conditions, previousToken, limit);
	}

	@Override
	public ListingResult<YRecordId> fetchRecordVersions(String uid, int limit) {
		return store.fetchRecordVersions(uid, limit);
	}

	@Override
	public ListingResult<YRecordId> fetchRecordVersions(String uid, String previousToken, int limit) {
		return store.fetchRecordVersions(uid, previousToken, limit);
	}

	@Override
	public void beginBatch() {
		// This decorator keeps no batch state of its own, so the open batch and its contents live
		// in the wrapped store.
		store.beginBatch();
	}

	@Override
	public void commitBatch(String... eventTags) {
		store.commitBatch(eventTags);
	}

	@Override
	public void rollbackBatch() {
		store.rollbackBatch();
	}
}
