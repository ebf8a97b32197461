package pl.edu.sybeto.synat.api.services.usercatalog.exception;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * Users could not be exported. The message may hold {} placeholders filled with the arguments; a last argument that is a
 * throwable is the cause.
 */
public class ExportException extends GeneralServiceException {

	private static final long serialVersionUID = 1L;

	public ExportException(String message, Object... args) {
		super(message, args);
	}
}
