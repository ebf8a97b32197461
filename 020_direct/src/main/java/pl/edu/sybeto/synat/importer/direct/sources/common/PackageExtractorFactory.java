package pl.edu.sybeto.synat.importer.direct.sources.common;

/**
 *
 * Factory of {@link PackageExtractor}
 *
 */
public interface PackageExtractorFactory {

	/**
	 * Method responsible for creating new instance of {@link PackageExtractor}
	 * @return
	 * 		Instance of extractor to be used
	 */
	public PackageExtractor create();
}
