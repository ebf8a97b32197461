/*
 * Immutable cache entry pairing an object's search-result form with the time and kind (added,
 * changed, deleted) of its change.
 */
package pl.edu.sybeto.synat.logic.services.index.cache.model;

import java.util.Date;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;

/**
 * A cached object as a search result, with when and how it changed.
 */
public class MetadataNearRealtimeCacheEntry implements java.io.Serializable {

    /**
     * The Date is stored as given, not copied, so a caller that changes it afterwards changes the
     * entry's timestamp.
     */
    private final Date timestamp;
    private final NearRealtimeEntryType type;
    private final MetadataSearchResult data;

    public MetadataNearRealtimeCacheEntry(Date timestamp, NearRealtimeEntryType type, MetadataSearchResult data) {
        this.timestamp = timestamp;
        this.type = type;
        this.data = data;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public NearRealtimeEntryType getType() {
        return type;
    }

    public MetadataSearchResult getData() {
        return data;
    }
}
