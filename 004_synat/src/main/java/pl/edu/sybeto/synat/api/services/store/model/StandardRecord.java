package pl.edu.sybeto.synat.api.services.store.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Record as built by the store when it writes a new version: with its attributes.
 */
public class StandardRecord extends Record {

	private static final long serialVersionUID = 1L;

	public StandardRecord(RecordId identifier, boolean deleted, Date timestamp, Set<String> tags,
			Map<String, ? extends AbstractRecordPart> parts, Map<String, ? extends Serializable> attributes) {
		// Adds no fields; parts and attributes are copied by Record as for any record.
		super(identifier, deleted, timestamp, tags, parts, attributes);
	}
}
