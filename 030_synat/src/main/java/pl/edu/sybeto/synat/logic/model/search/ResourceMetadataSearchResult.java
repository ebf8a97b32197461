/*
 * Carries what a publication-like hit shows: description, dates, type and subtype, licence,
 * visibility, language, contributors, conferences, tags, ancestors and identifiers. Contributors
 * and ancestors are filled field by field. The add and put methods find or create the entry for a
 * position or level, so a name and an id given in separate calls end in one entry. Contributor
 * positions are map keys sorted numerically by CounterComparator. getObjectSubclass and
 * asBriefData derive values from the stored fields.
 */
package pl.edu.sybeto.synat.logic.model.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import pl.edu.sybeto.synat.logic.index.ElementType;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.DisplayOptions;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.StructureData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;

/** A publication, journal, book or collection found by a search. */
public class ResourceMetadataSearchResult extends MetadataSearchResult {
	private HighlightedString description;
	private String thumbnailPath;
	private String type;
	private String date;
	private Date publicationDate;
	private Date timestamp;
	private String dataset;
	private String licensingPolicy;
	private String visibility;
	private String creatorUid;
	private LanguageData language;
	private ElementType objectType;
	private ElementType.SubType objectSubType;
	private DisplayOptions displayOptions;
	private ContentAvaiability contentAvailaibility;
	/**
	 * Keyed by position text and sorted by CounterComparator, so keys "1", "2", "10" come out in
	 * that order rather than the text order 1, 10, 2.
	 */
	private Map<String, SearchResultContributor> contributors = new TreeMap<String, SearchResultContributor>(new CounterComparator());
	private List<PersonPortalRole> contributorsPortalRole = new ArrayList<PersonPortalRole>();
	private List<SearchResultConference> conferences = new ArrayList<SearchResultConference>();
	private List<HighlightedString> tags = new ArrayList<HighlightedString>();
	/**
	 * Left null until the first putStructureName or putStructureId call, so getStructure returns
	 * null for a hit with no ancestors.
	 */
	private Map<String, StructureData> structure;

	public HighlightedString getDescription() {
		return description;
	}

	public void setDescription(HighlightedString description) {
		this.description = description;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Date getPublicationDate() {
		return publicationDate;
	}

	public void setPublicationDate(Date publicationDate) {
		this.publicationDate = publicationDate;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getDataset() {
		return dataset;
	}

	public void setDataset(String dataset) {
		this.dataset = dataset;
	}

	public String getLicensingPolicy() {
		return licensingPolicy;
	}

	public void setLicensingPolicy(String licensingPolicy) {
		this.licensingPolicy = licensingPolicy;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getCreatorUid() {
		return creatorUid;
	}

	public void setCreatorUid(String creatorUid) {
		this.creatorUid = creatorUid;
	}

	public LanguageData getLanguage() {
		return language;
	}

	public void setLanguage(LanguageData language) {
		this.language = language;
	}

	public ElementType getObjectType() {
		return objectType;
	}

	public void setObjectType(ElementType objectType) {
		this.objectType = objectType;
	}

	public ElementType.SubType getObjectSubType() {
		return objectSubType;
	}

	public void setObjectSubType(ElementType.SubType objectSubType) {
		this.objectSubType = objectSubType;
	}

	public DisplayOptions getDisplayOptions() {
		return displayOptions;
	}

	public void setDisplayOptions(DisplayOptions displayOptions) {
		this.displayOptions = displayOptions;
	}

	public ContentAvaiability getContentAvailaibility() {
		return contentAvailaibility;
	}

	public void setContentAvailaibility(ContentAvaiability contentAvailaibility) {
		this.contentAvailaibility = contentAvailaibility;
	}

	public Map<String, SearchResultContributor> getContributors() {
		return contributors;
	}

	public void setContributors(Map<String, SearchResultContributor> contributors) {
		// Replaces the map as given, so the numeric order holds only if the new map keeps it.
		this.contributors = contributors;
	}

	public List<PersonPortalRole> getContributorsPortalRole() {
		return contributorsPortalRole;
	}

	public void setContributorsPortalRole(List<PersonPortalRole> contributorsPortalRole) {
		this.contributorsPortalRole = contributorsPortalRole;
	}

	public List<SearchResultConference> getConferences() {
		return conferences;
	}

	public void setConferences(List<SearchResultConference> conferences) {
		this.conferences = conferences;
	}

	public List<HighlightedString> getTags() {
		return tags;
	}

	public void setTags(List<HighlightedString> tags) {
		this.tags = tags;
	}

	public Map<String, StructureData> getStructure() {
		return structure;
	}

	public void setStructure(Map<String, StructureData> structure) {
		this.structure = structure;
	}

	/** Identifier schemes kept with a hit. */
	public static final Set<String> SUPPORTED_IDS_TYPES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
			"bwmeta1.id-class.ISSN", "bwmeta1.id-class.EISSN", "bwmeta1.id-class.ISBN", "bwmeta1.id-class.EISBN", "bwmeta1.id-class.DOI")));

	/**
	 * Kept in the order the schemes were put; the field is final, so only its contents change.
	 */
	private final Map<String, List<String>> identifiers = new LinkedHashMap<String, List<String>>();

	public void addTag(HighlightedString tag) {
		tags.add(tag);
	}

	/** Sets the name of the contributor at the given position, adding the contributor when it is new. */
	public void addContributor(String counter, HighlightedString name) {
		contributorAt(counter).setName(name);
	}

	/** Sets the id of the contributor at the given position, adding the contributor when it is new. */
	public void addContributorsIds(String counter, String id) {
		contributorAt(counter).setId(id);
	}

	/**
	 * Finds or creates the entry for the position; e.g. addContributorsIds("2", id) then
	 * addContributor("2", name) fill one contributor, whichever call comes first.
	 */
	private SearchResultContributor contributorAt(String counter) {
		SearchResultContributor contributor = contributors.get(counter);
		if (contributor == null) {
			contributor = new SearchResultContributor();
			contributors.put(counter, contributor);
		}
		return contributor;
	}

	/** Whether the index found content of the hit; the licence may still forbid it. */
	public void setContentAvailaibility(boolean available) {
		// Only AVAILABLE and NOT_AVAILABLE can come from here; the enum setter above stores
		// whatever value it is given, null included.
		this.contentAvailaibility = available ? ContentAvaiability.AVAILABLE : ContentAvaiability.NOT_AVAILABLE;
	}

	public void addContributorsPortalRole(PersonPortalRole role) {
		contributorsPortalRole.add(role);
	}

	/** Sets the name of the ancestor at the level, adding the level when it is new. */
	public void putStructureName(String level, CharSequence name) {
		// Stores the text of the name, so a StringBuilder or other CharSequence is turned into a
		// String; null stays null.
		structureAt(level).setName(name == null ? null : name.toString());
	}

	/** Sets the id of the ancestor at the level, adding the level when it is new. */
	public void putStructureId(String level, String id) {
		structureAt(level).setId(id);
	}

	private StructureData structureAt(String level) {
		// Creates the map on demand; a LinkedHashMap keeps levels in the order they were first
		// put.
		if (structure == null) {
			structure = new LinkedHashMap<String, StructureData>();
		}
		StructureData data = structure.get(level);
		if (data == null) {
			// A new level starts from a StructureData built with two empty strings. The value
			// setLevel returns is what the map stores and what the caller then fills.
			data = new StructureData("", "").setLevel(level);
			structure.put(level, data);
		}
		return data;
	}

	public void putIdentifier(String type, List<String> values) {
		// Replaces any list already put for the scheme; the scheme is not checked against
		// SUPPORTED_IDS_TYPES here.
		identifiers.put(type, values);
	}

	/** The identifiers of the scheme, or null when the hit has none. */
	public List<String> getIdentifier(String type) {
		return identifiers.get(type);
	}

	/** Orders contributor positions by number, so "10" comes after "9"; other keys come last, by text. */
	private static class CounterComparator implements Comparator<String>, java.io.Serializable {
		/**
		 * A TreeMap serializes its comparator along with it, so this one is Serializable for the
		 * contributors map to be serializable.
		 */
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(String a, String b) {
			// Numeric means one or more ASCII digits and nothing else; "-1", "" and "2a" count as
			// text keys.
			boolean x = a.matches("\\d+");
			boolean y = b.matches("\\d+");
			if (x && y) {
				// Compares the parsed values: "9" against "10" gives 9 before 10, where String
				// order would put "10" first.
				return Long.compare(Long.parseLong(a), Long.parseLong(b));
			}
			return x ? -1 : (y ? 1 : a.compareTo(b));
		}
	}

	public Map<String, List<String>> getIdentifiers() {
		return identifiers;
	}

	@Override
	public String getObjectSubclass() {
		// Prefers the subtype name, else the type name, else null; e.g. a hit with no subtype and
		// an object type gives that type's name.
		return objectSubType == null ? (objectType == null ? null : objectType.name()) : objectSubType.name();
	}

	@Override
	public BriefElementData asBriefData() {
		// Passes the raw text of id, name and description, with null for any unset one, plus the
		// thumbnail path; the last argument is always null here.
		return new BriefDataFactory().createPublicationData(getId() == null ? null : getId().getRawData(),
				getName() == null ? null : getName().getRawData(), description == null ? null : description.getRawData(), thumbnailPath, null);
	}
}
