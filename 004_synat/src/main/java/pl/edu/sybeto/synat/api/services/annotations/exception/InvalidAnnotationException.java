/*
 * Service exception for an invalid annotation; the id and the reason are the two arguments of the
 * message's {} pairs, in that order.
 */
package pl.edu.sybeto.synat.api.services.annotations.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * The annotation is not valid.
 */
public class InvalidAnnotationException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public InvalidAnnotationException(String annotationId, String reason) {
		super("Annotation {} is not valid: {}", annotationId, reason);
	}
}
