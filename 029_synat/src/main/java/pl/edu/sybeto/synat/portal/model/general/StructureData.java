package pl.edu.sybeto.synat.portal.model.general;

import java.io.Serializable;

/**
 * One ancestor of a resource in its journal or book hierarchy, as a search hit shows it: its id,
 * name and level, and the top of the hierarchy it belongs to.
 */
public class StructureData implements Serializable {

	private static final long serialVersionUID = -3322318120263521875L;

	/** Ancestor levels a search hit does not show. */
	public static final String[] LEVEL_TO_SKIP = { "bwmeta1.level.hierarchy_Journal_Publisher",
			"bwmeta1.level.hierarchy_Book_Publisher" };

	private String id;

	private CharSequence name;

	private String level;

	/**
	 * The top of the hierarchy: its id and level are set separately from this ancestor's own and
	 * may stay null.
	 */
	private String topId;

	private String topLevel;

	/**
	 * Level and the top fields start null.
	 */
	public StructureData(String id, CharSequence name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CharSequence getName() {
		return name;
	}

	public void setName(CharSequence name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * This returns this so the level can be set in a chain, unlike the other setters.
	 */
	public StructureData setLevel(String level) {
		this.level = level;
		return this;
	}

	public String getTopId() {
		return topId;
	}

	public void setTopId(String topId) {
		this.topId = topId;
	}

	public String getTopLevel() {
		return topLevel;
	}

	public void setTopLevel(String topLevel) {
		this.topLevel = topLevel;
	}
}
