package pl.edu.sybeto.synat.api.neo4j.people.model;

/**
 * Portal user in the people index: a person linked to the identities that are theirs.
 */
public class UserIndexDocument extends PersonIndexDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * A user starts as not removed and can be marked removed only through setRemoved.
	 */
	public UserIndexDocument(String id, Integer version) {
		super(id, version);
	}
}
