/*
 * Describes one search hit for a resource: highlighted description, contributors and tags, plus
 * thumbnail, type, date, language, a content availability flag and a map of structure levels. The
 * list fields start as empty lists, and each add method appends to whichever list is currently
 * held, including one passed to a setter. putStructureId and putStructureName build the structure
 * map and may be called in either order for the same level.
 */
package pl.edu.sybeto.synat.portal.model.search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.portal.model.general.LanguageData;
import pl.edu.sybeto.synat.portal.model.general.StructureData;

public class ResourceMetadataSearchResult extends MetadataSearchResult {

	private static final long serialVersionUID = 9100571417982714490L;

	private HighlightedString description;
	 
	private String thumbnailUrl;
	
	private String type;
	
	private List<String> contributorsIds;
   
	private List<HighlightedString> contributors = new ArrayList<HighlightedString>();
    
	private Map<String,StructureData> structure;	
	
	private List<HighlightedString> tags;
    
	private String date;
	
	private boolean contentAvailaibility;
	
	/** Kept in step with contributorsIds by position. */
	private List<PersonPortalRole> contributorsPortalRole = new ArrayList<PersonPortalRole>();
	
	private String thumbnailPath;
	
	private LanguageData language;
	

	 
	/**
	 * Protected, so instances come from subclasses or code in this package. contributorsIds and
	 * tags are set up here, while contributors and contributorsPortalRole are initialised at their
	 * declarations.
	 */
	protected ResourceMetadataSearchResult() {
		contributorsIds = new ArrayList<String>();
		tags = new ArrayList<HighlightedString>();
	}
	 
	public HighlightedString getDescription() {
		return description;
	}

	public void setDescription(HighlightedString description) {
		this.description = description;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public List<String> getContributorsIds() {
		return contributorsIds;
	}
	
	public void setContributorsIds(List<String> contributorsIds) {
		this.contributorsIds = contributorsIds;
	}
	
	public void addContributorsIds(String contributorsId){
		contributorsIds.add(contributorsId);
	}
   

	public List<HighlightedString> getContributors() {
		return contributors;
	}

	public void setContributors(List<HighlightedString> contributors) {
		this.contributors = contributors;
	}
	
	public void addContributor(HighlightedString contributor) {
		contributors.add(contributor);
	}
	


	public Map<String, StructureData> getStructure() {
		return structure;
	}

	public void setStructure(Map<String, StructureData> structure) {
		this.structure = structure;
	}
	
	/**
	 * Creates a LinkedHashMap on first use, so levels keep the order in which they were first
	 * added. An existing entry for the level only has its name updated; otherwise a new entry with
	 * an empty id is stored. Example: putStructureId("volume", "v1") then
	 * putStructureName("volume", "3") leave one entry holding both values.
	 */
	public void putStructureName(String level, CharSequence name){
		if (structure == null)
			structure = new LinkedHashMap<String, StructureData>();
		if (structure.containsKey(level))
			structure.get(level).setName(name);
		else{
			structure.put(level, new StructureData("", name).setLevel(level));
		}
	}
	
	/**
	 * Mirror of putStructureName: it updates only the id of an existing level entry, or stores a
	 * new entry with an empty name.
	 */
	public void putStructureId(String level, String id){
		if (structure == null)
			structure = new LinkedHashMap<String, StructureData>();
		if (structure.containsKey(level))
			structure.get(level).setId(id);
		else{
			structure.put(level, new StructureData(id, "").setLevel(level));
		}
	}
	

	public List<HighlightedString> getTags() {
		return tags;
	}

	public void setTags(List<HighlightedString> tags) {
		this.tags = tags;
	}
	
	public void addTag(HighlightedString tag){
		tags.add(tag);
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isContentAvailaibility() {
		return contentAvailaibility;
	}
	
	public void setContentAvailaibility(boolean contentAvailaibility) {
		this.contentAvailaibility = contentAvailaibility;
	}


	/**
	 * No setter exists, so callers change roles through this live list or through
	 * addContributorsPortalRole.
	 */
	public List<PersonPortalRole> getContributorsPortalRole() {
		return contributorsPortalRole;
	}

	public void addContributorsPortalRole(PersonPortalRole role) {
		contributorsPortalRole.add(role);
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public LanguageData getLanguage() {
		return language;
	}

	public void setLanguage(LanguageData language) {
		this.language = language;
	}
}
