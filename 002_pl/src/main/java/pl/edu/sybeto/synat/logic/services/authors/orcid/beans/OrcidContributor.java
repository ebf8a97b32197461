package pl.edu.sybeto.synat.logic.services.authors.orcid.beans;

import java.io.Serializable;

/**
 * A contributor of an ORCID work: the credited name and, where given, the contributor's ORCID id.
 */
public class OrcidContributor implements Serializable {

	private static final long serialVersionUID = 5031742405432950176L;

	private String name;
	/**
	 * Null when the work credits the contributor only by name, leaving just the name to match on.
	 */
	private String orcidId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrcidId() {
		return orcidId;
	}

	public void setOrcidId(String orcidId) {
		this.orcidId = orcidId;
	}
}
