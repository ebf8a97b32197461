/*
 * Immutable record of one failed message: its id, the Spring Integration message and the
 * exception, which may be null.
 */
package pl.edu.sybeto.synat.services.process.stats.error;

import org.springframework.integration.core.Message;

/**
 * Klasa zawierajaca informacje blednym komunikacie
 * 
 */
final public class MessageErrorEntry {

    private final String messageId;
    private final Exception exception;
    private final Message<?> message;

    public String getMessageId() {
        return messageId;
    }



    public Exception getException() {
        return exception;
    }

    public Message<?> getMessage() {
        return message;
    }

    public Integer getSequenceIndex() {
        // Returns null when the header is missing and throws ClassCastException if it holds
        // another type; ErrorHandlerEntry sorts messages by this index.
        return (Integer)message.getHeaders().get("MSG_HEADER_SEQ_IDX");
    }

    public MessageErrorEntry(String msgId, Message<?> message, Exception exception) {
        super();
        this.messageId = msgId;
        this.exception = exception;
        this.message = message;
    }

}
