package pl.edu.sybeto.synat.logic.services.licensing.index.service.facet.results;

/**
 * Reads facet counts of the index.
 */
public interface IndexServiceFacetResults {

	/**
	 * The field facet of the key, as text, over the documents matching the metadata id and the
	 * content path.
	 */
	String returnFieldFacetResult(String key, String metadataId, String contentPath);
}
