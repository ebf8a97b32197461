/*
 * Receives batches of events, picks out profile events and starts indexing processes for each
 * affected profile through a ProcessManager. On the first profile event it registers every
 * configured flow and delete flow with the manager and records each returned process id by flow
 * name; a volatile flag with double-checked locking makes this happen once even under concurrent
 * calls. Each event is then routed: with no tag, to every delete flow or every regular flow
 * depending on whether the profile was deleted; with a "destinationFlow:" tag not in the skip set,
 * to the single flow named after the colon. The setters must supply flows, deletedFlows,
 * processManager and indexServiceIds before the first event arrives.
 */
package pl.edu.sybeto.synat.services.event;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.profile.events.ProfileEvent;
import pl.edu.sybeto.synat.api.services.profile.process.ProfileIndexProcessInputData;
import pl.edu.sybeto.synat.events.BatchEventHandler;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.services.process.ClasspathFlowDefinitionFactory;

/**
 * Event handler triggering the process of profile indexing.
 */
public class ProfileEventListener implements BatchEventHandler {

    private final Logger logger = LoggerFactory.getLogger(ProfileEventListener.class);

    // ------------------------ FIELDS --------------------------

    protected ProcessManager processManager;
    /**
     * Flow name to the process id returned by defineFlow; it stays null until the first profile
     * event builds it.
     */
    protected Map<String, String> processDefinitionIds;
    /**
     * Tags matched exactly; the default empty set skips nothing.
     */
    protected Set<String> tagsToSkip = new HashSet<String>();
    /**
     * Flow name to configuration file name, used for untagged events about profiles that were not
     * deleted.
     */
    protected Map<String, String> flows;
    protected Map<String, String> deletedFlows;

    /**
     * Copied into the auxiliary parameters of every process start.
     */
    private Map<String, String> indexServiceIds;

    /**
     * Volatile so a thread that reads true also sees the processDefinitionIds map written before
     * the flag was set.
     */
    private volatile boolean flowsDefined;

    // ------------------------ INTERFACE METHODS --------------------------

    // --------------------- Interface BatchEventHandler ---------------------

    /** {@inheritDoc} */
    @Override
    public void handleBatchEvent(List<Event> events) {
        // Each profile event is routed and started on its own, so one batch can start the same
        // flow several times.
        for (Event event: events) {
            if (event instanceof ProfileEvent) {
                handleProfileEvent((ProfileEvent) event);
            }
        }
    }

    // ------------------------ PROTECTED METHODS --------------------------
        
    /**
     * Handle published profile changes.
     */
    protected void handleProfileEvent(ProfileEvent event) {
        logger.trace("handle profile event: {}", event);
        // Checked again inside the lock so a second thread waiting here does not register the
        // flows twice.
        if (!flowsDefined) {
            synchronized (this) {
                if (!flowsDefined) {
                    defineProcessFlow();
                    flowsDefined = true;
                }
            }
        }

        //<processName, inputData>
        Map<String, Set<ProfileIndexProcessInputData>> processRecords = new HashMap<String, Set<ProfileIndexProcessInputData>>();
        // Empty covers both null and "".
        if (StringUtils.isEmpty(event.getTag())) {
            if (event.isWasDeleted()) {
                logger.info("Event tags not present initiating all delete flows for {} .", event.getProfileId());
                for (String processDefinitionId : deletedFlows.keySet()) {
                        addRecordToProcess(processRecords, processDefinitionId, event);
                }
            } else {
                logger.info("Event tags not present initiating all flows for profile Id: {}.", event.getProfileId());
                for (String processDefinitionId : flows.keySet()) {
                        addRecordToProcess(processRecords, processDefinitionId, event);
                }
            }
        } else {

            // The single-element list makes this an exact membership test of the tag; a tag
            // outside the skip set that lacks the prefix is dropped without a log.
            if (!CollectionUtils.containsAny(tagsToSkip, Arrays.asList(new String[]{event.getTag()}))) {
                if (event.getTag().startsWith("destinationFlow:")) {
                    // The key can be null, e.g. "destinationFlow:a:b" splits into three parts;
                    // indexRecords then finds no id and only warns.
                    addRecordToProcess(processRecords, extractTagValue(event.getTag()), event);
                }
            }
        }
        // Only one event was routed, so each set here holds that event's single profile id.
        for (Entry<String, Set<ProfileIndexProcessInputData>> entry : processRecords.entrySet()) {
            indexRecords(entry.getKey(), entry.getValue());
        }
    }

    private void addRecordToProcess(Map<String, Set<ProfileIndexProcessInputData>> processRecords,
            String destination, ProfileEvent event) {

        ProfileIndexProcessInputData inputData = new ProfileIndexProcessInputData(event.getProfileId());
        if (processRecords.get(destination) == null) {
            Set<ProfileIndexProcessInputData> ids = new HashSet<ProfileIndexProcessInputData>();
            ids.add(inputData);
            processRecords.put(destination, ids);
        } else {
            processRecords.get(destination).add(inputData);
        }
    }

    private void indexRecords(String destinationProcess, Collection<ProfileIndexProcessInputData> inputDatas) {
        // A new map per start, so the configured indexServiceIds map is never passed to the
        // manager itself.
        HashMap<String, String> auxParams = new HashMap<String, String>();
        auxParams.putAll(indexServiceIds);
        String processDefinitionId = processDefinitionIds.get(destinationProcess);
        if (processDefinitionId!=null) {
            processManager.start(processDefinitionId, auxParams, inputDatas);
        } else {
            // An unknown flow name is logged, not thrown, and the event's other flows still start.
            logger.warn("Flow with name '{}' not definied.", destinationProcess);
            logger.debug("Definied flows '{}' .", processDefinitionIds.keySet());            
        }

    }

    /*
     * This method expectes that tag has already been checked if it starts
     * with <b>destinationFlow:<b>
     */
    public String extractTagValue(String tag) {
        // "destinationFlow:fulltext" yields "fulltext"; "destinationFlow:" splits to one part
        // because split drops trailing empty strings, so null is returned.
        String[] keyValue = tag.split(":");
        if (keyValue.length == 2) {
            return keyValue[1];
        }
        logger.warn("Inpropriate tag: " + tag);
        return null;
    }

    /**
     * Define process (flow) with ProcessManager.
     * @param filename process definition filename
     * @param flowName flow name
     */
    protected void defineProcessFlowWithFile(String filename, String flowName) {
        logger.info("defineProcessFlow {}", flowName);

        ClasspathFlowDefinitionFactory flowDefinitionFactory = new ClasspathFlowDefinitionFactory();
        flowDefinitionFactory.setRoot("process/");
        flowDefinitionFactory.setFlowName(flowName);
        flowDefinitionFactory.setProcessingConfigurationFile(filename);
        FlowDefinition flowDefinition = flowDefinitionFactory.buildDefinition();
        String processId = processManager.defineFlow(flowDefinition);
        // A name present in both flows and deletedFlows keeps the id registered last, which is the
        // delete flow.
        processDefinitionIds.put(flowName, processId);
    }
    
    /**
     * Define process (flow) with ProcessManager.
     */
    protected void defineProcessFlow() {
        logger.info("defineProcessFlow...");
        // Replaced rather than cleared, so calling this again discards ids from earlier
        // registrations.
        processDefinitionIds = new HashMap<String, String>();
        defineFlows();
        // Runs after defineFlows, which decides which id wins when a flow name is shared.
        defineDeletedFlows();
    }
    
    protected void defineFlows() {
        for (Entry<String, String> entry: flows.entrySet()) {
            defineProcessFlowWithFile(entry.getValue(), entry.getKey());
        }
    }
    
    protected void defineDeletedFlows() {
        for ( Entry<String, String> entry : deletedFlows.entrySet() ) {
            defineProcessFlowWithFile(entry.getValue(), entry.getKey());
        }
    }

    // -------------------------- SETTERS --------------------------

    /**  Set ProcessManager for defining and running process instances. */
    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

    /** Set tag values to skip and not to handle in any possible way.. */
    public void setTagsToSkip(Set<String> tagsToSkip) {
        // A null set here would make the containsAny check fail for tagged events.
        this.tagsToSkip = tagsToSkip;
    }

	/**
	 * Set flows with <key> flow name and <value> process configuration file.
	 */
	public void setFlows(Map<String, String> flows) {
		this.flows = flows;
	}
    
	public void setDeletedFlows(Map<String, String> deletedFlows){
		this.deletedFlows = deletedFlows;
	}

	public void setIndexServiceIds(Map<String, String> indexServiceIds) {
		this.indexServiceIds = indexServiceIds;
	}
}
