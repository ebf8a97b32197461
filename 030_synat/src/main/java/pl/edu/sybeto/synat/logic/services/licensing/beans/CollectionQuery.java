package pl.edu.sybeto.synat.logic.services.licensing.beans;

import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds licensing collections; a null name does not restrict. */
public class CollectionQuery extends Query<CollectionQuery> {
	/**
	 * Stays null until set, which leaves the query unrestricted by name.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
