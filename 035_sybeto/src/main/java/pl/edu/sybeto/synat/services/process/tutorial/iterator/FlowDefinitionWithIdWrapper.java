package pl.edu.sybeto.synat.services.process.tutorial.iterator;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;

/**
 * Simple holder class. Having only flow definition object, one does not 
 * have access to flow associated identifier (which was earlier assigned, 
 * for example in flow definition repository). Thus, iterator returns
 * this type in order to distinguish between different flows.
 */
public class FlowDefinitionWithIdWrapper {

	/**
	 * The id is kept apart from the definition because a FlowDefinition alone does not carry the
	 * identifier it was registered under.
	 */
	private String id;
	private FlowDefinition flowDefinition;
	
	public FlowDefinitionWithIdWrapper(String id, FlowDefinition flowDefinition) {
		this.id = id;
		this.flowDefinition = flowDefinition;
	}

	public String getId() {
		return id;
	}

	public FlowDefinition getFlowDefinition() {
		return flowDefinition;
	}
	
	
}
