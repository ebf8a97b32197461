package pl.edu.sybeto.synat.application.commons.transformers;

import java.util.Collection;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * The metadata lack objects that the target format needs; their identifiers are given.
 */
public class InsufficientDataException extends BusinessException {

	private static final long serialVersionUID = -4421470377342290419L;

	private final Collection<String> requiredData;

	public InsufficientDataException(Collection<String> requiredData) {
		// The collection fills the {} slot through its toString, e.g. "Missing data: [a, b]".
		super("Missing data: {}", requiredData);
		// Kept as given, not copied.
		this.requiredData = requiredData;
	}

	public Collection<String> getRequiredData() {
		return requiredData;
	}
}
