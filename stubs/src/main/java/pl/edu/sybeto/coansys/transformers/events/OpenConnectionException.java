// Stand-in for the maker's document analysis library, which can't be had here: the connection to HBase could not be opened.
package pl.edu.sybeto.coansys.transformers.events;

public class OpenConnectionException extends RuntimeException {

	public OpenConnectionException(Throwable cause) {
		super(cause);
	}
}
