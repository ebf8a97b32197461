package pl.edu.sybeto.synat.api.neo4j.people.model;

/**
 * Visibility status of an index entry.
 */
public enum Status {
	/**
	 * New contents start VISIBLE, and content queries by default return only these.
	 */
	VISIBLE, HIDDEN
}
