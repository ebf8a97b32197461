/*
 * Holds a collection's data: visibility, type, disciplines, keywords, member users with roles,
 * timestamps and display options. Roles are stored as strings, namely the enum's name(), so the
 * role-filtered getUsers matches by comparing those names. Lists start empty and the setters
 * replace them by reference. The String and enum overloads of setType and addUser both end up
 * writing the same string fields.
 */
package pl.edu.sybeto.synat.logic.model.general;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;

/** A collection users gather publications and other objects in. */
public class CollectionData extends BriefElementData {
	private CollectionVisibility visibility;
	private String type;
	/**
	 * Starts as an empty array rather than null, so reading the disciplines right after
	 * construction does not need a null check; setDisciplines may still store null.
	 */
	private String[] disciplines = new String[0];
	private List<KeywordsData> keywords = new ArrayList<KeywordsData>();
	private List<CollectionUserData> users = new ArrayList<CollectionUserData>();
	private Date creationTimestamp;
	private Date modifyTimestamp;
	/**
	 * New collections default to the COLLECTION display options.
	 */
	private DisplayOptions displayOptions = DisplayOptions.COLLECTION;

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

	/**
	 * Stores the enum's type name rather than the enum itself; a null argument throws
	 * NullPointerException when getTypeName is called.
	 */
	public void setType(CollectionTypes type) {
		this.type = type.getTypeName();
	}

	public void addUser(String userId, String role) {
		users.add(new CollectionUserData(userId, role));
	}

	/**
	 * Stores role.name(), the same form getUsers(CollectionRole...) compares against.
	 */
	public void addUser(String userId, CollectionRole role) {
		addUser(userId, role.name());
	}

	public String[] getDisciplines() {
		return disciplines;
	}

	public void setDisciplines(String[] disciplines) {
		this.disciplines = disciplines;
	}

	public List<KeywordsData> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<KeywordsData> keywords) {
		this.keywords = keywords;
	}

	public List<CollectionUserData> getUsers() {
		return users;
	}

	/** The users having one of the given roles. */
	public List<CollectionUserData> getUsers(CollectionRole... roles) {
		// Keeps the users' list order. A user is added once for each passed role equal to its
		// role, so passing the same role twice adds that user twice. With no roles, the result is
		// empty.
		List<CollectionUserData> result = new ArrayList<CollectionUserData>();
		// Example: users with roles "OWNER" and "READER", asked for OWNER, give only the first
		// user; a user whose role is null matches nothing.
		for (CollectionUserData user : users)
			for (CollectionRole role : roles)
				if (role.name().equals(user.getRole()))
					result.add(user);
		return result;
	}

	public void setUsers(List<CollectionUserData> users) {
		this.users = users;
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

	public DisplayOptions getDisplayOptions() {
		return displayOptions;
	}

	public void setDisplayOptions(DisplayOptions displayOptions) {
		this.displayOptions = displayOptions;
	}

	public CollectionData() {
	}

	public CollectionData(String id, String name) {
		super(id, name);
	}

	/** The name as plain text, for messages. */
	public String getPlainTextName() {
		// Returns the raw stored name, unlike getRenderableName, which wraps it in FilteredString.
		return getName();
	}
}
