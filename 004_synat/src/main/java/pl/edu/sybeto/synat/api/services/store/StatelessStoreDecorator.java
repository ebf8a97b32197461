/*
 * Adapts a StatelessStore to the StatefulStore interface. Read results are converted from the
 * Record/RecordId model into YRecord/YRecordId. The only mutable state is the batch field. It is
 * guarded by the instance lock in batch(), beginBatch, commitBatch and rollbackBatch. The change
 * methods take that lock only while obtaining the builder, not while adding their operation to it.
 */
package pl.edu.sybeto.synat.api.services.store;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.RecordPart;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.YRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * {@link StatefulStore} over a {@link StatelessStore} (the record store service of the container):
 * reads go to the store at once, changes are gathered in a batch (begun by {@link #beginBatch()} or
 * by the first change) that {@link #commitBatch(String...)} executes.
 */
public class StatelessStoreDecorator implements StatefulStore {

	private final StatelessStore store;

	/**
	 * Pending builder, or null when no batch is open. commitBatch and rollbackBatch reset it to
	 * null.
	 */
	private DefaultBatchBuilder batch;

	public StatelessStoreDecorator(StatelessStore store) {
		this.store = store;
	}

	/**
	 * Synchronized so that two threads making a first change at the same time get the same builder
	 * and do not each create one.
	 */
	private synchronized DefaultBatchBuilder batch() {
		if (batch == null) {
			batch = new DefaultBatchBuilder(store);
		}
		return batch;
	}

	@Override
	public void addRecord(YRecordId id) {
		batch().addRecord(id);
	}

	@Override
	public void attachPart(YRecordId ownerId, PartType type, String path, InputStream data, String... tags) {
		batch().onRecord(ownerId).addOrUpdateBinaryPart(type, path, data, tags);
	}

	@Override
	public void attachPart(YRecordId ownerId, PartType type, String path, String content, String... tags) {
		batch().onRecord(ownerId).addOrUpdateTextPart(type, path, content, tags);
	}

	@Override
	public void addPartTags(YRecordId ownerId, String path, String... tags) {
		batch().onRecord(ownerId).onPart(path).addPartTags(tags);
	}

	@Override
	public void removePartTags(YRecordId ownerId, String path, String... tags) {
		batch().onRecord(ownerId).onPart(path).removePartTags(tags);
	}

	@Override
	public void deleteParts(YRecordId ownerId, String... partPaths) {
		batch().onRecord(ownerId).removeParts(partPaths);
	}

	@Override
	public void addTags(YRecordId ownerId, String... tags) {
		batch().onRecord(ownerId).addTags(tags);
	}

	@Override
	public void removeTags(YRecordId ownerId, String... tags) {
		batch().onRecord(ownerId).removeTags(tags);
	}

	@Override
	public void deleteRecord(YRecordId id) {
		batch().deleteRecord(id);
	}

	@Override
	public YRecord fetchRecord(YRecordId id, String... partPaths) {
		// A missing record stays null instead of being converted.
		Record record = store.fetchRecord(id, partPaths);
		return record == null ? null : toYRecord(record);
	}

	@Override
	public List<YRecord> fetchRecords(List<YRecordId> ids, String... partPaths) {
		List<YRecord> result = new ArrayList<YRecord>();
		// The copy turns List<YRecordId> into a List<RecordId>, since generic lists are not
		// covariant.
		for (Record record : store.fetchRecords(new ArrayList<RecordId>(ids), partPaths)) {
			// Null entries in the store's answer are dropped, so the result can be shorter than
			// ids.
			if (record != null) {
				result.add(toYRecord(record));
			}
		}
		return result;
	}

	@Override
	public ListingResult<YRecordId> listRecords(YRecordConditions conditions, int limit) {
		// The YRecordConditions is passed as the store's conditions, and each listed id is
		// converted while the token and total count are kept.
		return toYRecordIds(store.listRecords(conditions, limit));
	}

	@Override
	public ListingResult<YRecordId> listRecords(YRecordConditions conditions, String previousToken, int limit) {
		return toYRecordIds(store.listRecords(conditions, previousToken, limit));
	}

	@Override
	public ListingResult<YRecordId> fetchRecordVersions(String uid, int limit) {
		return toYRecordIds(store.fetchRecordVersions(uid, limit));
	}

	@Override
	public ListingResult<YRecordId> fetchRecordVersions(String uid, String previousToken, int limit) {
		return toYRecordIds(store.fetchRecordVersions(uid, previousToken, limit));
	}

	@Override
	public synchronized void beginBatch() {
		// Replaces any open batch with an empty one, so changes gathered before a second
		// beginBatch are dropped without being executed.
		batch = new DefaultBatchBuilder(store);
	}

	@Override
	public synchronized void commitBatch(String... eventTags) {
		// If no batch is open, batch() creates an empty one here, so a commit without changes
		// still executes a batch that carries the event tags.
		DefaultBatchBuilder committed = batch();
		// The field is cleared before execute runs. If execute throws, the failed builder is not
		// reused and the next change starts a new batch.
		batch = null;
		committed.withEventTags(eventTags);
		committed.execute();
	}

	@Override
	public synchronized void rollbackBatch() {
		// Discards the builder without executing it, so every change added since the batch opened
		// is lost.
		batch = null;
	}

	private static YRecordId toYRecordId(RecordId id) {
		// A null version stays null, and any other version becomes its String.valueOf text.
		return new YRecordId(id.getUid(), id.getVersion() == null ? null : String.valueOf(id.getVersion()));
	}

	private static ListingResult<YRecordId> toYRecordIds(ListingResult<RecordId> listing) {
		List<YRecordId> ids = new ArrayList<YRecordId>();
		for (RecordId id : listing.getItems()) {
			ids.add(toYRecordId(id));
		}
		// Keeps the paging token and total count, so callers can page through the converted
		// listing exactly as through the original.
		return new ListingResult<YRecordId>(ids, listing.getNextToken(), listing.getTotalCount());
	}

	private static YRecord toYRecord(Record record) {
		YRecordId id = toYRecordId(record.getIdentifier());
		// LinkedHashMap keeps the parts in the order that the record's parts map yields them.
		Map<String, YRecordPart> parts = new LinkedHashMap<String, YRecordPart>();
		for (AbstractRecordPart part : record.getParts().values()) {
			if (part instanceof TextRecordPart) {
				// Text is encoded as UTF-8 and served from memory. The length given is the byte
				// count, not the character count: a two-character text with one two-byte letter
				// gives 3.
				byte[] text = ((TextRecordPart) part).getTextContent().getBytes(StandardCharsets.UTF_8);
				parts.put(part.getPath(), new YRecordPart(id, part.getPath(), part.getTimestamp(), part.getChecksum(), part.getTags(),
						new ByteArrayInputStream(text), text.length));
			} else {
				// Every non-text part is cast to RecordPart and keeps its stream handler and
				// stored length. A part of any other subclass fails the cast with
				// ClassCastException.
				parts.put(part.getPath(), new YRecordPart(id, part.getPath(), part.getTimestamp(), part.getChecksum(), part.getTags(),
						((RecordPart) part).getStreamHandler(), part.getLength()));
			}
		}
		return new YRecord(id, record.isDeleted(), record.getTimestamp(), record.getTags(), parts);
	}
}
