package pl.edu.sybeto.synat.logic.model.search;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;

/** Turns the index hits of a search into the hits the portal shows. */
public interface SearchResultTransformer {
	/**
	 * Returns the portal hits built from one set of index hits.
	 */
	MetadataSearchResults resourceTransform(FulltextSearchResults fulltextSearchResults);
}
