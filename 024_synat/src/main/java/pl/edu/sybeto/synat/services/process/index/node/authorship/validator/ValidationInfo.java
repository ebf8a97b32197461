package pl.edu.sybeto.synat.services.process.index.node.authorship.validator;

/** Whether an authorship fits its document, whether it was already in place, and why. */
public class ValidationInfo implements java.io.Serializable {
	/**
	 * All fields are final and set once by a constructor.
	 */
	private final boolean valid;

	private final boolean alreadyAssigned;

	private final String message;

	/**
	 * This form always means not already assigned.
	 */
	public ValidationInfo(boolean valid, String message) {
		this(valid, false, message);
	}

	public ValidationInfo(boolean valid, boolean alreadyAssigned, String message) {
		this.valid = valid;
		this.alreadyAssigned = alreadyAssigned;
		this.message = message;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isAlreadyAssigned() {
		return alreadyAssigned;
	}

	public String getMessage() {
		return message;
	}
}
