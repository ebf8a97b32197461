/*
 * Business exception for a refused access to an element; it keeps the element identifier for
 * getIdentifier and hands it, with a message pattern, to the parent.
 */
package pl.edu.sybeto.synat.logic.services.repository.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

public class AccessViolationException extends BusinessException {
	private static final long serialVersionUID = 1878512907443794438L;
	protected final String identifier;
	
	public AccessViolationException(String identifier) {
		super("Access violation when accesssing {}", identifier);
		this.identifier = identifier;
	}

	/**
	 * Also keeps the underlying cause.
	 */
	public AccessViolationException(String identifier, Throwable cause) {
		super(cause, "Access violation when accesssing {}", identifier);
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
