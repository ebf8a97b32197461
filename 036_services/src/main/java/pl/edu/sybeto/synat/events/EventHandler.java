package pl.edu.sybeto.synat.events;

/**
 * Handles the events delivered to it one by one.
 */
public interface EventHandler {

	/**
	 * Called once for each event received, one event at a time.
	 */
	void handleEvent(Event event);
}
