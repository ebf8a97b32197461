/*
 * Business exception for an element that cannot be found by id; it keeps the identifier for
 * getIdentifier and passes it with a message pattern upward.
 */
package pl.edu.sybeto.synat.logic.services.repository.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

public class NotFoundException extends BusinessException {
	private static final long serialVersionUID = -8899423702465547482L;
	protected final String identifier;

	public NotFoundException(String identifier) {
		super("Element with id {} not found", identifier);
		this.identifier = identifier;
	}

	/**
	 * Variant that also keeps the cause.
	 */
	public NotFoundException(String identifier, Throwable cause) {
		super(cause, "Element with id {} not found", identifier);
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
