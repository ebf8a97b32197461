package pl.edu.sybeto.synat.services.jms;

/**
 * A bean that binds one event handler when its context starts.
 */
public interface EventHandlerRegistrator {
}
