package pl.edu.sybeto.synat.api.services.process;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Process manager which starts flows known by their ids.
 */
public interface ProcessManagerBase extends ProcessManagerWithoutFlowRegisteration {

	/**
	 * Starts a run of the flow.
	 * 
	 * @return id of the process run
	 */
	String start(String flowId, Map<String, ? extends Serializable> paramMap);

	/**
	 * Starts a run of the flow over the given items.
	 * 
	 * @return id of the process run
	 */
	<I> String start(String flowId, Map<String, ? extends Serializable> paramMap, Collection<I> items);

	/**
	 * Looks up a flow by the same id that the start methods take.
	 */
	FlowDefinition getFlowDefinition(String flowId);
}
