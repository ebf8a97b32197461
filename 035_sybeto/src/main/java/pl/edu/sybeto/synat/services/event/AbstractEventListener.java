/*
 * Holds the shared configuration for event listeners and registers their process flows with the
 * process manager. Setters supply the process manager, the tags to skip and two maps from flow
 * name to classpath configuration file: one for ordinary flows and one for deletion flows.
 * defineProcessFlow builds a fresh processDefinitionIds map and fills it from both maps.
 * Subclasses then look up a flow name there to get the process id to start.
 */
package pl.edu.sybeto.synat.services.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.events.BatchEventHandler;
import pl.edu.sybeto.synat.services.process.ClasspathFlowDefinitionFactory;

/**
 * Base listener that defines the configured process flows lazily.
 */
public abstract class AbstractEventListener implements BatchEventHandler {

	private final Logger logger = LoggerFactory.getLogger(AbstractEventListener.class);
	protected ProcessManager processManager;
	/**
	 * Maps flow name to the process id returned by defineFlow. It stays null until
	 * defineProcessFlow runs, and the subclasses test that null to decide whether flows still need
	 * registering.
	 */
	protected Map<String, String> processDefinitionIds;
	protected Set<String> tagsToSkip = new HashSet<String>();
    protected Map<String, String> flows;
    protected Map<String, String> deletedFlows;
    
	 
	/**
	 * Loads filename from under the process/ classpath root, defines the flow and stores its id
	 * under flowName. The factory gets a name built from the file, so a.xml becomes
	 * EventListenerProcess(a.xml), while the map key stays flowName.
	 */
	protected void defineProcessFlowWithFile(String filename, String flowName) {
		logger.info("defineProcessFlow {}",flowName);
		ClasspathFlowDefinitionFactory flowDefinitionFactory = new ClasspathFlowDefinitionFactory();
		flowDefinitionFactory.setRoot("process/");
		flowDefinitionFactory.setProcessingConfigurationFile(filename);
		flowDefinitionFactory.setFlowName("EventListenerProcess("+filename+")");
		FlowDefinition flowDefinition = flowDefinitionFactory.buildDefinition();
		String processId = processManager.defineFlow(flowDefinition);
		processDefinitionIds.put(flowName,processId);
	}

	protected void defineProcessFlow() {
		logger.info("defineProcessFlow...");
		// The map is replaced before filling, so earlier registrations are dropped. Deletion flows
		// are registered second, so a name present in both maps keeps the deletion flow's id.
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
}
