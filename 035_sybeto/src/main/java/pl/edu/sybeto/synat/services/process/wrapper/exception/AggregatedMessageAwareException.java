/*
 * Messaging exception that carries the message being handled and the root cause, plus an array of
 * messages that getMessages returns as passed in.
 */
package pl.edu.sybeto.synat.services.process.wrapper.exception;

import org.springframework.integration.core.Message;
import org.springframework.integration.core.MessagingException;

public class AggregatedMessageAwareException extends MessagingException {

    private static final long serialVersionUID = -2827047418384662059L;

    private final Message<?>[] messages;

    public AggregatedMessageAwareException(Message<?> currentMessage, Message<?>[] messages, Exception rootException) {
        super(currentMessage, rootException);
        this.messages = messages;
    }

    public Message<?>[] getMessages() {
        return messages;
    }

}
