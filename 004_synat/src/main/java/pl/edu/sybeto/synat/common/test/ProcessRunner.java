/*
 * Test helper that starts a process through a process manager and blocks until it ends. Each
 * runProcess variant starts the process with the given parameter map, or an empty one, and hands
 * the returned process id to waitForStatusType. That method polls the manager's stats until the
 * status reports ended or the poll limit is reached. runProcessAndGetDetails also reads the
 * processed element count afterwards, and finished processes get their duration, throughput and
 * error count logged.
 */
package pl.edu.sybeto.synat.common.test;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManagerBase;
import pl.edu.sybeto.synat.api.services.process.ProcessManagerWithoutFlowRegisteration;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.exception.ServiceException;

public class ProcessRunner {
    /**
     * Milliseconds slept between two polls.
     */
    private static final int WAIT_TIME = 200;
    /**
     * Counts polls, not milliseconds: 50000 polls of 200 ms each allow up to 10,000,000 ms, about
     * 2.8 hours, before waiting gives up.
     */
    private static final int TIME_LIMIT = 50000;

    protected static final Logger log = LoggerFactory.getLogger(ProcessRunner.class);

    /**
     * Immutable record of one run: process id, final status and processed element count. The count
     * is -1 when it could not be read.
     */
    public static class ProcessResult {
        final String processId;
        final StatusType statusType;
        final int processedItems;

        public ProcessResult(String processId, StatusType statusType, int processedItems) {
            this.processId = processId;
            this.statusType = statusType;
            this.processedItems = processedItems;
        }

        public StatusType getStatusType() {
            return statusType;
        }

        public int getProcessedItems() {
            return processedItems;
        }

        public String getProcessId() {
            return processId;
        }

    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private ProcessRunner() {
        // dont use me
    }

    /**
     * Methods uses flow definition to start process, has no flow and all parameters for process have to be in config
     * object.
     *
     * @param flowDefinition
     * @param pm
     * @param auxParams
     */
    public static StatusType runProcess(FlowDefinition flowDefinition, ProcessManagerWithoutFlowRegisteration pm, Map<String, String> auxParams) throws InterruptedException {
        String processName = flowDefinition.getFlowName();
        // A null map is replaced by an empty one, so the manager always receives a map.
        Map<String, String> params = (auxParams != null) ? auxParams : new HashMap<String, String>();
        String processId = pm.start(flowDefinition, params);

        return waitForStatusType(processName, pm, processId);
    }

    /**
     * Methods uses flow definition id to start process, has flow registered.
     *
     * @param flowDefinitionId
     * @param pm
     * @param auxParams
     */
    public static StatusType runProcess(String flowDefinitionId, ProcessManagerBase pm, Map<String, String> auxParams) throws InterruptedException {
        Map<String, String> params = (auxParams != null) ? auxParams : new HashMap<String, String>();
        String processId = pm.start(flowDefinitionId, params);

        // This call compiles only because a ProcessManagerBase is a
        // ProcessManagerWithoutFlowRegisteration, so the same polling loop serves both overloads.
        return waitForStatusType(flowDefinitionId, pm, processId);
    }

    public static ProcessResult runProcessAndGetDetails(String flowDefinitionId, ProcessManagerBase pm, Map<String, String> auxParams) throws InterruptedException {
        Map<String, String> params = (auxParams != null) ? auxParams : new HashMap<String, String>();
        String processId = pm.start(flowDefinitionId, params);
        StatusType statusType = waitForStatusType(flowDefinitionId, pm, processId);
        return new ProcessResult(processId, statusType, getProcessedCount(pm, processId));
    }

    /**
     * Returns the processed element count only when stats exist and report an ended status.
     * Otherwise it returns -1, and it logs an error when the stats are missing.
     */
    protected static int getProcessedCount(ProcessManagerBase pm, String processId) {
        ProcessStats ps = pm.getProcessStats(processId);
        if (ps == null) {
            log.error("Error getting process stats ");
        } else {
            StatusType status = ps.getStatus();
            if (status.isEnded()) {
                return ps.getProcessedElements();
            }
        }
        return -1;
    }

    /**
     * Returns the last status read. That status is not ended when the limit or an interrupt stops
     * the loop, and it is null if no stats were ever obtained.
     */
    public static StatusType waitForStatusType(String flowDefinitionId, ProcessManagerWithoutFlowRegisteration pm, String processId) {
        int time = 0;
        boolean finished = false;
        StatusType status = null;
        while (time < TIME_LIMIT && !finished) {
            log.trace("... waiting for process {} defined by flow {} to finish ...", processId, flowDefinitionId);
            try {
                ProcessStats ps = pm.getProcessStats(processId);
                if (ps == null) {
                    log.error("Error getting process stats ");
                } else {
                    status = ps.getStatus();
                    if (status.isEnded()) {
                        finished = true;
                        logFinishedProcess(ps);
                    }
                }
            } catch (ServiceException e) {
                // A ServiceException while reading stats is only logged, and the loop keeps
                // polling.
                log.error("Error getting process stats ", e);
            }
            try {
                Thread.sleep(WAIT_TIME);
                time++;
            } catch (InterruptedException e) {

                // An interrupt during the sleep ends the wait early. The caller gets the latest
                // status, and the exception is not rethrown.
                break;
            }
        }
        log.info("Done {} status = [{}]", flowDefinitionId, status);
        return status;
    }

    private static void logFinishedProcess(ProcessStats ps) {
        long st = ps.getStartTime();
        // Without an end time, nothing about duration is logged. A duration of 0 or less skips the
        // average, which avoids a division by zero.
        if (ps.getEndTime() != null) {
            long et = ps.getEndTime();
            long duration = et - st;
            log.info("Duration: {} ms ", duration);
            if (duration > 0) {
                // Throughput in elements per second, rounded to two decimals: 1500 elements in 600
                // ms give 1500000 / 600 = 2500.00, and 7 elements in 3000 ms give 2.33.
                BigDecimal avg = new BigDecimal(ps.getProcessedElements() * 1000).divide(new BigDecimal(duration), 2, BigDecimal.ROUND_HALF_DOWN);
                log.info("avg (el/s) = {} (for {} elements)", avg, ps.getProcessedElements());
            }
        }
        if (ps.getErrorsCount() > 0) {
            log.error("{} errors occurred.", ps.getErrorsCount());
        }
    }

}
