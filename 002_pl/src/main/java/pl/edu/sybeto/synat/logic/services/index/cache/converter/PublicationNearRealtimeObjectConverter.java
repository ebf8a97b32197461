/*
 * Builds a resource search result that holds only the id of a publication metadata element, so
 * that publications can be put in the near-realtime cache.
 */
package pl.edu.sybeto.synat.logic.services.index.cache.converter;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.search.HighlightedString;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;

/**
 * Publication metadata to search result converter.
 * 
 */
public class PublicationNearRealtimeObjectConverter implements NearRealtimeObjectConverter<YElement, MetadataSearchResult> {
    
    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.logic.services.index.cache.converter.NearRealtimeObjectConverter#convertObject(java.lang.Object)
     */
    @Override
    public MetadataSearchResult convertObject(YElement input) {
        // This converter never returns null, so the cache always stores an entry instead of
        // logging a warning.
        MetadataSearchResult result = new ResourceMetadataSearchResult();
        // The element's id becomes the result id and with it the cache key; a null input throws a
        // NullPointerException here.
        result.setId(new HighlightedString(input.getId()));
        return result;
    }
    
}
