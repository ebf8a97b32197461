/*
 * Checked exception for CheckpointPersister store and read; the two-argument constructor keeps the
 * underlying cause for the stack trace.
 */
package pl.edu.sybeto.synat.services.process.checkpoint.persists;

public class CheckpointPersisterException extends Exception {

	private static final long serialVersionUID = -3568096656742791345L;

	public CheckpointPersisterException(String message) {
		super(message);
	}

	public CheckpointPersisterException(String message, Throwable cause) {
		super(message, cause);
	}
}
