/*
 * Turns a plain id string into a resource search result that carries only that id, so the
 * near-realtime cache can store it.
 */
package pl.edu.sybeto.synat.logic.services.index.cache.converter;

import pl.edu.sybeto.synat.logic.model.search.HighlightedString;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;

/**
 * Collection content element to search result converter.
 *
 */
public class CollectionContentNearRealtimeObjectConverter implements NearRealtimeObjectConverter<String, MetadataSearchResult> {

    /*
     * (non-Javadoc)
     *
     * @see pl.edu.sybeto.synat.logic.services.index.cache.converter.NearRealtimeObjectConverter#convertObject(java.lang.Object)
     */
    @Override
    public MetadataSearchResult convertObject(String input) {
        // Only the id is set, so the cached entry records which element changed but holds no other
        // metadata.
        MetadataSearchResult result = new ResourceMetadataSearchResult();
        // The input string becomes the id unchanged, and the cache later reads this id to form the
        // entry's key.
        result.setId(new HighlightedString(input));
        return result;
    }

}
