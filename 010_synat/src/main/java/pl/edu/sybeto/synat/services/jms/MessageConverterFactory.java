/*
 * Contract for obtaining a message converter for a serialization type and the event classes it
 * must handle.
 */
package pl.edu.sybeto.synat.services.jms;

import org.springframework.jms.support.converter.MessageConverter;

public interface MessageConverterFactory {

    MessageConverter createMessageConverter(JmsSerializationType serializationType, Class<?>[] supportedEventTypes);
    
}
