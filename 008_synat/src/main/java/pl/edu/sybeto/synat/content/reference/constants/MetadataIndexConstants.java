/*
 * Shared string constants for a metadata index: document field names, a BWMETA1 identifier class,
 * two tag values under the "mdi:" prefix, and prefixes for data values and external identifiers.
 * Interface fields are implicitly public, static and final, so any class can read them directly.
 */
package pl.edu.sybeto.synat.content.reference.constants;

public interface MetadataIndexConstants {

	/**
	 * Field names
	 */
	final static String D_EXTID = "bwmeta1.id-class.BWMETA1";
	final static String F_AUTHOR_NORM = "authorNorm";
	final static String F_AUTHOR_SURNAME = "authorSurname";
	final static String F_IDENTIFIER = "identifier";
	final static String F_JOURNAL_TITLE = "journalTitle";
	final static String F_JOURNAL_HASH = "journalHash";
	final static String F_NUMBER = "number";
	final static String F_PAGE_FROM = "pageFrom";
	final static String F_TITLE = "title";
	final static String F_VOLUME = "volume";
	final static String F_YEAR = "year";
	final static String F_TAGS = "tags";

	/**
	 * Tags
	 */
	final static String C_IMPORTED = "mdi:imported";
	final static String C_MATCHED = "mdi:matched";

	/**
	 * Other
	 */
	final static String C_DATA_PREFIX = "data:";
	final static String EXTID_METADATA_PREFIX = "bwmeta1.metadata.";
}
