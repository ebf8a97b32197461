/*
 * In-memory StatefulStore seeded by its constructor with five records, each holding one source
 * part whose text is read from a classpath sample file. Two maps keyed by YRecordId share the
 * state: yRecordMap holds the YRecord objects with their parts and tags, and partStreamMap keeps
 * each part's full text by path so that fetchRecord can build a fresh stream handler on every
 * read. Every lookup goes through getYRecord or getPartStream, which compare only getUid(). Each
 * record and part carries the single timestamp taken at construction. Batch methods do nothing,
 * and the token-based listing variants return null.
 */
package pl.edu.sybeto.synat.oaiserver.catalog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatefulStore;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.YRecordPart;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.remoting.http.transfer.SimpleInputStreamHandler;

/**
 * Mock for store service
 * 
 */
public class MockStore implements StatefulStore {

	private static final Logger log = LoggerFactory.getLogger(MockStore.class);

	/**
	 * Records as added; the parts map inside each value has its stream handlers swapped out by
	 * every fetchRecord call.
	 */
	private final Map<YRecordId, YRecord> yRecordMap;
	/**
	 * Per record, part path to the full part text, so that streams can be recreated from the start
	 * on each fetch.
	 */
	private final Map<YRecordId, Map<String, String>> partStreamMap;

	// YRecord last modification timestamp
	private final Date timestamp;

	/**
	 * Throws IOException if a sample resource cannot be opened. For each id, addRecord must run
	 * before attachPart, because attachPart needs the entries addRecord puts into both maps.
	 */
	public MockStore() throws IOException {
		this.timestamp = new Date();
		this.yRecordMap = new HashMap<YRecordId, YRecord>();
		this.partStreamMap = new HashMap<YRecordId, Map<String, String>>(); 

		YRecordId yRecordId1 = new YRecordId("111", "10MOCK");
		YRecordId yRecordId2 = new YRecordId("222", "10MOCK");
		YRecordId yRecordId3 = new YRecordId("333", "10MOCK");
		YRecordId yRecordId4 = new YRecordId("444", "10MOCK");
		YRecordId yRecordId5 = new YRecordId("555", "10MOCK");

		// first record
		this.addRecord(yRecordId1);
		ClassPathResource bwmetaResource111 = new ClassPathResource("samples/111sample-bwmeta-2.0.0.xml");
		attachPart(yRecordId1, PartType.SOURCE, "metadata/bwmeta", bwmetaResource111.getInputStream(), "mainMetadata");

		// second record
		this.addRecord(yRecordId2);
		ClassPathResource bwmetaResource222 = new ClassPathResource("samples/222sample-bwmeta-2.0.0.xml");
		attachPart(yRecordId2, PartType.SOURCE, "metadata/bwmeta", bwmetaResource222.getInputStream(), "mainMetadata");

		// third record
		this.addRecord(yRecordId3);
		ClassPathResource bwmetaResource333 = new ClassPathResource("samples/333sample-bwmeta-2.0.0.xml");
		attachPart(yRecordId3, PartType.SOURCE, "metadata/bwmeta", bwmetaResource333.getInputStream(), "mainMetadata");

		// fourth record
		this.addRecord(yRecordId4);
		ClassPathResource bwmetaResource444 = new ClassPathResource("samples/444sample-bwmeta-2.0.0.xml");
		attachPart(yRecordId4, PartType.SOURCE, "metadata/bwmeta", bwmetaResource444.getInputStream(), "mainMetadata");
		
		// fifth record
		this.addRecord(yRecordId5);
		ClassPathResource bwmetaResource555 = new ClassPathResource("samples/555sample-bwmeta-2.0.0.xml");
		attachPart(yRecordId5, PartType.SOURCE, "metadata/bwmeta", bwmetaResource555.getInputStream(), "mainMetadata");
	}


	/**
	 * Add a new record to store
	 */
	public void addRecord(YRecordId id) {
		// Putting an equal id again replaces the record and drops its parts. The tag set and part
		// map are mutable, so the attach and tag methods edit them in place.
		this.yRecordMap.put(id, new YRecord(id, false, timestamp, new HashSet<String>(), new HashMap<String, YRecordPart>()));
		// Without this entry getPartStream returns null and attachPart fails with a
		// NullPointerException.
		this.partStreamMap.put(id, new HashMap<String, String>());
	}


	/**
	 * Get yRecord by identifier
	 */
	private YRecord getYRecord(YRecordId id) {
		// Linear scan by uid. If two keys share a uid, which one is returned depends on HashMap
		// iteration order.
		for (YRecordId yId : yRecordMap.keySet()) {
			if (yId.getUid().equals(id.getUid())) {
				return yRecordMap.get(yId);
			}
		}
		// Only fetchRecord checks for this null; the other callers dereference it, so an unknown
		// uid gives a NullPointerException.
		return null;
	}


	/**
	 * Get partStream by identifier
	 */
	private Map<String, String> getPartStream(YRecordId id) {
		for (YRecordId yId : partStreamMap.keySet()) {
			if (yId.getUid().equals(id.getUid())) {
				return partStreamMap.get(yId);
			}
		}
		return null;
	}


	/**
	 * Attach a new part to the given record
	 */
	public void attachPart(YRecordId ownerId, PartType type, String path, InputStream data, String... tags) {
		YRecord yRecord = getYRecord(ownerId);
		Map<String, String> partStream = getPartStream(ownerId);
		try {
			// Reads the whole stream into a string using the platform default charset; the stream
			// is not closed here.
			String streamStr = IOUtils.toString(data);
			partStream.put(path, streamStr);
			// The recorded length is the string's character count, not the number of bytes the
			// handler yields: "żółw" is 4 characters but 7 bytes in UTF-8.
			InputStreamHandler inputStreamHandler = new SimpleInputStreamHandler(new ByteArrayInputStream(streamStr.getBytes()));

			// A part already at the same path is replaced. A null tags array gives the part null
			// tags, which later addPartTags or removePartTags calls would dereference.
			yRecord.getParts().put(path, new YRecordPart(ownerId, path, timestamp, null, tags == null ? null : new HashSet<String>(Arrays.asList(tags)),
					inputStreamHandler, streamStr.length()));
		}
		catch (IOException e) {
			// On a read failure the record's tag set is left unchanged, because the tag merge
			// below is skipped.
			throw new GeneralServiceException(e);
		}
		// The part's tags are also merged into the record's own tag set. With no tags passed, the
		// array is empty and nothing is added.
		if (tags != null) {
			yRecord.getTags().addAll(new HashSet<String>(Arrays.asList(tags)));
		}
	}


	/**
	 * Attach a new part to the given record
	 */
	public synchronized void attachPart(YRecordId ownerId, PartType type, String path, String content, String... tags) {
		YRecord yRecord = getYRecord(ownerId);
		Map<String, String> partStream = getPartStream(ownerId);
		// Unlike the stream overload, this one does not merge the tags into the record's tag set.
		partStream.put(path, content);
		InputStreamHandler inputStreamHandler = new SimpleInputStreamHandler(new ByteArrayInputStream(content.getBytes()));

		yRecord.getParts().put(path, new YRecordPart(ownerId, path, timestamp, null, tags == null ? null : new HashSet<String>(Arrays.asList(tags)),
				inputStreamHandler, content.length()));
	}


	/**
	 * Add tags to a part of given record
	 */
	public synchronized void addPartTags(YRecordId ownerId, String path, String... tags) {
		YRecord yRecord = getYRecord(ownerId);
		// A part must exist at path, or get(path) returns null and this throws.
		yRecord.getParts().get(path).getTags().addAll(new HashSet<String>(Arrays.asList(tags)));
	}


	/**
	 * Remove tags from a part of given record
	 */
	public synchronized void removePartTags(YRecordId ownerId, String path, String... tags) {
		YRecord yRecord = getYRecord(ownerId);
		yRecord.getParts().get(path).getTags().removeAll(new HashSet<String>(Arrays.asList(tags)));
	}


	/**
	 * Remove parts with given paths from given record
	 */
	public synchronized void deleteParts(YRecordId ownerId, String... partPaths) {
		YRecord yRecord = getYRecord(ownerId);
		for (String partPath : partPaths) {
			// Removes only from the parts map. The text stays in partStreamMap, which is harmless
			// because fetchRecord iterates parts.
			yRecord.getParts().remove(partPath);
		}
	}


	/**
	 * Add tags to given record
	 */
	public synchronized void addTags(YRecordId ownerId, String... tags) {
		YRecord yRecord = getYRecord(ownerId);
		yRecord.getTags().addAll(new HashSet<String>(Arrays.asList(tags)));
	}


	/**
	 * Remove tags from given record
	 */
	public synchronized void removeTags(YRecordId ownerId, String... tags) {
		YRecord yRecord = getYRecord(ownerId);
		yRecord.getTags().removeAll(new HashSet<String>(Arrays.asList(tags)));
	}


	/**
	 * Delete record from store
	 */
	public synchronized void deleteRecord(YRecordId id) {
		// Removes by the stored key found through the uid. The partStreamMap entry remains, so
		// re-adding the same id through addRecord replaces it.
		this.yRecordMap.remove(getYRecord(id).getIdentifier());
	}


	/**
	 * Fetch the record with the given uid, refreshing the streams of its parts
	 */
	@Override
	public synchronized YRecord fetchRecord(YRecordId yId, String... partPaths) {
		// partPaths is ignored, and every part is refreshed. The same YRecord instance is returned
		// and mutated, so handlers from an earlier fetch are replaced in its parts map.
		YRecord yRecord = getYRecord(yId);
		if(yRecord != null)	{
			for (String partKey : yRecord.getParts().keySet()) {		
				YRecordPart part = yRecord.getParts().get(partKey);
				// Each part added through attachPart has text stored under the same path, so
				// streamStr is not null for those parts.
				String streamStr = getPartStream(yId).get(partKey);
				InputStreamHandler inputStreamHandler = new SimpleInputStreamHandler(new ByteArrayInputStream(streamStr.getBytes()));
				yRecord.getParts().put(partKey, new YRecordPart(part.getOwnerId(), part.getPath(), part.getTimestamp(), part.getChecksum(), 
					part.getTags(), inputStreamHandler, part.getLength()));
			}
		}	
		return yRecord;	
	}


	/**
	 * Fetch the records with given ids, skipping those not found
	 */
	public synchronized List<YRecord> fetchRecords(List<YRecordId> ids, String... partPaths) {
		// Unknown ids are skipped, so the result can be shorter than ids; order follows ids.
		List<YRecord> fetchedRecords = new ArrayList<YRecord>();
		for (YRecordId yId : ids) {
			YRecord fetchedRecord = fetchRecord(yId, partPaths);
			if(fetchedRecord != null)	{
				fetchedRecords.add(fetchedRecord);
			}
		}
		return fetchedRecords;
	}

	
	/**
	 * List record identifiers up to the given limit; conditions are ignored
	 */
	@Override
	public synchronized ListingResult<YRecordId> listRecords(YRecordConditions conditions, int limit) {
		// Order comes from the HashMap key set and is not fixed. With the five seeded records and
		// a limit of 3, three arbitrary ids are returned.
		List<YRecordId> items = new ArrayList<YRecordId>(yRecordMap.keySet());
		if (items.size() > limit) {
			items = items.subList(0, limit);
		}
		// The empty token and the count of returned items, not the total stored, go into the
		// result.
		return new ListingResult<YRecordId>(items, "", items.size());
	}

		
	/**
	 * Token-based paging returns null instead of a listing.
	 */
	@Override
	public synchronized ListingResult<YRecordId> listRecords(YRecordConditions conditions, String previousToken, int limit) {
		return null;
	}

	
	/**
	 * Fetch all record identifiers with the given uid; limit is ignored
	 */
	public synchronized ListingResult<YRecordId> fetchRecordVersions(String uid, int limit) {
		// Exact uid match. In the seeded data each uid has exactly one id, so the result holds one
		// item or none.
		ArrayList<YRecordId> items = new ArrayList<YRecordId>();
		for(YRecordId yRecordId : yRecordMap.keySet()) {
			if(yRecordId.getUid().equals(uid)) {
				items.add(yRecordId);
			}
		}
		return new ListingResult<YRecordId>(items, "", items.size());
	}

	
	/**
	 * Not supported, always returns null
	 */
	public synchronized ListingResult<YRecordId> fetchRecordVersions(String uid, String previousToken, int limit) {
		return null;
	}
		
	/**
	 * Does nothing
	 */
	public void commitBatch(String... eventTags) {
	}


	/**
	 * Does nothing
	 */
	public synchronized void beginBatch() {
	}


	/**
	 * Does nothing
	 */
	public synchronized void rollbackBatch() {
	}
}
