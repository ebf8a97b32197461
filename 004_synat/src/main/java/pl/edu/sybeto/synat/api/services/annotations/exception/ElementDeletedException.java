package pl.edu.sybeto.synat.api.services.annotations.exception;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * The annotated element was deleted. The message may hold {} placeholders filled with the arguments; a last argument that is a
 * throwable is the cause.
 */
public class ElementDeletedException extends GeneralServiceException {

	private static final long serialVersionUID = 1L;

	public ElementDeletedException(String message, Object... args) {
		super(message, args);
	}
}
