/*
 * Contract for building a JMS connection factory from a JmsConfig, pooled or plain.
 */
package pl.edu.sybeto.synat.services.jms.connector;

import javax.jms.ConnectionFactory;

public interface ConnectionFactoryBuilder {
	public ConnectionFactory getConnectionFactory(JmsConfig jmsConfig, boolean poolable);
}
