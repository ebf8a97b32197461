/*
 * Turns discussion events into runs of configured process flows, one event at a time. The first
 * event registers every flow and deletion flow with the process manager. Each event is then mapped
 * to destinations: all flows (or all deletion flows when the discussion was deleted) if it has no
 * tag, or only the flow named in its destinationFlow: tag. For each destination, one process is
 * started with the event's group id and discussion id as input and with the index service ids as
 * extra parameters.
 */
package pl.edu.sybeto.synat.services.event;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.discussions.events.DiscussionEvent;
import pl.edu.sybeto.synat.api.services.discussions.process.DiscussionIndexProcessInputData;
import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.events.BatchEventHandler;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.services.process.ClasspathFlowDefinitionFactory;

public class DiscussionEventListener implements BatchEventHandler {

    private final Logger logger = LoggerFactory.getLogger(DiscussionEventListener.class);
    protected ProcessManager processManager;
    protected Map<String, String> processDefinitionIds;
    protected Set<String> tagsToSkip = new HashSet<String>();
    protected Map<String, String> flows;
    protected Map<String, String> deletedFlows;
    /**
     * Copied into the parameters of every started process. It must be set before the first routed
     * event, because putAll of null throws.
     */
    private Map<String, String> indexServiceIds;
    /**
     * Set only after defineProcessFlow returns. If registration throws, the flag stays false and
     * the next event tries again.
     */
    private volatile boolean processFlowsDefined;

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleBatchEvent(List<Event> events) {
       // Non-discussion events are skipped without logging. Each discussion event starts its own
       // processes, so events in one batch are not merged per flow.
       for (Event event : events) {
            if (event instanceof DiscussionEvent) {
                handleDiscussionEvent((DiscussionEvent) event);
            }
        }
    }

    protected void handleDiscussionEvent(DiscussionEvent event) {
        logger.trace("handle event: {}", event);

        // Double-checked lazy registration; the volatile flag is set only after the map is filled,
        // so concurrent events see it fully built.
        if (!processFlowsDefined) {
            synchronized (this) {
                if (!processFlowsDefined) {
                    // Called without checking processDefinitionIds, so the flag alone limits
                    // registration to one successful run per instance.
                    defineProcessFlow();
                    processFlowsDefined = true;
                }
            }
        }
        // Maps destination flow name to its inputs. It is rebuilt per event, so each destination
        // gets one input.
        Map<String, Set<DiscussionIndexProcessInputData>> processRecords = new HashMap<String, Set<DiscussionIndexProcessInputData>>();
        // isEmpty treats null and the empty string as untagged, in which case flows and
        // deletedFlows supply the destinations. A whitespace-only tag goes to the tagged branch.
        if (StringUtils.isEmpty(event.getTag())) {
            if (event.isWasDeleted()) {
                logger.info("Event tags not present initiating all delete flows for {} .", event.getGroupId());
                for (String processDefinitionId : deletedFlows.keySet()) {
                    addRecordToProcess(processRecords, processDefinitionId, event);
                }
            } else {
                logger.info("Event tags not present initiating all flows for collection Id: {}.", event.getGroupId());
                for (String processDefinitionId : flows.keySet()) {
                    addRecordToProcess(processRecords, processDefinitionId, event);
                }
            }
        } else {
            // A tag is routed only when it is not in tagsToSkip and starts with destinationFlow:.
            // Any other tag starts nothing.
            if (!CollectionUtils.containsAny(tagsToSkip, Arrays.asList(event.getTag())) && event.getTag().startsWith("destinationFlow:")) {
                addRecordToProcess(processRecords, extractTagValue(event.getTag()), event);
            }
        }
        for (Map.Entry<String, Set<DiscussionIndexProcessInputData>> entry : processRecords.entrySet()) {
            indexRecords(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Builds the input from the event's group id and discussion id and adds it to the
     * destination's set, creating the set when the destination is first seen.
     */
    private void addRecordToProcess(Map<String, Set<DiscussionIndexProcessInputData>> processRecords, String destination, DiscussionEvent event) {

        DiscussionIndexProcessInputData inputData = new DiscussionIndexProcessInputData(event.getGroupId(), event.getDiscussionId());
        if (processRecords.get(destination) == null) {
            Set<DiscussionIndexProcessInputData> ids = new HashSet<DiscussionIndexProcessInputData>();
            ids.add(inputData);
            processRecords.put(destination, ids);
        } else {
            processRecords.get(destination).add(inputData);
        }
    }

    /**
     * Starts the flow registered under destinationProcess with a fresh copy of indexServiceIds. An
     * unregistered name only logs a warning and, at debug level, the registered names.
     */
    private void indexRecords(String destinationProcess, Collection<DiscussionIndexProcessInputData> inputDatas) {
        HashMap<String, String> auxParams = new HashMap<String, String>();
        auxParams.putAll(indexServiceIds);
        String processDefinitionId = processDefinitionIds.get(destinationProcess);
        if (processDefinitionId != null) {
            processManager.start(processDefinitionId, auxParams, inputDatas);
        } else {
            logger.warn("Flow with name '{}' not definied.", destinationProcess);
            logger.debug("Definied flows '{}' .", processDefinitionIds.keySet());
        }
    }

    /**
     * retrieve the value of tag
     */
    public String extractTagValue(String tag) {
        // Needs exactly two colon-separated parts. destinationFlow:forum gives forum.
        // destinationFlow:a:b (three parts) and destinationFlow: (one part, because the trailing
        // empty part is dropped) both log a warning and return null.
        String[] keyValue = tag.split(":");
        if (keyValue.length == 2) {
            return keyValue[1];
        } else {
            logger.warn("Inpropriate tag: " + tag);
            return null;
        }
    }

    /**
     * Builds the definition from filename under the process/ classpath root, names it flowName and
     * records the id from defineFlow under that name.
     */
    protected void defineProcessFlowWithFile(String filename, String flowName) {
        logger.info("defineProcessFlow {}", flowName);
        ClasspathFlowDefinitionFactory flowDefinitionFactory = new ClasspathFlowDefinitionFactory();
        flowDefinitionFactory.setRoot("process/");
        flowDefinitionFactory.setProcessingConfigurationFile(filename);
        flowDefinitionFactory.setFlowName(flowName);
        FlowDefinition flowDefinition = flowDefinitionFactory.buildDefinition();
        String processId = processManager.defineFlow(flowDefinition);
        processDefinitionIds.put(flowName, processId);
    }

    protected void defineProcessFlow() {
        logger.info("defineProcessFlow...");
        // A fresh map is created on each call. Deletion flows are registered after ordinary flows,
        // so a shared name keeps the deletion flow's id.
        processDefinitionIds = new HashMap<String, String>();
        defineFlows();
        defineDeletedFlows();
    }

    protected void defineFlows() {
        for (Map.Entry<String, String> flow : flows.entrySet()) {
            defineProcessFlowWithFile(flow.getValue(), flow.getKey());
        }
    }

    protected void defineDeletedFlows() {
        for (Map.Entry<String, String> deletedFlow : deletedFlows.entrySet()) {
            defineProcessFlowWithFile(deletedFlow.getValue(), deletedFlow.getKey());
        }
    }


    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

    public void setTagsToSkip(Set<String> tagsToSkip) {
        this.tagsToSkip = tagsToSkip;
    }

    public void setFlows(Map<String, String> flows) {
        this.flows = flows;
    }

    public void setDeletedFlows(Map<String, String> deletedFlows) {
        this.deletedFlows = deletedFlows;
    }

    public void setIndexServiceIds(Map<String, String> indexServiceIds) {
        this.indexServiceIds = indexServiceIds;
    }

}
