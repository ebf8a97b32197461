package pl.edu.sybeto.synat.importer.core.runner;

import pl.edu.sybeto.synat.api.services.process.stats.StatusType;

/**
 * Progress fields may hold -1 when the value is not known.
 */
public interface ImportStatus {
    String getProcessId();
    long getStartTime();
    long getEndTime();
    StatusType getStatus();
    int getPercentageProgress();
    int[] getProcessedCount();
}
