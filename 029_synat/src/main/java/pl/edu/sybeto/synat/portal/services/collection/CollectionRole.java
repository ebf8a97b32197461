package pl.edu.sybeto.synat.portal.services.collection;

/**
 * Roles of users in a collection.
 */
public enum CollectionRole {
	/**
	 * Only these two roles exist.
	 */
	CREATOR, EDITOR
}
