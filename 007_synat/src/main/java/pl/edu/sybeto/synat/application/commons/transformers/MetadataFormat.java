/*
 * Immutable value for a serialised format, identified by name and version. Two formats are equal
 * when both parts are equal, with null matching null, and the hash is taken from the same two
 * parts.
 */
package pl.edu.sybeto.synat.application.commons.transformers;

import java.util.Arrays;

/** A serialised metadata format: its name and version (e.g. BWmeta 2.1). */
public class MetadataFormat {

	private final String name;
	private final String version;

	public MetadataFormat(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public boolean equals(Object o) {
		// Name and version are compared null-safely: two formats with null versions and equal
		// names are equal.
		return o instanceof MetadataFormat && eq(name, ((MetadataFormat) o).name) && eq(version, ((MetadataFormat) o).version);
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Hashes the same two parts that equals compares, keeping equal formats in the same hash
		// bucket.
		return Arrays.hashCode(new Object[] { name, version });
	}

	@Override
	public String toString() {
		// For name "bwmeta" and version "2.1" this gives "bwmeta-2.1"; a null part prints as
		// "null".
		return name + "-" + version;
	}
}
