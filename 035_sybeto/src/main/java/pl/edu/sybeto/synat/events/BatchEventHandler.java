package pl.edu.sybeto.synat.events;

import java.util.List;

/**
 * Handles events delivered in batches.
 */
public interface BatchEventHandler {

    /**
     * Gets a whole batch in one call, not event by event.
     */
    void handleBatchEvent(List<Event> events);
}
