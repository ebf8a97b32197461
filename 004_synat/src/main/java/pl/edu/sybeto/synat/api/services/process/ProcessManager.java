package pl.edu.sybeto.synat.api.services.process;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.process.stats.DetailedProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementLog;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessInstanceQuery;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessListResult;
import pl.edu.sybeto.synat.common.CountableResult;

/**
 * Service managing asynchronous processing flows
 *
 */
public interface ProcessManager extends ProcessManagerBase{

    /**
     * Registers a definition under the given identifier so that start(flowId, ...) can later look
     * it up by that name.
     */
    public void defineFlow(String flowId, FlowDefinition flowRef);

    /**
     * Registers a definition under its own flow identifier.
     *
     * @return the flow identifier
     */
    public String defineFlow(FlowDefinition flowRef);
    
    /**
     * Returns the definition registered under the given flow identifier.
     */
    public FlowDefinition getFlowDefinition(String flowId);
    
    public List<String> listFlowDefinitions();

    /**
     * Removes the definition registered under the given flow identifier.
     */
    public void removeFlowDefinition(String flowId);
    
    /**
     * Start processing with given flow identifier
     *
     * @param flowId   flow identifier
     * @param paramMap parameters for this flow execution
     * @return execution identifier
     */
    public String start(String flowId, Map<String, ? extends Serializable> paramMap);

    /**
     * Start processing of iterative flow with given flow identifier
     *
     * @param flowId   flow identifier
     * @param paramMap parameters for this flow execution
     * @return execution identifier
     */
    public <I> String start(String flowId, Map<String, ? extends Serializable> paramMap, Collection<I> items);


    /**
     * Resumes an interrupted process run.
     */
    public void resumeInterrupted(String processId);

    /**
     * @param withElementStatuses whether the statuses of the processed elements are given too
     */
    public DetailedProcessStats getDetailedProcessStats(String processId, boolean withElementStatuses);

    /**
     * @return page of the process runs matching the query
     */
    public ProcessListResult findProcesses(ProcessInstanceQuery query, int first, int count);

    /**
     * @return page of the logs of the elements processed by the process run
     */
    public CountableResult<ProcessElementLog> findElementLogsInProcess(String processId, int first, int count);

}
