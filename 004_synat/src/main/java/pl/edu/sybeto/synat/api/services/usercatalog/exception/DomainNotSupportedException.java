package pl.edu.sybeto.synat.api.services.usercatalog.exception;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * The security domain is not served by the user catalog. The message may hold {} placeholders filled with the arguments; a last argument that is a
 * throwable is the cause.
 */
public class DomainNotSupportedException extends GeneralServiceException {

	private static final long serialVersionUID = 1L;

	public DomainNotSupportedException(String message, Object... args) {
		super(message, args);
	}
}
