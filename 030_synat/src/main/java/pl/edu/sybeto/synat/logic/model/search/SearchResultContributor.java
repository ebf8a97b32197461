package pl.edu.sybeto.synat.logic.model.search;

import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;

/** A contributor of a search hit: the person or institution, the name as found and the portal role. */
public class SearchResultContributor implements java.io.Serializable {
	private final String resourceId;

	private final HighlightedString name;

	private final PersonPortalRole role;

	private final boolean institution;

	public SearchResultContributor(String resourceId, HighlightedString name, PersonPortalRole role, boolean institution) {
		this.resourceId = resourceId;
		this.name = name;
		this.role = role;
		this.institution = institution;
	}

	/** The id of the person, user or institution. */
	public String getId() {
		return resourceId;
	}

	public HighlightedString getName() {
		return name;
	}

	public PersonPortalRole getRole() {
		return role;
	}

	public boolean isInstitution() {
		return institution;
	}
}
