// Stand-in for the maker's document analysis library, which can't be had here: no row holds the document.
package pl.edu.sybeto.coansys.transformers.events;

public class DocumentNotFoundException extends Exception {

	public DocumentNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
