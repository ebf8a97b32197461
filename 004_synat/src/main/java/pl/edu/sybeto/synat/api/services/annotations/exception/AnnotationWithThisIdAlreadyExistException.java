/*
 * Service exception for adding an annotation whose id is already taken; the id is passed as the
 * argument for the {} in the message.
 */
package pl.edu.sybeto.synat.api.services.annotations.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * An annotation of this id already exists.
 */
public class AnnotationWithThisIdAlreadyExistException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public AnnotationWithThisIdAlreadyExistException(String annotationId) {
		super("Annotation with id {} already exists", annotationId);
	}
}
