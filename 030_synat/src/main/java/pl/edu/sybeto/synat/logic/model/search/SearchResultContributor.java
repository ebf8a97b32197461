package pl.edu.sybeto.synat.logic.model.search;

import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;

/** A contributor of a search hit: the person or institution, the name as found and the portal role. */
public class SearchResultContributor implements java.io.Serializable {
	private HighlightedString name;
	private PersonPortalRole role;
	private boolean institution;

	public HighlightedString getName() {
		return name;
	}

	public void setName(HighlightedString name) {
		this.name = name;
	}

	public PersonPortalRole getRole() {
		return role;
	}

	public void setRole(PersonPortalRole role) {
		this.role = role;
	}

	public boolean isInstitution() {
		return institution;
	}

	public void setInstitution(boolean institution) {
		this.institution = institution;
	}

	private String id;

	/**
	 * All fields start null and institution false. ResourceMetadataSearchResult fills name and id
	 * afterwards, one call at a time.
	 */
	public SearchResultContributor() {
	}

	/**
	 * id is declared below the accessors but is set here like the other fields.
	 */
	public SearchResultContributor(String id, HighlightedString name, PersonPortalRole role, boolean institution) {
		this.id = id;
		this.name = name;
		this.role = role;
		this.institution = institution;
	}

	/** The id of the person, user or institution. */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
