/*
 * Service exception naming a part type that has no serializer. The type is passed as the argument
 * for the {} in the message.
 */
package pl.edu.sybeto.synat.api.services.profile.facade.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * No serializer for the profile part type.
 */
public class ProfilePartTypeNotSupportedException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public ProfilePartTypeNotSupportedException(String type) {
		super("Profile part type {} is not supported", type);
	}
}
