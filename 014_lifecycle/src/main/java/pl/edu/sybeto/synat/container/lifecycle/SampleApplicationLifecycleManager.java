/*
 * When Spring initializes this bean, it removes any flow registered in the injected ProcessManager
 * as bwmetaToIndexDocumentProcess, then defines that name again from
 * process/bwmetaToIndexDocumentProcess.xml on the classpath.
 */
package pl.edu.sybeto.synat.container.lifecycle;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.services.process.ClasspathFlowDefinition;

/**
 * On initialization, (re)deploys the bwmeta-to-index-document flow definition
 * in the process manager, removing any previously defined flow of that name.
 */
public class SampleApplicationLifecycleManager implements InitializingBean {
	
	//------------------------------ FIELDS --------------------------------------

	private final ProcessManager processManager;

	//------------------------------ CONSTRUCTORS --------------------------------------
	
	public SampleApplicationLifecycleManager(ProcessManager processManager) {
		this.processManager = processManager;
	}

	//------------------------------ PUBLIC --------------------------------------
	
	@Override
	public void afterPropertiesSet() {
		// The constructor accepts null, so a missing manager only fails here, with an
		// IllegalArgumentException, before any flow call is made.
		Assert.notNull(processManager, "processManager required");
		
		String bwmetaToIndexDocumentProcessName = "bwmetaToIndexDocumentProcess";
		
		for (String flowDefinition : processManager.listFlowDefinitions()) {
			// The match is exact and case-sensitive, so only a definition with exactly this name
			// is removed.
			if (bwmetaToIndexDocumentProcessName.equals(flowDefinition)) {
				processManager.removeFlowDefinition(flowDefinition);
			}
		}

		//build and deploy new definition
		ClasspathFlowDefinition flowDefinition = new ClasspathFlowDefinition();
		flowDefinition.setRoot("process/");
		flowDefinition.setProcessingConfigurationFile("bwmetaToIndexDocumentProcess.xml");
		// The flow is registered under the same name that the loop removed, so both uses must
		// change together.
		processManager.defineFlow(bwmetaToIndexDocumentProcessName, flowDefinition);
		
	}

}
