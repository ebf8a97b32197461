package pl.edu.sybeto.synat.portal.services.search.parser;

/**
 * A search phrase that does not follow the query grammar.
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 3167429624711322305L;

	public ParseException() {
	}

	/**
	 * Messages from ICMParser name the token found and its offset in the query.
	 */
	public ParseException(String message) {
		super(message);
	}
}
