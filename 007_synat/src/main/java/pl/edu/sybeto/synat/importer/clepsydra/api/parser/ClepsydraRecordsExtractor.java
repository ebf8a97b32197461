package pl.edu.sybeto.synat.importer.clepsydra.api.parser;

/**
 * Provides methods to processing data from extracted input stream of clepsydra api response.
 */
public interface ClepsydraRecordsExtractor extends ClepsydraExtractor {

	/**
	 * Reads response and returns extracted element as string.
	 */
	public String getElement();

	/**
	 * Sets extractor to element on next position in extracted stream.
	 */
	public boolean moveToNextElement();
}
