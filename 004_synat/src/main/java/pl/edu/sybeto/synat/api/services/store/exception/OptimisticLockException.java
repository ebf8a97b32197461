package pl.edu.sybeto.synat.api.services.store.exception;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Thrown when a record was changed by someone else: the version given is not the stored one.
 */
public class OptimisticLockException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final RecordId expected;

	private final RecordId actual;

	public OptimisticLockException(RecordId expected, RecordId actual) {
		// Both ids go into the message through RecordId.toString, e.g. "expected abc@3, found
		// abc@4".
		super("Record version conflict: expected " + expected + ", found " + actual);
		this.expected = expected;
		this.actual = actual;
	}

	public RecordId getExpected() {
		return expected;
	}

	public RecordId getActual() {
		return actual;
	}
}
