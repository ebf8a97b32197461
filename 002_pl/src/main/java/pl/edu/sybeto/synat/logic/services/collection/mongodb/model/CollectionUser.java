package pl.edu.sybeto.synat.logic.services.collection.mongodb.model;

/**
 * User assigned to a collection with a role (a {@link pl.edu.sybeto.synat.logic.services.collection.CollectionRole} name).
 */
public class CollectionUser {

	private String id;

	private String role;

	/**
	 * A no-argument constructor for the mapper reading stored documents; the fields have no
	 * setters.
	 */
	public CollectionUser() {
	}

	public CollectionUser(String id, String role) {
		this.id = id;
		this.role = role;
	}

	public String getId() {
		return id;
	}

	public String getRole() {
		return role;
	}
}
