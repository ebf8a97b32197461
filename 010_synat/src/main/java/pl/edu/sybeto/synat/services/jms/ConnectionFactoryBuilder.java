/*
 * Contract for creating a JMS connection factory from a JMS configuration.
 */
package pl.edu.sybeto.synat.services.jms;

import javax.jms.ConnectionFactory;

public interface ConnectionFactoryBuilder {

    public ConnectionFactory getConnectionFactory(JmsConfig jmsConfig);
    
}
