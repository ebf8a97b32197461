/*
 * Keeps trying to bind one event handler until the binder succeeds, using RepeatableBinder's retry
 * loop on a task scheduler. afterPropertiesSet makes the first attempt, tryToBind forwards to the
 * EventHandlerBinder, and afterBinding only logs. destroy cancels any pending retries first and
 * then unbinds, logging and swallowing any exception so that bean shutdown continues.
 */
package pl.edu.sybeto.synat.services.jms;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import pl.edu.sybeto.synat.events.EventHandler;
import pl.edu.sybeto.synat.events.EventHandlerConfig;

/**
 * Implementation of Event Binder which periodically is trying to associate event handler with queue.
 *
 */
public class TimeBasedEventHandlerRegistrator extends RepeatableBinder implements EventHandlerRegistrator, InitializingBean {


    private static final Logger logger = LoggerFactory.getLogger(TimeBasedEventHandlerRegistrator.class);

    private EventHandlerBinder eventHandlerBinder;

    private EventHandler eventHandler;

    private EventHandlerConfig handlerConfig;

    public void setEventHandlerBinder(EventHandlerBinder eventHandlerBinder) {
        this.eventHandlerBinder = eventHandlerBinder;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setHandlerConfig(EventHandlerConfig handlerConfig) {
        this.handlerConfig = handlerConfig;
    }

    @Override
    protected boolean tryToBind() {
        // A false result makes the base class schedule further attempts at the configured
        // interval, or 5000 ms when none is set.
        return eventHandlerBinder.tryToBindEventHandler(eventHandler, handlerConfig);
    }

    @Override
    protected void afterBinding() {
        logger.debug("Event handler was binded.");
    }

    public void afterPropertiesSet() {
        startBinding();
    }

    @Override
    public void destroy() {
        // Retries are cancelled before unbinding so that a late retry cannot bind the handler
        // again after it has been unbound.
        super.destroy();
        try {
            eventHandlerBinder.unbindEventHandler(eventHandler);
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is dropped.
            logger.error(e.getMessage());
        }
    }
}
