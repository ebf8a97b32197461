package pl.edu.sybeto.synat.api.services.process;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.process.stats.BasicProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.ErrorAwareProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.SimplifiedErrorAwareProcessStats;

/**
 * Service managing asynchronous processing flows. Flow definition is transferred within the execution request.
 * 
 */
public interface ProcessManagerWithoutFlowRegisteration extends Service {

    /**
     * @prop.current 0.0.1
     */
    public static final String SERVICE_VERSION = "0.0.1";
    
    /**
     * Start processing with given flow definition
     *
     * @param flowRef  flow definition
     * @param paramMap parameters for this flow execution
     * @return execution identifier
     */
    public String start(FlowDefinition flowRef, Map<String, ? extends Serializable> paramMap);

    /**
     * Start processing of iterative flow with given flow definition
     *
     * @param flowRef  flow definition
     * @param paramMap parameters for this flow execution
     * @return execution identifier
     */
    public <I> String start(FlowDefinition flowRef, Map<String, ? extends Serializable> paramMap, Collection<I> items);
    
    /**
     * Interrupt flow execution with given flow identifier
     *
     * @param flowId - identifier of the started flow
     */
    public void interrupt(String flowId);

    /**
     * Retrieve basic statistics (processing name and process status code for now)
     *
     * @param executionId execution identifier
     * @return basic statistics
     */
    public BasicProcessStats getBasicStats(String executionId);

    /**
     * @return statistics of the process run, or null when there is no run of this id
     */
    public ProcessStats getProcessStats(String processId);

    /**
     * Retrieve detailed statistics (including caught errors)
     *
     * @param executionId execution identifier
     * @return detailed statistics
     */
    public ErrorAwareProcessStats getErrorAwareProcessStats(String executionId);
    
    /**
     * Retrieve detailed statistics (including caught errors) in simplfied form
     * @param executionId execution identifier
     * @return simplified detailed statistics
     */
    public SimplifiedErrorAwareProcessStats getSimplifiedErrorAwareProcessStats(String executionId);
    
    /**
     * Lists registered processes
     *
     * @return registered processes
     */
    public Set<String> listProcesses();
    
    /**
     * Lists process statistics
     *
     * @return statistics
     */
    public Set<String> listStatistics();
}
