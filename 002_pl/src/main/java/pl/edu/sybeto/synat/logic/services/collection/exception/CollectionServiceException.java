package pl.edu.sybeto.synat.logic.services.collection.exception;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * A collection operation that failed: the collection is missing or the user may not change it.
 */
public class CollectionServiceException extends BusinessException {

	private static final long serialVersionUID = 1L;

	/**
	 * The pattern's {} placeholders take args in order, as ContentDoesNotExistException's messages
	 * do.
	 */
	public CollectionServiceException(String messagePattern, Object... args) {
		super(messagePattern, args);
	}
}
