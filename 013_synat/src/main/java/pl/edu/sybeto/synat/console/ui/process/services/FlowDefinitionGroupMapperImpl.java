/*
 * Builds maps keyed by flow name, for the console's process views. Each map is built in a Guava
 * HashMultimap and returned as its map view. groupByName collects flow ids per name.
 * groupProcessedByFlowName first indexes flow ids to names, then files each process id under its
 * flow's name.
 */
package pl.edu.sybeto.synat.console.ui.process.services;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessIdentity;
import pl.edu.sybeto.synat.services.process.flow.FlowInfo;

public class FlowDefinitionGroupMapperImpl implements FlowDefinitionGroupMapper {

    public static final String NOT_EXISTSING_FLOW = "Not existing flow";
    public static final String UNKNOWN_FLOW_NAME = "Unknown flow name";

    @Override
    public Map<String, Collection<String>> groupByName(List<FlowInfo> flowInfoDefinitions) {

        // HashMultimap keeps each name and id pair only once, so a repeated flow id under the same
        // name appears once.
        Multimap<String, String> mmap = HashMultimap.create();

        if (flowInfoDefinitions != null) {
            for (FlowInfo fileInfo : flowInfoDefinitions) {
                String name = fileInfo.getFlowName();
                if (name == null) {
                    name = UNKNOWN_FLOW_NAME;
                }

                mmap.put(name, fileInfo.getFlowId());
            }
        }

        // asMap returns a live view of the multimap, and each name maps to a non-empty collection
        // of ids.
        Map<String, Collection<String>> result = mmap.asMap();
        return result;
    }

    @Override
    public Map<String, Collection<String>> groupProcessedByFlowName(List<FlowInfo> flowInfoDefinitions, Collection<ProcessIdentity> processes) {
        Map<String, String> flowToNameMap = new HashMap<String, String>();

        // Both arguments must be non-null, since they are iterated without a check. A later
        // definition with the same flow id replaces the earlier name.
        for (FlowInfo flowInfo : flowInfoDefinitions) {
            flowToNameMap.put(flowInfo.getFlowId(), flowInfo.getFlowName());
        }

        Multimap<String, String> mmap = HashMultimap.create();
        for (ProcessIdentity process : processes) {
            String flowName;

            String flowId = process.getFlowId();
            // containsKey is used rather than a null check from get, so a known flow whose name is
            // null groups its processes under a null key. Only ids absent from the definitions
            // fall to the placeholder.
            if (flowToNameMap.containsKey(flowId)) {
                flowName = flowToNameMap.get(flowId);
            } else {
                flowName = NOT_EXISTSING_FLOW;
            }

            mmap.put(flowName, process.getProcessId());
        }

        return mmap.asMap();
    }

}
