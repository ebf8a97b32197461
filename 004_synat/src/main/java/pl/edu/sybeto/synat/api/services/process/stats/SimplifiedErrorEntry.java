/*
 * Immutable, serializable record of one failed message as three strings: message id, payload and
 * exception text. toString prints all three in full, so a large payload or stack trace makes the
 * string large.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;

/**
 * Error met while processing a message, as text: message id, payload and stack trace.
 */
public class SimplifiedErrorEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String messageId;

	private final String payload;

	private final String exception;

	public SimplifiedErrorEntry(String messageId, String payload, String exception) {
		this.messageId = messageId;
		this.payload = payload;
		this.exception = exception;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getPayload() {
		return payload;
	}

	public String getException() {
		return exception;
	}

	@Override
	public String toString() {
		return "SimplifiedErrorEntry [messageId=" + messageId + ", payload=" + payload + ", exception=" + exception + "]";
	}
}
