package pl.edu.sybeto.synat.api.services.process;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Service managing asynchronous processing flows
 *
 */
public interface ProcessManager extends ProcessManagerWithoutFlowRegisteration{

    /**
     * Registers a definition under the given identifier so that start(flowId, ...) can later look
     * it up by that name.
     */
    public void defineFlow(String flowId, FlowDefinition flowRef);
    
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
    public String start(String flowId, Map<String, Serializable> paramMap);

    /**
     * Start processing of iterative flow with given flow identifier
     *
     * @param flowId   flow identifier
     * @param paramMap parameters for this flow execution
     * @return execution identifier
     */
    public <I> String start(String flowId, Map<String, Serializable> paramMap, Collection<I> items);

}
