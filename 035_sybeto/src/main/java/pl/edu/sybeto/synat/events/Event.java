package pl.edu.sybeto.synat.events;

import java.util.Map;

/**
 * An event sent between services over the event bus.
 */
public interface Event {

    String getSourceService();

    /**
     * The tag that selects the handlers of the event; null or empty when none is set.
     */
    String getTag();

    /**
     * Values that the message filters of the event bus may test.
     */
    Map<String, Object> getFilterableValues();
}
