package pl.edu.sybeto.synat.logic.services.index.cache.model;

/**
 * What recently happened to a cached object.
 */
public enum NearRealtimeEntryType {
    /**
     * Reordering these constants changes their ordinal values and their natural order.
     */
    ADDED, MODIFIED, DELETED
}
