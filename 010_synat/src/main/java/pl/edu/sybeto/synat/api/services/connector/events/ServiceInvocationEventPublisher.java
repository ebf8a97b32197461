package pl.edu.sybeto.synat.api.services.connector.events;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationEventPublisher;

/**
 * This class provides support for Synat Connectors events processing. Thanks to it registration and notification of events for registry connector
 * is possible.<br/>
 * Events are also passed to a parent publisher, if one is set. That mechanism allows to attach same listeners to several events
 * publishers.
 * 
 */
public class ServiceInvocationEventPublisher implements ApplicationEventPublisher {

    /**
     * The parent chain must not lead back to this publisher, or publishing recurses without end.
     */
    private ServiceInvocationEventPublisher eventPublisherParent;

    private List<ServiceInvocationEventListener> listeners;

    /**
     * The parent receives every event first, before local listeners. Locally, only
     * ServiceInvocationEvent instances are delivered and other events are dropped.
     */
    @Override
    public void publishEvent(ApplicationEvent event) {
        if (eventPublisherParent != null) {
            eventPublisherParent.publishEvent(event);
        }

        if (event instanceof ServiceInvocationEvent) {
            ServiceInvocationEvent invocationEvent = (ServiceInvocationEvent) event;
            if (listeners != null) {
                // A listener that throws stops delivery to the listeners after it.
                for (ServiceInvocationEventListener listener : listeners) {
                    listener.onApplicationEvent(invocationEvent);
                }
            }
        }
    }

    public ServiceInvocationEventPublisher getEventPublisherParent() {
        return eventPublisherParent;
    }

    public void setEventPublisherParent(ServiceInvocationEventPublisher eventPublisherParent) {
        this.eventPublisherParent = eventPublisherParent;
    }

    public List<ServiceInvocationEventListener> getListeners() {
        return listeners;
    }

    /**
     * The given list is kept, not copied. addListener then writes into it, so an unmodifiable list
     * fails on add.
     */
    public void setListeners(List<ServiceInvocationEventListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Duplicates are allowed, and the listener is notified once per registration. removeListener
     * drops only the first equal entry.
     */
    public void addListener(ServiceInvocationEventListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<ServiceInvocationEventListener>();
        }
        listeners.add(listener);
    }

    public void removeListener(ServiceInvocationEventListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

}
