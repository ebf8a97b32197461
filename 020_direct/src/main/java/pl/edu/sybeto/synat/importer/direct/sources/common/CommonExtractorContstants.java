package pl.edu.sybeto.synat.importer.direct.sources.common;

/**
 * Common constants used by extractors
 *
 */
public interface CommonExtractorContstants {

	/**
	 * Shared attribute key; renaming it changes it for every extractor at once.
	 */
	public static final String SOURCE_ATTRIBUTE = "source";

}
