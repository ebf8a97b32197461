// Stand-in for the maker's repository tools library, which can't be had here: a contributor of an element as the search index keeps it.
package pl.edu.sybeto.yadda.search.model;

public class SElementContributor {

	private final String name;
	private final String role;
	private final String identity;

	public SElementContributor(String name, String role, String identity) {
		this.name = name;
		this.role = role;
		this.identity = identity;
	}

	public String getName() {
		return name;
	}

	public String getRole() {
		return role;
	}

	public String getIdentity() {
		return identity;
	}

	public boolean isEmpty() {
		return name == null || name.trim().isEmpty();
	}
}
