package pl.edu.sybeto.synat.events;

/**
 * How one handler receives its events: the service that sends them (the destination is looked
 * up under its id), the handler's own id (names its durable subscription), the JMS selector, the
 * event classes and whether receiving is transacted.
 */
public class EventHandlerConfig {

	private String eventSourceId;

	private String eventHandlerId;

	private String eventFilter;

	/**
	 * Defaults to an empty array, so a handler configured without types sees no null here.
	 */
	private Class<?>[] supportedEventTypes = new Class<?>[0];

	/**
	 * False unless set, so receiving is not transacted by default.
	 */
	private boolean transactional;

	public String getEventSourceId() {
		return eventSourceId;
	}

	public void setEventSourceId(String eventSourceId) {
		this.eventSourceId = eventSourceId;
	}

	public String getEventHandlerId() {
		return eventHandlerId;
	}

	public void setEventHandlerId(String eventHandlerId) {
		this.eventHandlerId = eventHandlerId;
	}

	public String getEventFilter() {
		return eventFilter;
	}

	public void setEventFilter(String eventFilter) {
		this.eventFilter = eventFilter;
	}

	public Class<?>[] getSupportedEventTypes() {
		return supportedEventTypes;
	}

	/**
	 * Stores the array as given, so later changes to it show through.
	 */
	public void setSupportedEventTypes(Class<?>[] supportedEventTypes) {
		this.supportedEventTypes = supportedEventTypes;
	}

	public boolean isTransactional() {
		return transactional;
	}

	public void setTransactional(boolean transactional) {
		this.transactional = transactional;
	}
}
