/*
 * Checked exception declared by Transliteration.initialize(); it carries a message and,
 * optionally, the underlying cause.
 */
package pl.edu.sybeto.synat.tools.language.transliteration.exception;

/**
 * A transliteration that cannot be set up.
 */
public class TransliterationException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransliterationException(String message) {
		super(message);
	}

	public TransliterationException(String message, Throwable cause) {
		super(message, cause);
	}
}
