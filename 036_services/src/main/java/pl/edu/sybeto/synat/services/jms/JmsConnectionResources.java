/*
 * Holds everything needed to listen to one JMS destination for one handler: a connection factory,
 * a JmsConfig, the durable-subscription identity (client id and consumer name), a message
 * converter, a transaction flag and a message selector. Destination name, type, topic flag and
 * serialization type are not stored here but read from the JmsConfig on each call, so setJmsConfig
 * must be called before those getters. JmsEventHandlerBinder reads these values when it configures
 * a listener container.
 */
package pl.edu.sybeto.synat.services.jms;

import javax.jms.ConnectionFactory;

import org.springframework.jms.support.converter.MessageConverter;

import pl.edu.sybeto.synat.services.jms.connector.JmsConfig;
import pl.edu.sybeto.synat.services.jms.connector.JmsSerializationType;

/**
 * Class containing data necessary to interact with queue.
 *
 */
public class JmsConnectionResources {
    private ConnectionFactory connectionFactory;
    private JmsConfig jmsConfig;
    private String clientId;
    private String consumerName;
    private MessageConverter messageConverter;
    private boolean transactional;
    private String selector;

    /**
     * Reads through jmsConfig, so this and the three getters below throw NullPointerException
     * while no config is set.
     */
    public String getDestinationName() {
        return jmsConfig.getDestinationName();
    }

    public String getDestinationType() {
        return jmsConfig.getDestinationType();
    }

    public boolean isTopic() {
        return jmsConfig.isTopic();
    }

    public JmsSerializationType getSerializationType() {
        return jmsConfig.getSerializationType();
    }

    public ConnectionFactory getConnectionFactory() {
        return connectionFactory;
    }

    public String getClientId() {
        return clientId;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public JmsConfig getJmsConfig() {
        return jmsConfig;
    }

    /**
     * May be null; the binder hands it to the listener container unchanged, and a null selector
     * receives every message on the destination.
     */
    public String getSelector() {
        return selector;
    }

    public void setJmsConfig(JmsConfig jmsConfig) {
        this.jmsConfig = jmsConfig;
    }

    public MessageConverter getMessageConverter() {
        return messageConverter;
    }

    public void setMessageConverter(MessageConverter messageConverter) {
        this.messageConverter = messageConverter;
    }

    public boolean isTransactional() {
        return transactional;
    }

    public void setTransactional(boolean transactional) {
        this.transactional = transactional;
    }

    public void setConnectionFactory(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;

    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    @Override
    public String toString() {
        // Leaves out connectionFactory and messageConverter; the binder appends this text to its
        // info log after a handler is bound.
        return "JmsConnectionResources [jmsConfig=" + jmsConfig
                + ", clientId=" + clientId + ", consumerName=" + consumerName + ", transactional=" + transactional + ", selector=" + selector + "]";
    }



}
