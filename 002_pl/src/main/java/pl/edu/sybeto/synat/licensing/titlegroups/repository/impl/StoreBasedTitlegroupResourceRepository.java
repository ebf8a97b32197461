/*
 * Keeps in-memory titlegroup license holders in step with definition records held in a
 * StatelessStore. The timestamps, parsers and holders maps share the same definition names as
 * keys. updateData walks the names in timestamps, reads each record's store timestamp and, when it
 * is newer than the one kept, fetches the "metadata/" part, records the new timestamp, parses the
 * stream and adds the result to that name's holder. The store and all three maps must be set
 * before updateData runs.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.repository.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.RecordPart;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.licensing.titlegroups.parser.Parser;
import pl.edu.sybeto.synat.licensing.titlegroups.repository.TitlegroupResourceRepository;

/**
 * Implementation of titlegroup repository build on the top of {@link StatelessStore}.
 *
 */
public class StoreBasedTitlegroupResourceRepository implements TitlegroupResourceRepository {

	/**
	 * Key of the record part that holds the definition text.
	 */
	public static final String METADATA_KEY_STRING = "metadata/";

	/**
	 * Last timestamp loaded per definition name; only names present here are checked by
	 * updateData, and a null value means the definition is loaded on the next pass.
	 */
	private Map<String, Date> timestamps = Collections.synchronizedMap(new HashMap<String, Date>());

	/**
	 * Parser per definition name, looked up with the same key as holders.
	 */
	private Map<String, Parser<?>> parsers = Collections.synchronizedMap(new HashMap<String, Parser<?>>());

	private Map<String, TitlegroupLicenseHolder<?>> holders = Collections.synchronizedMap(new HashMap<String, TitlegroupLicenseHolder<?>>());

	private StatelessStore store;

	@Override
	public ElementMetadata fetch(String id, String... contentPath) {

		Record element = store.fetchRecord(new RecordId(id), contentPath);

		// A missing record gives null rather than an exception, unlike the private lookups below.
		if (element == null) {
			return null;
		}

		// Only the id, part names and tags are filled in.
		ElementMetadata elementMetadata = new ElementMetadata(id, null, null);
		elementMetadata.setParts(element.getParts().keySet());
		elementMetadata.setTags(element.getTags());
		return elementMetadata;

	}

	/**
	 * Example: a store date of 2 March against a kept date of 1 March is new; equal dates are not,
	 * a null kept date always loads and a null store date never does.
	 */
	protected boolean isNewData(Date dataTimestamp, Date previousTimestamp) {
		if (dataTimestamp == null) {
			return false;
		}
		if (previousTimestamp == null) {
			return true;
		}

		return dataTimestamp.compareTo(previousTimestamp) > 0;
	}

	protected void updateTimestamps(String id, Date timestamp) {
		timestamps.put(id, timestamp);
	}

	@Override
	public void updateData() throws IOException {

		// Only NotFoundException is caught per entry, so a parse failure ends the whole pass.
		for (Map.Entry<String, Date> key : timestamps.entrySet()) {
			try {
				if (isNewData(returnTimestampForId(key.getKey()), key.getValue())) {
					updateHolder(key.getKey());
				}
			} catch (NotFoundException e) {
				// a missing, untagged or undated definition leaves its holder as it is
			}
		}
	}

	@SuppressWarnings("unchecked")
	private <T> void updateHolder(String titlegroupLicenseName) throws IOException {
		// The kept timestamp is updated here, before the parser and holder are checked, so a name
		// lacking either is still marked as read.
		InputStream inputStream = returnInputStreamFromStoreByNameAndUpdateTimestamp(titlegroupLicenseName, METADATA_KEY_STRING);

		Parser<T> parser = (Parser<T>) parsers.get(titlegroupLicenseName);
		TitlegroupLicenseHolder<T> titlegroupLicenseHolder = (TitlegroupLicenseHolder<T>) holders.get(titlegroupLicenseName);

		if (null == titlegroupLicenseHolder || null == parser) {
			return;
		}

		// Passing true makes recoverable parse errors abort instead of being logged and skipped.
		Map<String, T> data = parser.parse(inputStream, true);
		titlegroupLicenseHolder.addData(data);
	}

	private Record returnElementWithTag(String id) {
		RecordId recordId = new RecordId(id);
		// No content path is given; a record counts only if one of its tags contains the
		// definition marker.
		Record element = store.fetchRecord(recordId, (String[]) null);

		if (element == null) {
			throw new NotFoundException(id);
		}

		for (String tag : element.getTags()) {
			if (tag.contains("titlegroup-licensing-definition-")) {
				return element;
			}
		}

		throw new NotFoundException(id);
	}

	private Date returnTimestampForId(String id) {
		Record element = returnElementWithTag(id);

		if (element == null) {
			throw new NotFoundException(id);
		}

		Date timestamp = element.getTimestamp();

		if (timestamp == null) {
			throw new NotFoundException(id);
		}

		return timestamp;
	}

	private InputStream returnInputStreamFromStoreByNameAndUpdateTimestamp(String id, String key) {
		Record element = returnElementWithTag(id);
		RecordPart part = (RecordPart) element.getParts().get(key);
		if (part == null) {
			throw new NotFoundException(id);
		}
		InputStream inputStream = part.getContentAsStream();

		if (inputStream == null) {
			throw new NotFoundException(id);
		}

		// Putting a value for a key already in the map is not a structural change, so the loop in
		// updateData keeps iterating.
		updateTimestamps(id, element.getTimestamp());
		return inputStream;
	}

	/**
	 * Setter for store
	 * 
	 * @param store
	 *            store
	 */
	public void setStore(StatelessStore store) {
		this.store = store;
	}

	/**
	 * Setter for timestamps
	 * 
	 * @param timestamps
	 *            map with keys and timestamps
	 */
	public void setTimestamps(Map<String, Date> timestamps) {
		// Entries are merged into the existing synchronized map rather than replacing it.
		this.timestamps.putAll(timestamps);
	}

	/**
	 * Setter for parsers
	 * 
	 * @param parsers
	 *            map with names and parsers
	 */
	public void setParsers(Map<String, Parser<?>> parsers) {
		this.parsers.putAll(parsers);
	}

	/**
	 * Setter for holders
	 * 
	 * @param holders
	 *            map with names and holders
	 */
	public void setHolders(Map<String, TitlegroupLicenseHolder<?>> holders) {
		this.holders.putAll(holders);
	}
}
