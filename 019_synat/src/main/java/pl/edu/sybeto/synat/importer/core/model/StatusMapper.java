/*
 * Maps import states to process statuses, using a read-only map built once when the class loads.
 */
package pl.edu.sybeto.synat.importer.core.model;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.process.stats.StatusType;

/**
 * Process status of each import state.
 */
public final class StatusMapper {

    /**
     * Only INCOMPLETE, FINISHED and FAILED are put, so get returns null for any other state. The
     * map is unmodifiable, so put on it throws.
     */
    public static final Map<ImportState, StatusType> map;

    static {
        Map<ImportState, StatusType> m = new EnumMap<ImportState, StatusType>(ImportState.class);
        m.put(ImportState.INCOMPLETE, StatusType.RUNNING);
        m.put(ImportState.FINISHED, StatusType.FINISHED);
        m.put(ImportState.FAILED, StatusType.FAILED);
        map = Collections.unmodifiableMap(m);
    }

    private StatusMapper() {
    }

}
