package pl.edu.sybeto.synat.services.process.registry.listener;

import java.util.List;

/**
 * Implementations of this interface encapsulate the logic of notifying
 * {@link MessageRegistryListener}s about events that occur during the message processing.
 * 
 */
public interface EventDispatcher {

    /**
     * Dispatches event to the listeners registered in this dispatcher.
     * @param event event to dispatch
     */
    void dispatch(Event event);
    
    /**
     * Sets the listeners for this dispatcher. This method clears the list of previously registered listeners.
     * 
     * @param listeners listeners
     */
    void setListeners(List<MessageRegistryListener> listeners);
    
    /**
     * Registers a listener.
     * 
     * @param listener listener
     * @return {@code false} if the given listener has been registered already, {@code true} otherwise
     */
    boolean registerListener(MessageRegistryListener listener);
    
    /**
     * Unregisters a listener.
     * 
     * @param listener listener
     * @return {@code false} if the given listener wasn't registered in the first place, {@code true} otherwise
     */
    boolean unregisterListener(MessageRegistryListener listener);
}
