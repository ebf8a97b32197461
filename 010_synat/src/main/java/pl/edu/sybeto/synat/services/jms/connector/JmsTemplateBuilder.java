/*
 * Contract for building a Spring JmsTemplate bound to the destination named in a JmsConfig.
 */
package pl.edu.sybeto.synat.services.jms.connector;

import org.springframework.jms.core.JmsTemplate;

public interface JmsTemplateBuilder {
	
	public JmsTemplate createJmsTemplate(JmsConfig jmsConfig);
}
