package pl.edu.sybeto.synat.application.exception;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * Base of the business exceptions: the message is a pattern with {} slots filled by the arguments;
 * a Throwable left over as the last argument becomes the cause.
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 3389418398497093327L;

	public BusinessException() {
		super();
	}

	public BusinessException(String messagePattern, Object... args) {
		// A Throwable as the last argument that no {} slot uses becomes the cause.
		this(format(messagePattern, args));
	}

	public BusinessException(Throwable cause, String messagePattern, Object... args) {
		// An explicit cause always wins. A trailing Throwable in the arguments only feeds the
		// message.
		super(format(messagePattern, args).getMessage(), cause);
	}

	public BusinessException(Throwable cause) {
		super(cause);
	}

	private BusinessException(FormattingTuple tuple) {
		super(tuple.getMessage(), tuple.getThrowable());
	}

	private static FormattingTuple format(String messagePattern, Object[] args) {
		return MessageFormatter.arrayFormat(messagePattern, args);
	}
}
