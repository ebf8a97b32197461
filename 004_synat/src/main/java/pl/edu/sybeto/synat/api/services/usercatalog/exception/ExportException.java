package pl.edu.sybeto.synat.api.services.usercatalog.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * Users could not be exported. The message may hold {} placeholders filled with the arguments; a last argument that is a
 * throwable is the cause.
 */
public class ExportException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public ExportException(String message, Object... args) {
		// Example: ("export of {} failed", name, ioEx) has cause ioEx. An empty argument list
		// gives no cause.
		super(args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null, message, args);
	}
}
