/*
 * Holds one work from an ORCID profile as a serializable bean. The identifier map and contributor
 * list are final, non-null, and filled through their getters.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A work listed in an ORCID profile: type, title, journal, external identifiers and contributors
 * in their order on the work.
 */
public class OrcidWork implements Serializable {

	private static final long serialVersionUID = -2529740367651498027L;

	private OrcidWorkType workType;
	private String title;
	private String journalTitle;
	/**
	 * EnumMap keyed by identifier type: it holds one value per type, iterates in the enum's
	 * declaration order, and rejects null keys.
	 */
	private final Map<OrcidIdentifierType, String> identifiers = new EnumMap<OrcidIdentifierType, String>(OrcidIdentifierType.class);
	/**
	 * An ArrayList keeps insertion order, which here stands for the contributors' order on the
	 * work.
	 */
	private final List<OrcidContributor> contributors = new ArrayList<OrcidContributor>();

	public OrcidWorkType getWorkType() {
		return workType;
	}

	public void setWorkType(OrcidWorkType workType) {
		this.workType = workType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJournalTitle() {
		return journalTitle;
	}

	public void setJournalTitle(String journalTitle) {
		this.journalTitle = journalTitle;
	}

	public Map<OrcidIdentifierType, String> getIdentifiers() {
		return identifiers;
	}

	public List<OrcidContributor> getContributors() {
		return contributors;
	}
}
