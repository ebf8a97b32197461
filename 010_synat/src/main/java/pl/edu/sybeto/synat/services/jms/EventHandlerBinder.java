package pl.edu.sybeto.synat.services.jms;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.events.EventHandler;
import pl.edu.sybeto.synat.events.EventHandlerConfig;

/**
 * Binds event handlers to the destination where their events arrive.
 */
public interface EventHandlerBinder {

	/**
	 * Binds straight to the given destination without asking the registry.
	 */
	void bindEventHandler(EventHandler eventHandler, EventHandlerConfig handlerConfig, ConnectionDescriptor connectionDescriptor);

	/**
	 * Binds the handler if the registry knows where its events arrive; false otherwise.
	 */
	boolean tryToBindEventHandler(EventHandler eventHandler, EventHandlerConfig handlerConfig);

	/**
	 * Takes the same handler instance that was bound.
	 */
	void unbindEventHandler(EventHandler eventHandler);
}
