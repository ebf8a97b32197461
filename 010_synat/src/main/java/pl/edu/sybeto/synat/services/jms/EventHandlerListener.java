package pl.edu.sybeto.synat.services.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import org.springframework.jms.support.JmsUtils;
import org.springframework.jms.support.converter.MessageConverter;

import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.events.EventHandler;

/**
 * Turns each JMS message back into an event and hands it to the handler. A failure of the
 * handler is thrown on, so a transacted session delivers the message again.
 */
public class EventHandlerListener implements MessageListener {

	private final EventHandler eventHandler;

	private final MessageConverter messageConverter;

	public EventHandlerListener(EventHandler eventHandler, MessageConverter messageConverter) {
		this.eventHandler = eventHandler;
		this.messageConverter = messageConverter;
	}

	@Override
	public void onMessage(Message message) {
		Object event;
		try {
			// onMessage may not throw checked exceptions, so a JMSException from the conversion
			// becomes Spring's unchecked JmsException.
			event = messageConverter.fromMessage(message);
		} catch (JMSException e) {
			throw JmsUtils.convertJmsAccessException(e);
		}
		// The converter must yield an Event; any other object fails this cast with a
		// ClassCastException.
		eventHandler.handleEvent((Event) event);
	}
}
