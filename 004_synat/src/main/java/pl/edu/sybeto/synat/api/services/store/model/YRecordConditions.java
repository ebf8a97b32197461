/*
 * Fluent conditions for listing records. Each with/without method delegates to RecordConditions
 * and returns this, typed as YRecordConditions, so calls chain without casts.
 */
package pl.edu.sybeto.synat.api.services.store.model;

import java.util.Date;

/**
 * Conditions on records listed from a {@link pl.edu.sybeto.synat.api.services.store.Store}.
 */
public class YRecordConditions extends RecordConditions {

	private static final long serialVersionUID = 1L;

	/**
	 * @return new conditions met by every record
	 */
	public YRecordConditions emptyCondition() {
		// Returns a fresh instance and leaves this one untouched. Because it is an instance
		// method, an existing object is needed to call it.
		return new YRecordConditions();
	}

	@Override
	public YRecordConditions withTags(String... tags) {
		// Each call changes this object; a chain builds up conditions on one shared instance.
		super.withTags(tags);
		return this;
	}

	@Override
	public YRecordConditions withoutTags(String... tags) {
		super.withoutTags(tags);
		return this;
	}

	@Override
	public YRecordConditions withParts(String... parts) {
		super.withParts(parts);
		return this;
	}

	@Override
	public YRecordConditions withoutParts(String... parts) {
		super.withoutParts(parts);
		return this;
	}

	@Override
	public YRecordConditions withTimestampFrom(Date timestampFrom) {
		super.withTimestampFrom(timestampFrom);
		return this;
	}

	@Override
	public YRecordConditions withTimestampTo(Date timestampTo) {
		super.withTimestampTo(timestampTo);
		return this;
	}
}
