/*
 * Presents the YRecord Store interface over a StatelessStore. Reads go to a decorator over it, and
 * each change is queued in that decorator and then committed straight away unless a batch is open.
 * beginBatch sets a flag that holds changes back until commitBatch commits them with event tags or
 * rollbackBatch passes them to the decorator's rollback; both clear the flag. The flag is read and
 * written only under this object's lock.
 */
package pl.edu.sybeto.synat.importer.integration.store;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.StatelessStoreDecorator;
import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;

/**
 * The {@link Store} view (YRecords) of a {@link StatelessStore}, for the importer nodes written against
 * it, through {@link StatelessStoreDecorator}: reads go to the stateless store, changes are collected
 * into its batches (executed at once outside {@link #beginBatch()} / {@link #commitBatch(String...)}).
 */
public class StatelessStoreRecordStore implements Store {

	private final StatelessStore store;

	/**
	 * Queues changes until commitBatch runs on it; it also serves every read.
	 */
	private final StatelessStoreDecorator changes;

	private boolean inBatch;

	public StatelessStoreRecordStore(StatelessStore store) {
		this.store = store;
		this.changes = new StatelessStoreDecorator(store);
	}

	@Override
	public String getServiceId() {
		return store.getServiceId();
	}

	/**
	 * Runs after each queued change. Outside a batch it commits straight away, so each single call
	 * becomes its own store batch; inside a batch it only returns the id.
	 */
	private synchronized YRecordId changed(YRecordId id) {
		if (!inBatch) {
			changes.commitBatch();
		}
		return id;
	}

	@Override
	public YRecordId addRecord(YRecordId id) {
		changes.addRecord(id);
		return changed(id);
	}

	@Override
	public YRecordId attachPart(YRecordId ownerId, PartType type, String path, InputStream data, String... tags) {
		// The part type is converted by enum constant name, so both PartType enums need matching
		// names; an unknown name makes valueOf throw IllegalArgumentException.
		changes.attachPart(ownerId, pl.edu.sybeto.synat.api.services.store.PartType.valueOf(type.name()), path, data, tags);
		return changed(ownerId);
	}

	@Override
	public YRecordId attachPart(YRecordId ownerId, PartType type, String path, String content, String... tags) {
		changes.attachPart(ownerId, pl.edu.sybeto.synat.api.services.store.PartType.valueOf(type.name()), path, content, tags);
		return changed(ownerId);
	}

	@Override
	public YRecordId addPartTags(YRecordId ownerId, String path, String... tags) {
		changes.addPartTags(ownerId, path, tags);
		return changed(ownerId);
	}

	@Override
	public YRecordId removePartTags(YRecordId ownerId, String path, String... tags) {
		changes.removePartTags(ownerId, path, tags);
		return changed(ownerId);
	}

	@Override
	public YRecordId deleteParts(YRecordId ownerId, String... partPaths) {
		changes.deleteParts(ownerId, partPaths);
		return changed(ownerId);
	}

	@Override
	public YRecordId addTags(YRecordId ownerId, String... tags) {
		changes.addTags(ownerId, tags);
		return changed(ownerId);
	}

	@Override
	public YRecordId removeTags(YRecordId ownerId, String... tags) {
		changes.removeTags(ownerId, tags);
		return changed(ownerId);
	}

	@Override
	public YRecordId deleteRecord(YRecordId id) {
		changes.deleteRecord(id);
		return changed(id);
	}

	@Override
	public YRecord fetchRecord(YRecordId id, String... partPaths) {
		List<YRecord> records = fetchRecords(Collections.singletonList(id), partPaths);
		// Null when nothing comes back for the id; otherwise the first record.
		return records.isEmpty() ? null : records.get(0);
	}

	@Override
	public List<YRecord> fetchRecords(List<YRecordId> ids, String... partPaths) {
		// a path list holding only null asks for every part, as an empty one
		String[] paths = partPaths == null || (partPaths.length == 1 && partPaths[0] == null) ? new String[0] : partPaths;
		return changes.fetchRecords(ids, paths);
	}

	@Override
	public ListingResult<YRecordId> listRecords(YRecordConditions conditions, int limit) {
		return changes.listRecords(conditions, limit);
	}

	@Override
	public ListingResult<YRecordId> listRecords(YRecordConditions conditions, String previousToken, int limit) {
		return changes.listRecords(conditions, previousToken, limit);
	}

	@Override
	public ListingResult<YRecordId> fetchRecordVersions(String uid, int limit) {
		return changes.fetchRecordVersions(uid, limit);
	}

	@Override
	public ListingResult<YRecordId> fetchRecordVersions(String uid, String previousToken, int limit) {
		return changes.fetchRecordVersions(uid, previousToken, limit);
	}

	@Override
	public synchronized void beginBatch() {
		// Only sets the flag. In single-threaded use, earlier changes were already committed by
		// changed, so nothing is pending when a batch opens.
		inBatch = true;
	}

	@Override
	public synchronized void commitBatch(String... eventTags) {
		// The flag is cleared before committing, so it stays cleared even if the commit throws,
		// and later changes commit one by one again.
		inBatch = false;
		changes.commitBatch(eventTags);
	}

	@Override
	public synchronized void rollbackBatch() {
		// Clears the flag first, for the same reason as commitBatch.
		inBatch = false;
		changes.rollbackBatch();
	}
}
