package pl.edu.sybeto.synat.services.jms;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.events.EventHandlerConfig;
import pl.edu.sybeto.synat.services.jms.connector.JmsConfig;

/**
 * Finds in the registry the JMS location of the service that sends a handler's events, and
 * makes the JMS resources for it.
 */
public abstract class AbstractJmsBinder {

	/**
	 * Asked of the registry and also checked on each returned location.
	 */
	protected static final String JMS_PROTOCOL = "jms";

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	protected JmsResourcesFactory jmsResourcesFactory;

	private ServiceRegistry serviceRegistry;

	private String clientName;

	public void setJmsResourcesFactory(JmsResourcesFactory jmsResourcesFactory) {
		this.jmsResourcesFactory = jmsResourcesFactory;
	}

	public void setServiceRegistry(ServiceRegistry serviceRegistry) {
		this.serviceRegistry = serviceRegistry;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	protected JmsConnectionResources createJmsResources(EventHandlerConfig handlerConfig, ConnectionDescriptor connectionDescriptor) {
		return jmsResourcesFactory.createConnectionResources(new JmsConfig(connectionDescriptor), handlerConfig);
	}

	/**
	 * Returns the first JMS location of the event source, or null when the registry does not know
	 * it (yet) or cannot be reached.
	 */
	protected ConnectionDescriptor askServiceRegistry(EventHandlerConfig handlerConfig) {
		ServiceDescriptor descriptor;
		try {
			descriptor = serviceRegistry.lookupService(handlerConfig.getEventSourceId(), null, clientName, new String[] { JMS_PROTOCOL });
		} catch (RuntimeException e) {
			// Only the message is logged, not the stack trace. A failing registry is treated like
			// one that does not know the source.
			logger.warn("Registry lookup of {} failed: {}", handlerConfig.getEventSourceId(), e.getMessage());
			return null;
		}
		// A descriptor without locations, or with no JMS location among them, also gives null.
		if (descriptor != null && descriptor.getServiceLocations() != null) {
			// The first JMS location wins, and locations of other protocols are passed over.
			for (ConnectionDescriptor location : descriptor.getServiceLocations()) {
				if (JMS_PROTOCOL.equals(location.getProtocol())) {
					return location;
				}
			}
		}
		return null;
	}
}
