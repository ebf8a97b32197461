package pl.edu.sybeto.synat.services.jms.connector;

import java.util.Map;
import java.util.Set;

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
 * Message converter decorator. Add to JMS message rest of Event fields that are not sent from inner service converter. These are filterable values.
 * If event does not contain any filterable values - source service is set as filter value.
 *
 */
public class EventMessageConverter implements MessageConverter {
	private final Logger logger= LoggerFactory.getLogger(EventMessageConverter.class);
	private final MessageConverter converter;
	
	public EventMessageConverter(MessageConverter converter){
		this.converter= converter;
	}
	
	public Message toMessage(Object object, Session session) throws JMSException, MessageConversionException {
	    Message message= converter.toMessage(object, session);
	    // Non-Event objects are still converted by the inner converter but get no filter
	    // properties; only a warning is logged.
	    if (object instanceof Event){
	    	Event event= (Event)object;
	    	addProperties(event, message);
	    } else {
	    	logger.warn("Converting object of type [" + ObjectUtils.nullSafeClassName(object) + "] to JMS message. Only Event objects are supoorted.");
	    }
	    return message;
	}
	
	/**
	 * Add to JMS message rest of Event fields that are not send in inner service converter. These are filterable values.
	 * If event does not contain any filterable values - source service is set as filter value.
	 */
	private void addProperties(Event event, Message message) throws JMSException {
		Map<String, Object> filterableValues = event.getFilterableValues();
		// Only a null map triggers the sourceService fallback. An empty map adds no properties at
		// all.
		if (filterableValues == null){
			addDefaultProperties(event, message);
		} else {
			Set<Map.Entry<String, Object>> entrySet = filterableValues.entrySet();
			for (Map.Entry<String, Object> entry : entrySet) {
				// JMS accepts only primitive wrappers and String as property values; any other
				// value type makes this call throw.
				message.setObjectProperty(entry.getKey(), entry.getValue());
			}
		}
	}
	
	private void addDefaultProperties(Event event, Message message) throws JMSException {
		message.setStringProperty("sourceService", event.getSourceService());
	}

	/**
	 * Reading is delegated unchanged, and the added properties are not copied back into the event.
	 */
	public Object fromMessage(Message message) throws JMSException, MessageConversionException {
	    return converter.fromMessage(message);
	}

	public MessageConverter getInnerConverter() {
		return converter;
	}
}
