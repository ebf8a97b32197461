package pl.edu.sybeto.synat.api.services.process.problem;

/**
 * Kind of object a processing problem concerns.
 */
public enum ObjectType {
	/**
	 * Problem handler overloads without an object type use DOCUMENT.
	 */
	DOCUMENT, USER, SUGGESTIONS_PACKAGE, UNKNOWN
}
