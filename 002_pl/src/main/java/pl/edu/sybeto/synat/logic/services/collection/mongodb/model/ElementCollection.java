/*
 * Plain mutable document whose collection-typed fields start empty. A new instance can therefore
 * be filled through getKeywords, getAssignedUsers and getAttachedDocuments, which return the live
 * collections; keywords and assigned users have no setter. compareTo supplies the name order
 * through String.CASE_INSENSITIVE_ORDER.
 */
package pl.edu.sybeto.synat.logic.services.collection.mongodb.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.synat.logic.model.general.CollectionVisibility;

/**
 * A user collection as stored in MongoDB: its description, users and attached documents. Ordered
 * by name, ignoring case.
 */
public class ElementCollection implements Comparable<ElementCollection> {

	private String id;
	private String name;
	private String description;
	private CollectionVisibility visibility;
	private String type;
	private Date creationTimestamp;
	private Date modifyTimestamp;
	/**
	 * A set of discipline strings: duplicates collapse and iteration order is unspecified.
	 */
	private Set<String> disciplines = new HashSet<String>();
	private List<KeywordSet> keywords = new ArrayList<KeywordSet>();
	private List<CollectionUser> assignedUsers = new ArrayList<CollectionUser>();
	/**
	 * A HashSet, so documents that AttachedDocument's equals and hashCode treat as the same are
	 * stored once.
	 */
	private Set<AttachedDocument> attachedDocuments = new HashSet<AttachedDocument>();

	@Override
	public int compareTo(ElementCollection other) {
		// A null name compares as the empty string, so it sorts first. Names that differ only in
		// case, such as "Math" and "math", compare as 0, so a sorted set keeps only one of them.
		// other must not be null.
		return String.CASE_INSENSITIVE_ORDER.compare(name == null ? "" : name, other.name == null ? "" : other.name);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CollectionVisibility getVisibility() {
		return visibility;
	}

	public void setVisibility(CollectionVisibility visibility) {
		this.visibility = visibility;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Date creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Date getModifyTimestamp() {
		return modifyTimestamp;
	}

	public void setModifyTimestamp(Date modifyTimestamp) {
		this.modifyTimestamp = modifyTimestamp;
	}

	public Set<String> getDisciplines() {
		return disciplines;
	}

	public void setDisciplines(Set<String> disciplines) {
		this.disciplines = disciplines;
	}

	public List<KeywordSet> getKeywords() {
		return keywords;
	}

	public List<CollectionUser> getAssignedUsers() {
		return assignedUsers;
	}

	public Set<AttachedDocument> getAttachedDocuments() {
		return attachedDocuments;
	}

	public void setAttachedDocuments(Set<AttachedDocument> attachedDocuments) {
		this.attachedDocuments = attachedDocuments;
	}
}
