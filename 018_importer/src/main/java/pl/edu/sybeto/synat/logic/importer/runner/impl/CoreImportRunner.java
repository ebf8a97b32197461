/*
 * Adapts the core importer's runner and the ProcessManager to the UI's ImportRunner interface.
 * Start calls go to the core runner, and its StartingProcessException is rethrown as the UI's own
 * type with the same message. Resume goes to the process manager after a check that the process
 * exists, while termination goes to the core runner. Status lookups try the process manager first
 * and fall back to the core runner. The per-definition status lists resolve the core runner's
 * process id lists through that same lookup.
 */
package pl.edu.sybeto.synat.logic.importer.runner.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.logic.importer.runner.ImportRunner;
import pl.edu.sybeto.synat.logic.importer.runner.ImportStatus;
import pl.edu.sybeto.synat.logic.importer.runner.exceptions.StartingProcessException;

/**
 * The import runner of the importer UI over the importer core's runner: imports and conversions
 * are started by the core runner (which refuses while another process of the definition runs),
 * interrupted processes are resumed by the process manager, and the status comes from the process
 * manager, else from the core runner's import summaries.
 */
public class CoreImportRunner implements ImportRunner {

    /**
     * The type is fully qualified because its simple name clashes with the ImportRunner interface
     * implemented here. It is set through setCoreRunner.
     */
    private pl.edu.sybeto.synat.importer.core.runner.ImportRunner coreRunner;

    /**
     * This supplies process stats and resumes interrupted processes. It is set through
     * setProcessManager.
     */
    private ProcessManager processManager;

    @Override
    public String startImport(ImportDefinition definition) {
        try {
            return coreRunner.startImport(definition);
        } catch (pl.edu.sybeto.synat.importer.core.runner.exception.StartingProcessException e) {
            // Only the message is carried over; the core exception itself is not passed as a
            // cause.
            throw new StartingProcessException(e.getMessage());
        }
    }

    @Override
    public String startConversion(ImportDefinition definition, String importProcessId) {
        try {
            // Every conversion started here passes false, and importProcessId is passed on as
            // given, even when empty.
            return coreRunner.startConversion(definition, false, importProcessId);
        } catch (pl.edu.sybeto.synat.importer.core.runner.exception.StartingProcessException e) {
            throw new StartingProcessException(e.getMessage());
        }
    }

    @Override
    public void resumeProcess(String processId) {
        // An id with no stats in the process manager fails early with StartingProcessException,
        // before resumeInterrupted is called.
        if (processManager.getProcessStats(processId) == null) {
            throw new StartingProcessException("No process " + processId);
        }
        processManager.resumeInterrupted(processId);
    }

    @Override
    public void terminateProcess(String processId) {
        // Every id goes to the core runner's cancelImport, whatever kind of process it names.
        coreRunner.cancelImport(processId);
    }

    @Override
    public ImportStatus getStatus(String processId) {
        final ProcessStats stats = processManager.getProcessStats(processId);
        if (stats != null) {
            // When the process manager knows the id, its stats are copied field by field,
            // including flow id, exceptions and parameters.
            return new Status(processId, stats.getFlowId(), stats.getStatus(), stats.getStartTime(), stats.getEndTime(),
                    stats.getProcessedElements(), stats.getExpectedNumOfElements(), stats.getErrorsCount(), stats.getExceptions(),
                    stats.getParameters());
        }
        pl.edu.sybeto.synat.importer.core.runner.ImportStatus core = coreRunner.getStatus(processId);
        // In the fallback to the core runner, flow id, exceptions and parameters are left null.
        // The method returns null when neither side knows the id.
        return core == null ? null : new Status(processId, null, core.getStatus(), core.getStartTime(), core.getEndTime(),
                core.getProcessedElements(), core.getExpectedNumOfElements(), core.getErrorsCount(), null, null);
    }

    @Override
    public Map<String, List<String>> listImportProcesses() {
        return coreRunner.listImportProcesses();
    }

    @Override
    public Map<String, List<String>> listConversionProcesses() {
        return coreRunner.listConversionProcesses();
    }

    @Override
    public List<ImportStatus> getImportStatuses(String definitionId) {
        // The definition's ids come from a fresh call to the core runner. A definition with no
        // processes yields an empty list, not null.
        return statuses(listImportProcesses().get(definitionId));
    }

    @Override
    public List<ImportStatus> getConversionStatuses(String definitionId) {
        return statuses(listConversionProcesses().get(definitionId));
    }

    /**
     * Resolves each id through getStatus, so each id tries the process manager first, then the
     * core runner. Ids neither knows are dropped, e.g. three ids with one unknown give two
     * statuses.
     */
    private List<ImportStatus> statuses(List<String> processIds) {
        List<ImportStatus> statuses = new ArrayList<ImportStatus>();
        if (processIds != null) {
            for (String processId : processIds) {
                ImportStatus status = getStatus(processId);
                if (status != null) {
                    statuses.add(status);
                }
            }
        }
        return statuses;
    }

    public void setCoreRunner(pl.edu.sybeto.synat.importer.core.runner.ImportRunner coreRunner) {
        this.coreRunner = coreRunner;
    }

    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

    /**
     * A snapshot of one status whose fields never change after construction. The exceptions array
     * and the parameters map are kept as the references it was given.
     */
    private static final class Status implements ImportStatus {

        private final String processId;
        private final String flowId;
        private final StatusType status;
        private final Long startTime;
        private final Long endTime;
        private final Integer processedElements;
        private final Integer expectedNumOfElements;
        private final Integer errorsCount;
        private final String[] exceptions;
        private final Map<String, String> parameters;

        /**
         * The argument order matches the field order. The fallback path passes null for flowId,
         * exceptions and parameters.
         */
        Status(String processId, String flowId, StatusType status, Long startTime, Long endTime, Integer processedElements,
                Integer expectedNumOfElements, Integer errorsCount, String[] exceptions, Map<String, String> parameters) {
            this.processId = processId;
            this.flowId = flowId;
            this.status = status;
            this.startTime = startTime;
            this.endTime = endTime;
            this.processedElements = processedElements;
            this.expectedNumOfElements = expectedNumOfElements;
            this.errorsCount = errorsCount;
            this.exceptions = exceptions;
            this.parameters = parameters;
        }

        public String getProcessId() {
            return processId;
        }

        public String getFlowId() {
            return flowId;
        }

        public StatusType getStatus() {
            return status;
        }

        public Long getStartTime() {
            return startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public Integer getProcessedElements() {
            return processedElements;
        }

        public Integer getExpectedNumOfElements() {
            return expectedNumOfElements;
        }

        public Integer getErrorsCount() {
            return errorsCount;
        }

        public String[] getExceptions() {
            return exceptions;
        }

        public Map<String, String> getParameters() {
            return parameters;
        }
    }
}
