package eu.quavaza.service.rest;

/**
 * Thrown when an id does not match the format expected for its type.
 */
public class WrongIdFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public WrongIdFormatException(String expectedFormat, String id) {
		// The message names both the id and the format it should match.
		super("Id " + id + " does not match " + expectedFormat);
	}
}
