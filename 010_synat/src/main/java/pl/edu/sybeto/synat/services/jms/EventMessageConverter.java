/*
 * Decorates another message converter. Conversion in both directions is delegated, and for Event
 * objects the created message also gets a sourceService string property taken from the event.
 */
package pl.edu.sybeto.synat.services.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.support.converter.MessageConversionException;
import org.springframework.jms.support.converter.MessageConverter;
import org.springframework.util.ObjectUtils;

import pl.edu.sybeto.synat.events.Event;

/**
 * For events adds 'sourceService' string property.
 * 
 */
public class EventMessageConverter implements MessageConverter {

    private final Logger logger = LoggerFactory.getLogger(EventMessageConverter.class);
    
    private final MessageConverter converter;
    
    /**
     * Constructor.
     * 
     * @param converter to which all conversion methods are forwarded
     */
    public EventMessageConverter(final MessageConverter converter) {
        this.converter = converter;
    }
    
    @Override
    public Message toMessage(final Object object, final Session session) throws JMSException, MessageConversionException {
        // can we invoke this in successor converter?
        Message message = converter.toMessage(object, session);
        if (object instanceof Event) {
            Event event = (Event) object;
            message.setStringProperty("sourceService", event.getSourceService());
        } else {
            logger.warn("Converting object of type [" + ObjectUtils.nullSafeClassName(object) + "] to JMS message. Only Event objects are supoorted.");
        }
        return message;
    }

    @Override
    public Object fromMessage(final Message message) throws JMSException, MessageConversionException {
        // Reading is pure delegation; the sourceService property is neither read nor removed here.
        return converter.fromMessage(message);
    }

    public MessageConverter getInnerConverter() {
        return converter;
    }

}
