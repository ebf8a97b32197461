package pl.edu.sybeto.synat.logic.importer.runner;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.process.stats.StatusType;

/**
 * Status of an import or conversion process. Values the process does not know are null.
 */
public interface ImportStatus {

    String getProcessId();

    String getFlowId();

    StatusType getStatus();

    Long getStartTime();

    Long getEndTime();

    /**
     * Counts may be null as well as zero. A null expected count means the total is unknown.
     */
    Integer getProcessedElements();

    Integer getExpectedNumOfElements();

    Integer getErrorsCount();

    String[] getExceptions();

    Map<String, String> getParameters();

}
