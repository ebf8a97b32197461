/*
 * Keeps metadata gathered during an import at two levels. The element level holds a map and an
 * additional-response queue per thread, each created empty on that thread's first access. The
 * package level is one map shared by all threads. Both maps are keyed by the Y element id and keep
 * the first response for an id until a later one reports isBetterThan it. Clearing the element
 * level empties only the calling thread's map.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.state;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Thread local state works with each import task working its own state. This implementations allows multiple different import
 * task to work at same time.
 *
 *
 */
public class ThreadLocalState implements Serializable, State {

    private static final long serialVersionUID = -2730311365920832501L;

    /**
     * LinkedHashMap keeps ids in insertion order, and replacing the value of an existing id leaves
     * that id in its original position.
     */
    private final ThreadLocal<Map<String, DataResponse>> additionalPackageElementMetadata = new ThreadLocal<Map<String, DataResponse>>() {
        @Override
        protected Map<String, DataResponse> initialValue() {
            return new LinkedHashMap<>();
        }
    };

    /**
     * Shared by every thread; the synchronized wrapper guards single calls, but
     * Collections.synchronizedMap requires callers iterating the map from getPackageEntries to
     * synchronize on it.
     */
    private final Map<String, DataResponse> additionalPackageMetadata = Collections.synchronizedMap(new LinkedHashMap<String, DataResponse>());


    private final ThreadLocal<Queue<DataResponse>> dataResponsesHolder = new ThreadLocal<Queue<DataResponse>>() {
        @Override
        protected Queue<DataResponse> initialValue() {
            return new ArrayDeque<>();
        }

    };


    @Override
    public Queue<DataResponse> getAdditionalDataResponses() {
        // Returns the calling thread's own queue, so responses queued on one thread are never seen
        // by another.
        return dataResponsesHolder.get();
    }

    @Override
    public void addPackageElementEntry(DataResponse resourceEntry) {
        addResponseToMap(resourceEntry, additionalPackageElementMetadata.get());
    }

    /**
     * Example: with id "a" mapped to R1, adding R2 for "a" replaces R1 only when
     * R2.isBetterThan(R1) is true; otherwise the call returns and R1 stays.
     */
    private void addResponseToMap(DataResponse resourceEntry, final Map<String, DataResponse> mapHolder) {
        if (mapHolder.containsKey(resourceEntry.getyElement().getId())) {
            DataResponse oldResourceEntry = mapHolder.get(resourceEntry.getyElement().getId());
            if (!resourceEntry.isBetterThan(oldResourceEntry)) {
                return;
            }
        }

        mapHolder.put(resourceEntry.getyElement().getId(), resourceEntry);
    }

    @Override
    public synchronized void addPackageEntry(DataResponse resourceEntry) {
        addResponseToMap(resourceEntry, additionalPackageMetadata);
    }

    @Override
    public Map<String, DataResponse> getPackageElementEntries() {
        return additionalPackageElementMetadata.get();
    }

    @Override
    public Map<String, DataResponse> getPackageEntries() {
        return additionalPackageMetadata;
    }

    /**
     * Only the calling thread's map is emptied; other threads keep their entries.
     */
    @Override
    public void clearPackageElementLevel() {
        additionalPackageElementMetadata.get().clear();
    }

    @Override
    public void clearPackageLevel() {
        additionalPackageMetadata.clear();
    }


}
