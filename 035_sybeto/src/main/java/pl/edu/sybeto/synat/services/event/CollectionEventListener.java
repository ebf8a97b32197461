/*
 * Turns collection events into runs of configured process flows, one event at a time. The first
 * event registers every flow and deletion flow with the process manager. After that, each event is
 * mapped to destination flow names. An untagged event goes to every flow, or to every deletion
 * flow when the content was deleted. A tagged event goes only to the flow named in its
 * destinationFlow: tag. For each destination, one process is started with the event's collection
 * id, content id and content type as input and with the index service ids as extra parameters.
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

import pl.edu.sybeto.synat.api.services.collections.events.CollectionEvent;
import pl.edu.sybeto.synat.api.services.collections.process.CollectionIndexProcessInputData;
import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.events.BatchEventHandler;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.services.process.ClasspathFlowDefinitionFactory;

public class CollectionEventListener implements BatchEventHandler {

    private final Logger logger = LoggerFactory.getLogger(CollectionEventListener.class);
    protected ProcessManager processManager;
    protected Map<String, String> processDefinitionIds;
    protected Set<String> tagsToSkip = new HashSet<String>();
    protected Map<String, String> flows;
    protected Map<String, String> deletedFlows;

    /**
     * Copied into the extra parameters of every started process. It must be set before the first
     * event that has destinations, because it is merged into a new map with putAll.
     */
    private Map<String, String> indexServiceIds;

    private volatile boolean flowsDefined;

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleBatchEvent(List<Event> events) {
        // Events of other types are skipped without logging. Each collection event starts its own
        // processes, so two events in one batch for the same flow lead to two starts.
        for (Event event : events) {
            if (event instanceof CollectionEvent) {
                handleCollectionEvent((CollectionEvent) event);
            }
        }
    }

    protected void handleCollectionEvent(CollectionEvent event) {
        logger.trace("handle event: {}", event);

        // Double-checked lazy setup: flows are registered on the first event, not on construction.
        // A volatile flag is set only after the map is filled, so other threads never see it
        // half built.
        if (!flowsDefined) {
            synchronized (this) {
                if (!flowsDefined) {
                    // Registration is skipped if processDefinitionIds was already filled, for
                    // example by a direct call to defineProcessFlow, so flows are not defined a
                    // second time.
                    if (processDefinitionIds == null) {
                        defineProcessFlow();
                    }
                    flowsDefined = true;
                }
            }
        }
        // Maps destination flow name to the distinct inputs for it. It is rebuilt for each event,
        // so each destination holds a single input.
        Map<String, Set<CollectionIndexProcessInputData>> processRecords = new HashMap<String, Set<CollectionIndexProcessInputData>>();
        // A blank tag (null, empty or whitespace only) means there is no explicit target. flows
        // and deletedFlows must therefore be set, because their keys become the destinations.
        if (StringUtils.isBlank(event.getTag())) {
            if (event.isWasDeleted()) {
                logger.info("Event tags not present initiating all delete flows for {} .", event.getCollectionId());
                for (String processDefinitionId : deletedFlows.keySet()) {
                    addRecordToProcess(processRecords, processDefinitionId, event);
                }
            } else {
                logger.info("Event tags not present initiating all flows for collection Id: {}.", event.getCollectionId());
                for (String processDefinitionId : flows.keySet()) {
                    addRecordToProcess(processRecords, processDefinitionId, event);
                }
            }
        } else {
            // A tag routes to one flow only when it is not in tagsToSkip and starts with
            // destinationFlow:. Any other tag leaves processRecords empty, and nothing is started.
            if (!CollectionUtils.containsAny(tagsToSkip, Arrays.asList(event.getTag())) && event.getTag().startsWith("destinationFlow:")) {
                addRecordToProcess(processRecords, extractTagValue(event.getTag()), event);
            }
        }
        for (Map.Entry<String, Set<CollectionIndexProcessInputData>> entry : processRecords.entrySet()) {
            indexRecords(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Wraps the event's collection id, content id and content type into one input. It then adds
     * the input to the destination's set, creating the set on first use. The set keeps one copy of
     * inputs that are equal.
     */
    private void addRecordToProcess(Map<String, Set<CollectionIndexProcessInputData>> processRecords, String destination, CollectionEvent event) {

        CollectionIndexProcessInputData inputData = new CollectionIndexProcessInputData(event.getCollectionId(), event.getContentId(), event.getContentType());
        if (processRecords.get(destination) == null) {
            Set<CollectionIndexProcessInputData> ids = new HashSet<CollectionIndexProcessInputData>();
            ids.add(inputData);
            processRecords.put(destination, ids);
        } else {
            processRecords.get(destination).add(inputData);
        }
    }

    /**
     * Starts the flow registered under destinationProcess, passing the inputs and a fresh copy of
     * indexServiceIds. A name with no registered id, such as one taken from a tag for an
     * unconfigured flow, only logs a warning, plus the known names at debug level.
     */
    private void indexRecords(String destinationProcess, Collection<CollectionIndexProcessInputData> inputDatas) {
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
     * retrive the value of tag
     */
    public String extractTagValue(String tag) {
        // Splits on every colon and needs exactly two parts. For example, destinationFlow:indexA
        // gives indexA. destinationFlow:a:b has three parts, and destinationFlow: has one because
        // split drops the trailing empty part; both return null after a warning.
        String[] keyValue = tag.split(":");
        if (keyValue.length == 2) {
            return keyValue[1];
        } else {
            logger.warn("Inpropriate tag: " + tag);
            return null;
        }
    }

    /**
     * Builds the definition from filename under the process/ classpath root and names it flowName.
     * It then defines the flow and records the returned id under that name for indexRecords to
     * find.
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
        // A new map is created on each call. Flows are registered before deletion flows, so a name
        // in both maps keeps the deletion flow's id.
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
