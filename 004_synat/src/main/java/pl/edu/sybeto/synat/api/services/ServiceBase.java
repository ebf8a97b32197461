package pl.edu.sybeto.synat.api.services;

/**
 * Base class of local services: keeps the service id, type and version.
 */
public abstract class ServiceBase implements LocalService {

	private final String serviceType;

	private final String version;

	private String serviceId;

	protected ServiceBase(String serviceType, String version) {
		this.serviceType = serviceType;
		this.version = version;
		this.serviceId = serviceType;
	}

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
}
