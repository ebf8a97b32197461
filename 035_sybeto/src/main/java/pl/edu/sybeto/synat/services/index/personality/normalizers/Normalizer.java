package pl.edu.sybeto.synat.services.index.personality.normalizers;

/**
 * Normalizes the values of one attribute, so that variants of a value can be matched.
 */
public interface Normalizer {

	/** The attribute whose values are normalized. */
	String getKey();

	/** The attribute under which the normalized value is kept. */
	String getNormalizedKey();

	/**
	 * The form a value is stored with, under getNormalizedKey.
	 */
	String normalizeForSave(String value);

	/** The form a value is looked up with; a regular expression when isUseAsRegexPattern. */
	String normalizeForMatch(String value);

	boolean isUseAsRegexPattern();
}
