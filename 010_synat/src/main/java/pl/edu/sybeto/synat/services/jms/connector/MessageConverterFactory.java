package pl.edu.sybeto.synat.services.jms.connector;

import org.springframework.jms.support.converter.MessageConverter;

/**
 * Factory of Jms messages converters.
 *
 * Different types of messages require different type of conection and session/converter
 * types. Currently JSON is not implemented therefore either XML or a SERIALIZATION
 * converter is produced.
 *
 */
public interface MessageConverterFactory {
	/**
	 * supportedEventTypes lists the classes the converter must handle; for XML they are bound to
	 * the marshaller.
	 */
	public MessageConverter createMessageConverter(JmsSerializationType serializationType, Class<?>[] supportedEventTypes);
}
