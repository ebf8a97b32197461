package pl.edu.sybeto.synat.services.process.tracker;

import pl.edu.sybeto.synat.services.process.registry.listener.Event;
import pl.edu.sybeto.synat.services.process.registry.listener.EventListenerException;
import pl.edu.sybeto.synat.services.process.registry.listener.EventType;

/**
 * Not-functional implementation of {@link ProgressTracker} to be used when
 * progress tracking functionality should be disabled.
 * 
 *
 */
public class DummyProgressTracker implements ProgressTracker {

	@Override
	public void enteringNode(String procId, String msgId, String nodeId) {
		// do nothing
	}

	@Override
	public void leavingNode(String procId, String msgId, String nodeId) {
		// do nothing
	}

	/**
	 * Registers nothing, so callers receive null as the node id.
	 */
	@Override
	public String registerNode(String nodeName, boolean isWriter) {
		// do nothing
		return null;
	}

	@Override
	public void initialize(String procId, String msgId) {
		// do nothing
	}

	/**
	 * Accepts no event type, so notify has nothing to handle.
	 */
	@Override
	public boolean handlesEvent(EventType eventType) {
		// handles no events
		return false;
	}

	@Override
	public void notify(Event event) throws EventListenerException {
		// do nothing
	}

}
