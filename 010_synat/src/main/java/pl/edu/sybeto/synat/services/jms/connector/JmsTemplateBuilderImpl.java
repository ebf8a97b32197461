/*
 * Builds a JmsTemplate that sends to the config's named destination through a pooled factory from
 * the injected builder.
 */
package pl.edu.sybeto.synat.services.jms.connector;

import javax.jms.ConnectionFactory;

import org.springframework.jms.core.JmsTemplate;

public class JmsTemplateBuilderImpl implements JmsTemplateBuilder {
	
	
	protected ConnectionFactoryBuilder connectionFactoryBuilder; 

	/**
	 * Must be set before createJmsTemplate, which dereferences this builder.
	 */
	public void setConnectionFactoryBuilder(ConnectionFactoryBuilder connectionFactoryBuilder) {
		this.connectionFactoryBuilder = connectionFactoryBuilder;
	}


	@Override
	public JmsTemplate createJmsTemplate(JmsConfig jmsConfig) {
		JmsTemplate jmsTemplate= new JmsTemplate();
		ConnectionFactory connectionFactory= connectionFactoryBuilder.getConnectionFactory(jmsConfig, true);
		destinationConfiguration(jmsTemplate, jmsConfig);
		jmsTemplate.setConnectionFactory(connectionFactory);
		return jmsTemplate;
	}
	
	private void destinationConfiguration(JmsTemplate jmsTemplate, JmsConfig jmsConfig){
		String destinationName= jmsConfig.getDestinationName();
		boolean topicType= jmsConfig.isTopic();
		jmsTemplate.setDefaultDestinationName(destinationName);
		jmsTemplate.setPubSubDomain(topicType);
		// With noLocal on, a topic subscriber does not receive messages published on its own
		// connection.
		jmsTemplate.setPubSubNoLocal(true);
	}

}
