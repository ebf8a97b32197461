package pl.edu.sybeto.synat.services.jms;

import pl.edu.sybeto.synat.services.jms.connector.JmsSerializationType;

/**
 * Where a JMS broker listens and which destination it serves, as clients must see it.
 */
public interface JmsBrokerDeployerConfig {

	String getBrokerUrl();

	String getDestinationName();

	String getDestinationType();

	JmsSerializationType getSerializationType();

	/**
	 * The redelivery settings are returned as strings, not parsed numbers.
	 */
	String getBackOffMultiplier();

	String getRedeliveryDelay();

	String getMaximumRedeliveries();
}
