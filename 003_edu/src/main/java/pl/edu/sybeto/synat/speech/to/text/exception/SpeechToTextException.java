package pl.edu.sybeto.synat.speech.to.text.exception;

/**
 * A speech-to-text run that cannot be done (e.g. for missing arguments).
 */
public class SpeechToTextException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers need neither declare nor catch it.
	 */
	public SpeechToTextException(String message) {
		super(message);
	}

	public SpeechToTextException(String message, Throwable cause) {
		super(message, cause);
	}
}
