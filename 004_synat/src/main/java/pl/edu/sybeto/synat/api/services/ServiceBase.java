package pl.edu.sybeto.synat.api.services;

import pl.edu.sybeto.synat.events.EventBus;

/**
 * Base class of local services: keeps the service id, type and version, and the event bus the
 * service reports to.
 */
public abstract class ServiceBase implements LocalService {

	private final String serviceType;

	private final String version;

	private String serviceId;

	private EventBus eventBus;

	/**
	 * The id starts equal to the type and changes only through setServiceId.
	 */
	protected ServiceBase(String serviceType, String version) {
		this.serviceType = serviceType;
		this.version = version;
		this.serviceId = serviceType;
	}

	/**
	 * The version stays null.
	 */
	protected ServiceBase(String serviceType) {
		this(serviceType, null);
	}

	@Override
	public String getServiceId() {
		return serviceId;
	}

	@Override
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	@Override
	public String getServiceType() {
		return serviceType;
	}

	@Override
	public String getVersion() {
		return version;
	}

	/**
	 * @return bus the service reports its events to, or null when it reports none
	 */
	public EventBus getEventBus() {
		return eventBus;
	}

	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}
}
