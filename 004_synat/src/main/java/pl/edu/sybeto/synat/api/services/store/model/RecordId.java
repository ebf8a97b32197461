/*
 * Value object naming a record by uid and an optional version, where a null version stands for the
 * current one. Equality and hashing use both fields, nulls included, so instances can key maps and
 * sets.
 */
package pl.edu.sybeto.synat.api.services.store.model;

import java.io.Serializable;

/**
 * Identifier of a record: its uid and, optionally, its version.
 */
public class RecordId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;

	private Integer version;

	public RecordId() {
	}

	public RecordId(String uid) {
		this.uid = uid;
	}

	public RecordId(String uid, Integer version) {
		this.uid = uid;
		this.version = version;
	}

	public RecordId(String uid, String version) {
		// A null version text stays null. Any other text goes through Integer.valueOf, which
		// throws NumberFormatException for text such as "v2".
		this(uid, version == null ? null : Integer.valueOf(version));
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return version, or null when the id means the current version
	 */
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
	public int hashCode() {
		return 31 * (uid == null ? 0 : uid.hashCode()) + (version == null ? 0 : version.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The class must match exactly, so a YRecordId and a RecordId with the same uid and
		// version are not equal.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		RecordId other = (RecordId) obj;
		return (uid == null ? other.uid == null : uid.equals(other.uid))
				&& (version == null ? other.version == null : version.equals(other.version));
	}

	@Override
	public String toString() {
		// Uid "a1" with version 3 prints "a1@3"; with no version it prints just "a1".
		return version == null ? uid : uid + "@" + version;
	}
}
