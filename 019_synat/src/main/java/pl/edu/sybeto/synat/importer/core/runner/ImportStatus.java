/*
 * Describes one process's progress as timings, a status, element and error counts, and a flag
 * saying whether the expected count is known.
 */
package pl.edu.sybeto.synat.importer.core.runner;

import pl.edu.sybeto.synat.api.services.process.stats.StatusType;

public interface ImportStatus {
    String getProcessId();
    Long getStartTime();
    Long getEndTime();
    StatusType getStatus();
    Integer getPercentageProgress();
    Integer getProcessedElements();
    Integer getExpectedNumOfElements();
    boolean isExpectedNumOfElementsKnown();
    Integer getErrorsCount();
}
