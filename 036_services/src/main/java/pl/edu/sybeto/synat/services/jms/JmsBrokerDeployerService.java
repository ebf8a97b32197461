package pl.edu.sybeto.synat.services.jms;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * The platform service that runs a JMS broker.
 */
public interface JmsBrokerDeployerService extends Service {

	/**
	 * The name under which the broker run by this service is known.
	 */
	String getBrokerName();
}
