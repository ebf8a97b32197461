/*
 * Connects event handlers to JMS destinations by running one Spring
 * DefaultMessageListenerContainer per handler. tryToBindEventHandler asks the service registry for
 * a connection descriptor and binds only when one comes back. bindEventHandler turns the handler
 * config and descriptor into JmsConnectionResources, and createListener builds, initializes and
 * starts a container whose EventHandlerListener hands each received message, via the converter, to
 * the handler. Started containers are kept in a map keyed by handler, which unbindEventHandler and
 * destroy use to shut them down.
 */
package pl.edu.sybeto.synat.services.jms;

import java.util.HashMap;
import java.util.Map;

import javax.jms.ConnectionFactory;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.jms.listener.DefaultMessageListenerContainer;
import org.springframework.jms.support.converter.MessageConverter;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.events.EventHandler;
import pl.edu.sybeto.synat.events.EventHandlerConfig;

/**
 * Implementation of Queue Binder based on JMS.
 *
 */
public class JmsEventHandlerBinder extends AbstractJmsBinder implements EventHandlerBinder, DisposableBean {


    /**
     * Maps each bound handler to its running container; filled by createListener and read by
     * unbindEventHandler and destroy.
     */
    private final Map<EventHandler, DefaultMessageListenerContainer> containers = new HashMap<>();

    @Override
    public void bindEventHandler(EventHandler eventHandler, EventHandlerConfig handlerConfig, ConnectionDescriptor connectionDescriptor) {

        // A null descriptor fails here with IllegalArgumentException, before any JMS resources are
        // built.
        Assert.notNull(connectionDescriptor);

        // The returned resources supply the factory, destination, selector, transaction flag and
        // durable identity used by createListener.
        JmsConnectionResources connectionResources = createJmsResources(handlerConfig, connectionDescriptor);

        // adding listener of event.
        this.createListener(connectionResources, eventHandler);
    }


    /**
     * Creating listener for event after established connection. This listener will receive and handle
     * every event that match event types in registered.
     *
     * @param connectionResources - class containing data required to connect to JMS.
     * @param eventHandler - event handler that will receive and handled every matched event.
     */
    private void createListener(JmsConnectionResources connectionResources, EventHandler eventHandler) {
        ConnectionFactory connectionFactory = connectionResources.getConnectionFactory();
        MessageConverter converter = connectionResources.getMessageConverter();
        EventHandlerListener messageListener = new EventHandlerListener(eventHandler, converter);
        // creating listener which will be active until application is running.
        DefaultMessageListenerContainer listenerContainer = new DefaultMessageListenerContainer();
        listenerContainer.setConnectionFactory(connectionFactory);
        listenerContainer.setDestinationName(connectionResources.getDestinationName());
        // True selects publish-subscribe (topic) semantics; false selects point-to-point (queue)
        // semantics.
        listenerContainer.setPubSubDomain(connectionResources.isTopic());
        listenerContainer.setMessageListener(messageListener);
        listenerContainer.setMessageSelector(connectionResources.getSelector());
        // When true, each message is received and handled inside a local JMS session transaction.
        listenerContainer.setSessionTransacted(connectionResources.isTransactional());

        // extra operations for durable consumers
        if (jmsResourcesFactory.isDurableConsumer(connectionResources)) {
            listenerContainer.setClientId(connectionResources.getClientId());
            listenerContainer.setSubscriptionDurable(true);
            listenerContainer.setDurableSubscriptionName(connectionResources.getConsumerName());
            logger.debug("Creating JMS Listener as durable consumer: clientId=[{}], consumerName=[{}]", connectionResources.getClientId(),
                    connectionResources.getConsumerName());

        }

        // The container is created outside the Spring context, so its initialization callback is
        // invoked by hand; it must run before start.
        listenerContainer.afterPropertiesSet();
        listenerContainer.start();
        logger.info("Event handler [{}] is now binded to {} based on configuration " + connectionResources, eventHandler, connectionResources.getDestinationName());
        // Stored only after start returns, so a container whose start throws is never tracked
        // here.
        containers.put(eventHandler, listenerContainer);
    }

    @Override
    public void unbindEventHandler(EventHandler eventHandler) {
        DefaultMessageListenerContainer container = containers.get(eventHandler);
        // An unknown handler is only logged, not treated as an error.
        if (container == null) {
            logger.warn("Container for {} does not exists.", eventHandler);
        } else {
            container.shutdown();
        }
    }

    /**
     * Called on context close; shuts down every container registered through createListener.
     */
    public void destroy() {
        // Also shuts down containers that were already stopped through unbindEventHandler.
        for (DefaultMessageListenerContainer container : containers.values()) {
            container.shutdown();
        }
    }

    @Override
    public boolean tryToBindEventHandler(EventHandler eventHandler, EventHandlerConfig handlerConfig) {
        // A null descriptor means the registry has no connection for this config yet; returning
        // false lets a caller such as TimeBasedEventHandlerRegistrator try again later.
        ConnectionDescriptor connectionDescriptor = askServiceRegistry(handlerConfig);
        boolean result;
        if (connectionDescriptor != null) {
            this.bindEventHandler(eventHandler, handlerConfig, connectionDescriptor);
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
