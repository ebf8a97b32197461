/*
 * Keeps an in-memory map from raw object id to a timestamped search-result entry, so that recently
 * added or updated objects can be looked up directly. addObject runs the input through the
 * injected converter and stores the result under its id, fetchObject and fetchCount read the map,
 * and cleanCache evicts entries older than the threshold. Every method that reads or changes the
 * map is synchronized on the instance, so readers, writers and eviction never overlap. Both
 * setters must be called before use, because addObject needs the converter and cleanCache compares
 * against the threshold, which is 0 until set.
 */
package pl.edu.sybeto.synat.logic.services.index.cache;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.RequiresServiceRole;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.index.cache.converter.NearRealtimeObjectConverter;
import pl.edu.sybeto.synat.logic.services.index.cache.model.MetadataNearRealtimeCacheEntry;
import pl.edu.sybeto.synat.logic.services.index.cache.model.NearRealtimeEntryType;

/**
 * Near real time cache memory based implementation.
 *
 * Keeps recently added or updated objects until they are older than the configured threshold.
 */
public class MemoryNearRealtimeCache<I> extends ServiceBase implements NearRealtimeCache<I, MetadataNearRealtimeCacheEntry>, ServiceResourceLifecycleAware {

    /**
     * Passes a fixed service name and version to the base class.
     */
    protected MemoryNearRealtimeCache() {
        super("near-realtime-cache", "0.0.1");
    }
    /**
     * Logger.
     */
    protected Logger logger = LoggerFactory.getLogger(MemoryNearRealtimeCache.class);

    /**
     * Memory cache structure.
     */
    private Map<String, MetadataNearRealtimeCacheEntry> cache = new LinkedHashMap<String, MetadataNearRealtimeCacheEntry>();

    /**
     * Object to metadata search result converter.
     */
    private NearRealtimeObjectConverter<I, MetadataSearchResult> converter;

    /**
     * Threshold in seconds - once above, it is removed from the cache.
     */
    private int thresholdInSeconds;

    /*
     * (non-Javadoc)
     *
     * @see pl.edu.sybeto.synat.logic.services.index.cache.NearRealtimeCache#addObject(java.lang.Object,
     * pl.edu.sybeto.synat.logic.services.index.cache.model.NearRealtimeEntryType)
     */
    @RequiresServiceRole(roleName = "WRITE")
    public synchronized void addObject(I input, NearRealtimeEntryType type) {
        // The converter may return null for an input it cannot handle; then nothing is stored and
        // only a warning is logged.
        MetadataSearchResult data = converter.convertObject(input);
        if (data != null) {
            // The entry is stamped with the current time, which cleanCache later compares against
            // the threshold.
            MetadataNearRealtimeCacheEntry entry = new MetadataNearRealtimeCacheEntry(new Date(), type, data);
            // Keyed by the raw id string, so adding the same id again replaces the older entry and
            // resets its timestamp; in a LinkedHashMap a replaced key keeps its first insertion
            // position.
            cache.put(data.getId().getRawData(), entry);
        } else {
            logger.warn("Converter not found for {}", input);
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see
     * pl.edu.sybeto.synat.logic.services.index.cache.NearRealtimeCache#fetchObject(java.lang.String)
     */
    @Override
    @RequiresServiceRole(roleName = "READ")
    public synchronized MetadataNearRealtimeCacheEntry fetchObject(String id) {
        // Returns null when the id was never added, has been evicted by cleanCache, or was cleared
        // by dropResources.
        return cache.get(id);
    }

    /*
     * (non-Javadoc)
     *
     * @see pl.edu.sybeto.synat.logic.services.index.cache.NearRealtimeCache#fetchCount()
     */
    @RequiresServiceRole(roleName = "READ")
    public synchronized int fetchCount() {
        // Counts entries still in the map, including any that are already past the threshold but
        // that cleanCache has not removed yet.
        return cache.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * pl.edu.sybeto.synat.logic.services.index.cache.NearRealtimeCache#cleanCache()
     */
    @RequiresServiceRole(roleName = "WRITE")
    public synchronized void cleanCache() {
        // One current time is taken for the whole pass, so every entry is judged against the same
        // instant.
        DateTime now = new DateTime();
        // Removal goes through the iterator, because calling cache.remove inside this loop would
        // make the next itr.next() throw ConcurrentModificationException.
        Iterator<Map.Entry<String, MetadataNearRealtimeCacheEntry>> itr = cache.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, MetadataNearRealtimeCacheEntry> entry = itr.next();
            DateTime entryTime = new DateTime(entry.getValue().getTimestamp());
            // secondsBetween counts whole seconds and drops any fraction, so an entry 60.9 seconds
            // old counts as 60.
            Seconds seconds = Seconds.secondsBetween(entryTime, now);
            // The test is strictly greater: with a threshold of 60, an entry 60 seconds old stays
            // and one 61 seconds old is removed; with a threshold of 0, any entry at least one
            // whole second old goes.
            if (seconds.getSeconds() > thresholdInSeconds) {
                itr.remove();
            }
        }
    }

    /**
     * Required.
     *
     * @param converter
     */
    @Required
    public void setConverter(NearRealtimeObjectConverter<I, MetadataSearchResult> converter) {
        this.converter = converter;
    }

    /**
     * Required.
     *
     * @param thresholdInSeconds
     */
    @Required
    public void setThresholdInSeconds(int thresholdInSeconds) {
        // Value in whole seconds, read by cleanCache on every pass.
        this.thresholdInSeconds = thresholdInSeconds;
    }

    // ---------------------------------------------------------
    // RESOURCES
    // ---------------------------------------------------------

    @Override
    @RequiresServiceRole(roleName = "WRITE")
    public void initializeResources() {
    }

    @Override
    @RequiresServiceRole(roleName = "WRITE")
    public void upgradeResources() {
    }

    @Override
    public ResourcesValidationResult validateResources() {
        // Always reports VALID with no messages, since the only resource is the map held in
        // memory.
        return new ResourcesValidationResult(ResourcesValidationResult.RESULT.VALID, new String[0]);
    }

    @Override
    @RequiresServiceRole(roleName = "WRITE")
    public synchronized void dropResources() {
        // Empties the cache under the same lock as the other map operations.
        cache.clear();
    }

}
