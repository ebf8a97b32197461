package pl.edu.sybeto.synat.services.jms;

import pl.edu.sybeto.synat.events.BatchEventHandler;
import pl.edu.sybeto.synat.events.EventHandlerConfig;

/**
 * Binds handlers that take their events in batches.
 */
public interface BatchEventHandlerBinder {

	/**
	 * Returns the executor that hands waiting events to the handler, or null when the registry
	 * does not know yet where the events arrive.
	 */
	BatchEventExecutor tryToBindEventHandler(BatchEventHandler batchEventHandler, EventHandlerConfig handlerConfig);

	/**
	 * Takes the same handler instance that was bound.
	 */
	void unbindEventHandler(BatchEventHandler batchEventHandler);
}
