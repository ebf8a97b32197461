package pl.edu.sybeto.synat.api.services.annotations.exception;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * No annotation of this id.
 */
public class AnnotationWithThisIdNotExistsException extends GeneralServiceException {

	private static final long serialVersionUID = 1L;

	public AnnotationWithThisIdNotExistsException(String annotationId) {
		super("Annotation with id {} does not exist", annotationId);
	}
}
