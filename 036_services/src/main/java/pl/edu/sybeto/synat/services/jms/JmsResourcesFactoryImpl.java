package pl.edu.sybeto.synat.services.jms;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.support.converter.MessageConverter;

import pl.edu.sybeto.synat.events.EventHandlerConfig;
import pl.edu.sybeto.synat.services.jms.connector.ConnectionFactoryBuilder;
import pl.edu.sybeto.synat.services.jms.connector.JmsConfig;
import pl.edu.sybeto.synat.services.jms.connector.JmsSerializationType;
import pl.edu.sybeto.synat.services.jms.connector.MessageConverterFactory;

/**
 * 
 * Creates JMS connection and related objects.
 * Created objects (connection factories, connections, destinations) are managed by parent object, which has to close all of them
 * in proper order.
 */
public class JmsResourcesFactoryImpl implements JmsResourcesFactory {

	/**
	 * Passed to topic consumers so that messages published on this same connection are not
	 * delivered back to it; queue consumers don't take this flag.
	 */
	private static final boolean NO_LOCAL = true;
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	/** 
	 * App container name under which all clients using particular jms consumer are identified. 
	 */
	private String containerName;
	
	private MessageConverterFactory messageConverterFactory;
	
	private ConnectionFactoryBuilder connectionFactoryBuilder;
	
	/**
	 * Name under which all clients using particular jms consumer are identified. 
	 * Should be configured the same way on all nodes of the application.
	 * 
	 * @param containerName
	 */
	public void setContainerName(String containerName) {
		this.containerName = containerName;		
	}
	
	public void setMessageConverterFactory(MessageConverterFactory messageConverterFactory) {
		this.messageConverterFactory = messageConverterFactory;
	}
	
	public void setConnectionFactoryBuilder(ConnectionFactoryBuilder connectionFactoryBuilder) {
		this.connectionFactoryBuilder = connectionFactoryBuilder;
	}
	
	/**
	 * Returns client id for the connection, or null if handler id or container name is blank.
	 * After setting on connection instance works as clientId (uniquely identifies durable subscription).
	 */
	protected String generateClientId(EventHandlerConfig handlerConfig) {
		String handlerId = handlerConfig.getEventHandlerId();
		// A client id is produced only when both parts are present, for example container "app"
		// and handler "indexer" give "app.indexer"; otherwise the consumer cannot be durable.
		if (StringUtils.isNotBlank(handlerId) && StringUtils.isNotBlank(containerName)) {
			return containerName+"." + handlerId;
		}
		return null;
	}
	
	/**
	 * Returns converter for messages.
	 */
	protected MessageConverter createMessageConverter(EventHandlerConfig eventHandler, JmsSerializationType serializationType) {
		return messageConverterFactory.createMessageConverter(serializationType, eventHandler.getSupportedEventTypes());
	}

	@Override
	public JmsConnectionResources createConnectionResources(JmsConfig jmsConfig, EventHandlerConfig handlerConfig) {
		// The builder is asked for a factory with its flag set to false; the returned factory is
		// stored on the resources and the caller connects through it.
		ConnectionFactory connectionFactory = connectionFactoryBuilder.getConnectionFactory(jmsConfig, false);
		String clientId = generateClientId(handlerConfig);
		// The event source id becomes the durable subscription name, so it must stay the same
		// across restarts for the subscription to be found again.
		String consumerName = handlerConfig.getEventSourceId();
		MessageConverter messageConverter = createMessageConverter(handlerConfig, jmsConfig.getSerializationType());
		
		JmsConnectionResources resources = new JmsConnectionResources();
		resources.setConnectionFactory(connectionFactory);
		resources.setJmsConfig(jmsConfig);
		resources.setMessageConverter(messageConverter);
		resources.setTransactional(handlerConfig.isTransactional());
		resources.setClientId(clientId);
		resources.setConsumerName(consumerName);
		resources.setSelector(handlerConfig.getEventFilter());
		
		return resources;
	}

	@Override
	public MessageConsumer createConsumer(Session session, JmsConnectionResources jmsConnectionResources) throws JMSException {
        MessageConsumer consumer = null;
		final String selector = jmsConnectionResources.getSelector();
		final String consumerName = jmsConnectionResources.getConsumerName();
		final String destinationName = jmsConnectionResources.getDestinationName();
		
		// Topics get a durable subscriber only when both the subscription name and client id
		// exist; without them a plain subscriber receives only messages sent while it is
		// connected.
		if (jmsConnectionResources.isTopic()) {
			Topic topic = session.createTopic(jmsConnectionResources.getDestinationName());			
			if (isDurableConsumer(jmsConnectionResources)) {
				logger.debug("Creating durable subscriber with consumerName [{}] into [{}]", consumerName, destinationName);
				consumer = session.createDurableSubscriber(topic, consumerName, selector, NO_LOCAL);
			} else {
				logger.debug("Creating non-durable subscriber without consumerName into [{}]", destinationName);
				consumer = session.createConsumer(topic, selector, NO_LOCAL);
			}
		} else {
			logger.debug("Creating queue consumer for [{}]", destinationName);
			Queue queue = session.createQueue(destinationName);			
			consumer = session.createConsumer(queue, selector);
		}
		return consumer;
	}
	
	@Override
	public Connection createConnection(JmsConnectionResources connectionResources, boolean startConnection) throws JMSException {
		final Connection connection = connectionResources.getConnectionFactory().createConnection();
		
		// The client id has to be set right after creating the connection and before it is started
		// or used, because JMS rejects setting it later; it uses the same durability test as the
		// consumer so the two agree.
		if (isDurableConsumer(connectionResources)) {
			String clientId = connectionResources.getClientId();
			logger.debug("Establishing connection with clientId [{}]", clientId);
			connection.setClientID(clientId);
		} else {
			logger.debug("Establishing connection without clientId.");
		}
		
		// Callers may leave the connection stopped so that consumers and listeners can be attached
		// before delivery begins.
		if (startConnection) {
			connection.start();
		}
		
		return connection;		
	}
	
	/**
	 * Returns true if both consumer name and client id are set. 
	 * Durable consumer requires that connection is established with client id and consumer name uniquely identifying particular subscriber.
	 */
	@Override
	public boolean isDurableConsumer(JmsConnectionResources connectionResources) {
		// Both values must be non-empty, because a durable subscription is identified by the
		// client id and the subscription name together.
		return StringUtils.isNotEmpty(connectionResources.getConsumerName()) && StringUtils.isNotEmpty(connectionResources.getClientId());		
	}
	
	@Override
	public Session createSession(JmsConnectionResources connectionResources, Connection connection) throws JMSException {
		// The acknowledge mode given here matters only for non-transactional sessions; in a
		// transacted session, messages are acknowledged on commit.
		return connection.createSession(connectionResources.isTransactional(), Session.AUTO_ACKNOWLEDGE);
	}	
}
