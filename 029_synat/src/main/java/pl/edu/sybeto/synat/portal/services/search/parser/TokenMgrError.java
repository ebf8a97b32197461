package pl.edu.sybeto.synat.portal.services.search.parser;

/**
 * A search phrase that cannot be split into tokens (e.g. a quote that is never closed).
 */
public class TokenMgrError extends Error {

	private static final long serialVersionUID = -4520373818215425838L;

	/**
	 * This is an Error, so it passes the ICMParser constructor undeclared.
	 */
	public TokenMgrError(String message) {
		super(message);
	}
}
