/*
 * Serializable record of an element's place in a structure: its id, name and level, plus the id
 * and level of the top element. It also holds two static level lists. One joins the journal and
 * book hierarchy level ids, and the other names four journal levels.
 */
package pl.edu.sybeto.synat.logic.model.general;

import org.apache.commons.lang.ArrayUtils;
import pl.edu.sybeto.model.bwmeta.constants.YaddaIdConstants;

public class StructureData implements java.io.Serializable {
	private String id;
	private String name;
	private String topId;
	private String topLevel;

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

	/** Levels of the journal and book hierarchies that a search hit may show. */
	public static final String[] LEVELS_ALLOWED = (String[]) ArrayUtils.addAll(YaddaIdConstants.HIERARCHY_JOURNAL_LEVEL_IDS, YaddaIdConstants.HIERARCHY_BOOK_LEVEL_IDS);

	/** Levels kept even without an id, since they name the current position only. */
	public static final String[] ALLOWED_LEVELS_OF_CURRENT_POSITION = { "bwmeta1.level.hierarchy_Journal_Year",
			"bwmeta1.level.hierarchy_Journal_Volume", "bwmeta1.level.hierarchy_Journal_Number", "bwmeta1.level.hierarchy_Journal_Part" };

	/**
	 * Level id of this element. It is set by the five-argument constructor or by setLevel.
	 */
	private String level;

	public StructureData() {
	}

	public StructureData(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Hands id and name to the two-argument constructor first, then fills the level and the top
	 * fields.
	 */
	public StructureData(String id, String name, String level, String topId, String topLevel) {
		this(id, name);
		this.level = level;
		this.topId = topId;
		this.topLevel = topLevel;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Returns this, so a call can be chained straight after construction.
	 */
	public StructureData setLevel(String level) {
		this.level = level;
		return this;
	}
}
