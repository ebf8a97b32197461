/*
 * Service exception for an annotation id that has no annotation; the id is passed as the argument
 * for the {} in the message.
 */
package pl.edu.sybeto.synat.api.services.annotations.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * No annotation of this id.
 */
public class AnnotationWithThisIdNotExistsException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public AnnotationWithThisIdNotExistsException(String annotationId) {
		super("Annotation with id {} does not exist", annotationId);
	}
}
