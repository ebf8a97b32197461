/*
 * Records one failed message as an immutable triple of message id, payload and exception.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;

/**
 * Error met while processing a message: its id, payload and exception.
 */
public class ErrorEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String messageId;

	private final Object payload;

	/**
	 * Holds the exception itself rather than its message, so the stack trace travels with the
	 * entry.
	 */
	private final Exception exception;

	public ErrorEntry(String messageId, Object payload, Exception exception) {
		this.messageId = messageId;
		this.payload = payload;
		this.exception = exception;
	}

	public String getMessageId() {
		return messageId;
	}

	public Object getPayload() {
		return payload;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * Prints the payload and exception through their own toString, so null fields show as null.
	 */
	@Override
	public String toString() {
		return "ErrorEntry [messageId=" + messageId + ", payload=" + payload + ", exception=" + exception + "]";
	}
}
