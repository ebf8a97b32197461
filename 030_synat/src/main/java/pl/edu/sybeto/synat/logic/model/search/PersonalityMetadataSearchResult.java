/*
 * Carries what a person hit shows beyond the common hit data: portal role, display options,
 * institution and its roles, location, counts of collections and documents, and disciplines. The
 * two collections start empty, but their setters store whatever is passed, null included.
 * asBriefData reduces the hit to a PersonData for code that takes brief element data.
 */
package pl.edu.sybeto.synat.logic.model.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.model.general.DisplayOptions;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;

/** A person or portal user found by a search. */
public class PersonalityMetadataSearchResult extends MetadataSearchResult {
	private PersonPortalRole role;
	private DisplayOptions displayOptions;
	private String institution;
	private Collection<String> institutionRoles = new ArrayList<String>();
	private String location;
	/**
	 * Both counts are longs with no check against negative values, and they are zero until set.
	 */
	private long collectionCount;
	private long documentCount;
	private List<DisciplineOfScience> disciplines = new ArrayList<DisciplineOfScience>();

	public PersonPortalRole getRole() {
		return role;
	}

	public void setRole(PersonPortalRole role) {
		this.role = role;
	}

	public DisplayOptions getDisplayOptions() {
		return displayOptions;
	}

	public void setDisplayOptions(DisplayOptions displayOptions) {
		this.displayOptions = displayOptions;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public Collection<String> getInstitutionRoles() {
		return institutionRoles;
	}

	public void setInstitutionRoles(Collection<String> institutionRoles) {
		this.institutionRoles = institutionRoles;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public long getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(long collectionCount) {
		this.collectionCount = collectionCount;
	}

	public long getDocumentCount() {
		return documentCount;
	}

	public void setDocumentCount(long documentCount) {
		this.documentCount = documentCount;
	}

	public List<DisciplineOfScience> getDisciplines() {
		return disciplines;
	}

	public void setDisciplines(List<DisciplineOfScience> disciplines) {
		this.disciplines = disciplines;
	}

	@Override
	public BriefElementData asBriefData() {
		// Id and name may each be unset; a missing one becomes null here instead of failing on
		// getRawData.
		PersonData person = new PersonData(getId() == null ? null : getId().getRawData(), getName() == null ? null : getName().getRawData());
		// Only the portal role is carried over; institution, counts, disciplines and display
		// options stay behind.
		person.setPortalRole(role);
		return person;
	}
}
