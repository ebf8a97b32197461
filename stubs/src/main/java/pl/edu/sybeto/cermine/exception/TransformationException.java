// Stand-in for the maker's metadata extraction library, which can't be had here: a parse result could not be written out.
package pl.edu.sybeto.cermine.exception;

public class TransformationException extends Exception {

	public TransformationException(String message) {
		super(message);
	}
}
