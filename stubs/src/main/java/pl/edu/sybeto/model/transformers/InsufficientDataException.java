/* Stand-in for the metadata transformers library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.transformers;

/** The metadata lacks something that the target format needs. */
public class InsufficientDataException extends TransformationException {

	private static final long serialVersionUID = 1L;

	public InsufficientDataException(String message) {
		super(message);
	}
}
