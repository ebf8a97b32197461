/*
 * Contract for grouping flow definitions by name into maps from a flow name to a collection of
 * ids.
 */
package pl.edu.sybeto.synat.console.ui.process.services;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessIdentity;
import pl.edu.sybeto.synat.services.process.flow.FlowInfo;

public interface FlowDefinitionGroupMapper {
    
    public Map<String, Collection<String>> groupByName(List<FlowInfo> flowInfoDefinitions);
    
    /**
     * Groups the ids of the given processes under the name of the flow each process ran.
     */
    public Map<String, Collection<String>> groupProcessedByFlowName(List<FlowInfo> flowInfoDefinitions, Collection<ProcessIdentity> processes);
}
