/*
 * Builds Spring Integration messages from a payload and a header map, optionally seeded from an
 * existing message whose headers are copied through setHeader. Each named setter stores its value
 * under a fixed springintegration_ key and returns the builder for chaining. build returns the
 * original message unchanged when nothing marked the builder modified, otherwise a new
 * GenericMessage over the payload and the collected headers.
 */
package pl.edu.sybeto.synat.services.process.clonning;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.integration.core.Message;
import org.springframework.integration.core.MessageChannel;
import org.springframework.integration.core.MessagePriority;
import org.springframework.integration.message.GenericMessage;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Relaxed fragment of MessageBuilder which copies all headers of the original message.
 */
public class RelaxedMessageBuilder<T> {

	private final T payload;

	private final Map<String, Object> headers = new HashMap<String, Object>();

	private final Message<T> originalMessage;

	/**
	 * Set by setHeader and removeHeader even when the map ends up unchanged, for example when
	 * removing a header that is absent.
	 */
	private volatile boolean modified;

	/**
	 * Assert.notNull throws IllegalArgumentException for a null payload; originalMessage may be
	 * null, and then the header map starts empty.
	 */
	private RelaxedMessageBuilder(T payload, Message<T> originalMessage) {
		Assert.notNull(payload, "payload must not be null");
		this.payload = payload;
		this.originalMessage = originalMessage;
		if (originalMessage != null) {
			// Copies through setHeader, so any original header with a non-empty name already sets
			// modified.
			this.copyHeaders(originalMessage.getHeaders());
		}
	}


	public static <T> RelaxedMessageBuilder<T> fromMessage(Message<T> message) {
		Assert.notNull(message, "message must not be null");
		return new RelaxedMessageBuilder<T>(message.getPayload(), message);
	}

	public static <T> RelaxedMessageBuilder<T> withPayload(T payload) {
		return new RelaxedMessageBuilder<T>(payload, null);
	}

	/**
	 * Takes the headers from message but uses the given payload; unlike fromMessage, message may
	 * be null here.
	 */
	public static <T> RelaxedMessageBuilder<T> fromMessageWithNewPayload(T payload, Message<T> message) {
		return new RelaxedMessageBuilder<T>(payload, message);
	}

	/**
	 * Null or empty names are ignored; a null value removes the header instead of storing it, so
	 * the map never holds null values.
	 */
	public RelaxedMessageBuilder<T> setHeader(String headerName, Object headerValue) {
		if (StringUtils.hasLength(headerName)) {
			this.modified = true;
			if (headerValue == null) {
				this.headers.remove(headerName);
			}
			else {
				this.headers.put(headerName, headerValue);
			}
		}
		return this;
	}

	public RelaxedMessageBuilder<T> setHeaderIfAbsent(String headerName, Object headerValue) {
		// Because the map never holds nulls, this check is true only when the key is missing.
		if (this.headers.get(headerName) == null) {
			this.setHeader(headerName, headerValue);
		}
		return this;
	}

	public RelaxedMessageBuilder<T> removeHeader(String headerName) {
		if (StringUtils.hasLength(headerName)) {
			this.modified = true;
			this.headers.remove(headerName);
		}
		return this;
	}

	public RelaxedMessageBuilder<T> copyHeaders(Map<String, Object> headersToCopy) {
		for (Map.Entry<String, Object> entry : headersToCopy.entrySet()) {
			this.setHeader(entry.getKey(), entry.getValue());
		}
		return this;
	}

	public RelaxedMessageBuilder<T> copyHeadersIfAbsent(Map<String, Object> headersToCopy) {
		for (Map.Entry<String, Object> entry : headersToCopy.entrySet()) {
			this.setHeaderIfAbsent(entry.getKey(), entry.getValue());
		}
		return this;
	}

	public RelaxedMessageBuilder<T> setExpirationDate(Long expirationDate) {
		// A null argument goes on to setHeader and so removes the expiration header.
		return this.setHeader("springintegration_expirationDate", expirationDate);
	}

	public RelaxedMessageBuilder<T> setExpirationDate(Date expirationDate) {
		if (expirationDate != null) {
			// Stored as milliseconds since the epoch, the same Long form the other overload takes.
			return this.setHeader("springintegration_expirationDate", expirationDate.getTime());
		}
		return this.setHeader("springintegration_expirationDate", null);
	}

	public RelaxedMessageBuilder<T> setCorrelationId(Object correlationId) {
		return this.setHeader("springintegration_correlationId", correlationId);
	}

	public RelaxedMessageBuilder<T> setReplyChannel(MessageChannel replyChannel) {
		return this.setHeader("springintegration_replyChannel", replyChannel);
	}

	/**
	 * Uses the same key as setReplyChannel, so whichever of the two is called last wins; the error
	 * channel setters share a key in the same way.
	 */
	public RelaxedMessageBuilder<T> setReplyChannelName(String replyChannelName) {
		return this.setHeader("springintegration_replyChannel", replyChannelName);
	}

	public RelaxedMessageBuilder<T> setErrorChannel(MessageChannel errorChannel) {
		return this.setHeader("springintegration_errorChannel", errorChannel);
	}

	public RelaxedMessageBuilder<T> setErrorChannelName(String errorChannelName) {
		return this.setHeader("springintegration_errorChannel", errorChannelName);
	}

	public RelaxedMessageBuilder<T> setSequenceNumber(Integer sequenceNumber) {
		return this.setHeader("springintegration_sequenceNumber", sequenceNumber);
	}

	public RelaxedMessageBuilder<T> setSequenceSize(Integer sequenceSize) {
		return this.setHeader("springintegration_sequenceSize", sequenceSize);
	}

	public RelaxedMessageBuilder<T> setPriority(MessagePriority priority) {
		return this.setHeader("springintegration_priority", priority);
	}

	public Message<T> build() {
		// The original is returned only if the flag stayed false; since the constructor copies
		// headers through setHeader, that happens only when the original had no header with a
		// non-empty name and no later call changed a header.
		if (!this.modified && this.originalMessage != null) {
			return this.originalMessage;
		}
		return (Message<T>) new GenericMessage<T>(this.payload, this.headers);
	}
}
