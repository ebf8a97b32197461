/*
 * Adds a flow register to the inherited Spring Batch process manager. Definitions are stored,
 * looked up, listed and removed through the injected FlowRegister. A start by id resolves the
 * definition there and passes it to the inherited start by definition. Statistics and searches
 * read the inherited processes map, and each entry is passed through the inherited refresh before
 * its status or errors are read. The flow-definition methods and the start by id all use the
 * register, so setFlowRegister must run before any of them.
 */
package pl.edu.sybeto.synat.services.process.manager.springbatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import org.apache.commons.lang3.exception.ExceptionUtils;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.DetailedProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementLog;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementStatus;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessInstanceQuery;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessListResult;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessResult;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.process.flow.FlowRegister;
import pl.edu.sybeto.synat.services.process.stats.ProcessingStatsEntry;

/**
 * The Spring Batch process manager with a register of flow definitions: flows are started by the
 * id they are registered under.
 */
public class SpringBatchProcessManager extends ProcessManagerWithoutFlowRegister implements ProcessManager {

    /**
     * Set only through the setter; while it is null, every definition call and every start by id
     * fails with a NullPointerException.
     */
    private FlowRegister flowRegister;

    public void setFlowRegister(FlowRegister flowRegister) {
        this.flowRegister = flowRegister;
    }

    /**
     * Registers the definition under its own id and returns the id.
     */
    @Override
    public String defineFlow(FlowDefinition flowRef) {
        flowRegister.defineFlow(flowRef);
        return flowRef.getFlowId();
    }

    @Override
    public void defineFlow(String flowId, FlowDefinition flowRef) {
        // The id is passed on as given, separately from the id that flowRef itself carries.
        flowRegister.defineFlow(flowId, flowRef);
    }

    @Override
    public FlowDefinition getFlowDefinition(String flowId) {
        return flowRegister.getFlowDefinition(flowId);
    }

    @Override
    public List<String> listFlowDefinitions() {
        return flowRegister.listFlowDefinitions();
    }

    @Override
    public void removeFlowDefinition(String flowId) {
        flowRegister.removeFlowDefinition(flowId);
    }

    @Override
    public String start(String flowId, Map<String, ? extends Serializable> paramMap) {
        // Delegates with a null item collection; the inherited start by definition decides what a
        // null collection means.
        return start(flowId, paramMap, null);
    }

    @Override
    public <I> String start(String flowId, Map<String, ? extends Serializable> paramMap, Collection<I> items) {
        // The definition is looked up on every start, so a definition replaced or removed in the
        // register affects later starts only.
        FlowDefinition definition = flowRegister.getFlowDefinition(flowId);
        if (definition == null) {
            // An unknown id fails here, before anything is started.
            throw new GeneralServiceException("No flow defined under id {}", flowId);
        }
        return start(definition, paramMap, items);
    }

    /**
     * Element statuses are not tracked by this manager: with withElementStatuses the list is empty.
     */
    @Override
    public DetailedProcessStats getDetailedProcessStats(String processId, boolean withElementStatuses) {
        // fill may give null, which is returned unchanged; the element list is only set on a
        // non-null result.
        DetailedProcessStats stats = fill(processId, new DetailedProcessStats());
        if (stats != null && withElementStatuses) {
            // An empty list rather than null, so callers that asked for statuses can always
            // iterate it.
            stats.setElementStatuses(new ArrayList<ProcessElementStatus>());
        }
        return stats;
    }

    /**
     * The processes whose start parameter values include all the values of the query, in the
     * given range.
     */
    @Override
    public ProcessListResult findProcesses(ProcessInstanceQuery query, int first, int count) {
        List<ProcessResult> found = new ArrayList<ProcessResult>();
        for (Map.Entry<String, RunningProcess> process : processes.entrySet()) {
            // Null query params match every process; otherwise only the parameter values are
            // compared, not the keys. For example, a process started with {a: "x", b: "y"} matches
            // params ["x"] but not ["z"].
            if (query.getParams() == null || process.getValue().parameters.values().containsAll(query.getParams())) {
                ProcessResult result = new ProcessResult();
                result.setProcessId(process.getKey());
                result.setFlowId(process.getValue().flowId);
                // Each matched process is refreshed first, so the reported status is current at
                // search time.
                result.setStatus(refresh(process.getValue()).getStatus());
                found.add(result);
            }
        }
        ProcessListResult result = new ProcessListResult();
        // The total counts every match, before the range is applied.
        result.setTotalCount(found.size());
        // Both ends are clamped to the match count. With 5 matches, first 3 and count 10 give
        // subList(3, 5), which is two results; first 7 gives subList(5, 5), which is empty. The
        // copy keeps the result from being a view of found.
        result.setProcessList(new ArrayList<ProcessResult>(found.subList(Math.min(first, found.size()), Math.min(first + count, found.size()))));
        return result;
    }

    /**
     * The errors of the process (its failures; element outcomes are not tracked), in the given range.
     */
    @Override
    public CountableResult<ProcessElementLog> findElementLogsInProcess(String processId, int first, int count) {
        List<ProcessElementLog> logs = new ArrayList<ProcessElementLog>();
        RunningProcess process = processes.get(processId);
        // An unknown process id yields no logs and a total of zero.
        ProcessingStatsEntry stats = process == null ? null : refresh(process);
        // The errors are copied to a list before iterating, so the loop walks a snapshot of the
        // entry's error collection.
        for (Exception e : stats == null ? new ArrayList<Exception>() : new ArrayList<Exception>(stats.getErrorHandlerEntry().getOtherErrorEntries())) {
            ProcessElementLog log = new ProcessElementLog();
            log.setProcessId(processId);
            // Every log of a process gets the same time: its end time, or the current time while
            // it has none.
            log.setCreateTime(new Date(stats.getEndTime() != null ? stats.getEndTime() : System.currentTimeMillis()));
            log.setCategory(e.getClass().getSimpleName());
            log.setSeverity(LogSeverity.ERROR);
            log.setNotes(e.getMessage());
            log.setStacktrace(ExceptionUtils.getStackTrace(e));
            logs.add(log);
        }
        // Paged like findProcesses; the count is the number of all errors, not of the returned
        // page.
        return new CountableResult<ProcessElementLog>(new ArrayList<ProcessElementLog>(
                logs.subList(Math.min(first, logs.size()), Math.min(first + count, logs.size()))), logs.size());
    }
}
