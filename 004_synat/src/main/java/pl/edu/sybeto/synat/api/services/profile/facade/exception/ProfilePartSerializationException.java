/*
 * Service exception for part content that cannot be turned into bytes or back. The no-argument
 * form carries a fixed message, and the other wraps the cause.
 */
package pl.edu.sybeto.synat.api.services.profile.facade.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * Content of a profile part cannot be (de)serialized.
 */
public class ProfilePartSerializationException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public ProfilePartSerializationException() {
		super("Profile part cannot be serialized");
	}

	public ProfilePartSerializationException(Throwable cause) {
		super(cause);
	}
}
