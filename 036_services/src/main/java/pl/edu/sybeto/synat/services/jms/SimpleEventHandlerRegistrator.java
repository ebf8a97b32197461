/*
 * Binds one event handler once, when the bean is initialized, and unbinds it when the bean is
 * destroyed, passing both steps to an EventHandlerBinder. It makes only a single attempt: if the
 * binder finds no connection, the boolean result is ignored and the handler stays unbound.
 */
package pl.edu.sybeto.synat.services.jms;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

import pl.edu.sybeto.synat.events.EventHandler;
import pl.edu.sybeto.synat.events.EventHandlerConfig;

public class SimpleEventHandlerRegistrator implements EventHandlerRegistrator, InitializingBean, DisposableBean {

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


    public void afterPropertiesSet() {
        eventHandlerBinder.tryToBindEventHandler(eventHandler, handlerConfig);
    }

    public void destroy() {
        // Runs even if binding failed; JmsEventHandlerBinder then only logs a warning for the
        // unknown handler.
        eventHandlerBinder.unbindEventHandler(eventHandler);
    }
}
