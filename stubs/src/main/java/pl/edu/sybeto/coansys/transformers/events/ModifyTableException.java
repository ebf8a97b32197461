// Stand-in for the maker's document analysis library, which can't be had here: an HBase call failed.
package pl.edu.sybeto.coansys.transformers.events;

public class ModifyTableException extends RuntimeException {

	public ModifyTableException(String message, Throwable cause) {
		super(message, cause);
	}
}
