package pl.edu.sybeto.synat.services.process.tracker;

import pl.edu.sybeto.synat.services.process.registry.listener.MessageRegistryListener;

/**
 * Class responsible for tracking progress of message processing. 
 * 
 *
 */
public interface ProgressTracker extends MessageRegistryListener {

	/**
	 * Registers a node of the graph. New node id will be generated
	 * and is required to be passed on {@link #enteringNode(String, String, String)}
	 * and {@link #leavingNode(String, String, String)}.
	 * 
	 * @param nodeName name of the node of the graph
	 * @param isWriter indicates whether the node is a writer
	 * @return nodeId id of the registered node
	 */
	String registerNode(String nodeName, boolean isWriter);
	
	/** 
	 * Initialize tracker for the message of the given id.
	 * 
	 * @param procId id of the process to be tracked
	 * @param msgId id of the message to be tracked
	 */
	void initialize(String procId, String msgId);

	/**
	 * Register that the given message is being transported to given node.
	 * 
	 * @param procId id of the process to be tracked
	 * @param msgId id of the message to be tracked
	 * @param nodeId id of the node
	 */
	void enteringNode(String procId, String msgId, String nodeId);
	
	/**
	 * Register that the given message left the given node.
	 * 
	 * 
	 * @param procId id of the process to be tracked
	 * @param msgId id of the message to be tracked
	 * @param nodeId id of the node
	 */
	void leavingNode(String procId, String msgId, String nodeId);
	
}
