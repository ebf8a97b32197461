/*
 * Declares how JMS objects are produced from configuration: JmsConnectionResources from a
 * JmsConfig and handler config, then a Connection, a Session on that connection and a
 * MessageConsumer on that session, each step needing the result of the one before.
 * isDurableConsumer tells callers such as JmsEventHandlerBinder whether the durable-subscription
 * settings apply.
 */
package pl.edu.sybeto.synat.services.jms;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import pl.edu.sybeto.synat.events.EventHandlerConfig;
import pl.edu.sybeto.synat.services.jms.connector.JmsConfig;

/**
 *
 *A factory responsible for creation and configuration of JMS connection objects.
 */
public interface JmsResourcesFactory {

    public JmsConnectionResources createConnectionResources(JmsConfig jmsConfig, EventHandlerConfig handlerConfig);

    /**
     * Create JMS Connection based on Connection Resources.
     */
    Connection createConnection(JmsConnectionResources connectionResources, boolean durable) throws JMSException;

    MessageConsumer createConsumer(Session session, JmsConnectionResources connectionResources) throws JMSException;

    Session createSession(JmsConnectionResources connectionResources, Connection connection) throws JMSException;

    public boolean isDurableConsumer(JmsConnectionResources resources);

}
