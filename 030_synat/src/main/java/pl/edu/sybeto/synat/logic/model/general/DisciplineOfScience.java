/*
 * Brief element data for a science discipline. It adds the id of a parent discipline and a message
 * key for the name. The three-argument constructor leaves the name key null.
 */
package pl.edu.sybeto.synat.logic.model.general;

public class DisciplineOfScience extends BriefElementData {
	private String parentId;
	private String nameKey;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * @return the message key of the name
	 */
	public String getNameKey() {
		return nameKey;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public DisciplineOfScience() {
	}

	public DisciplineOfScience(String id, String name, String parentId) {
		super(id, name);
		this.parentId = parentId;
	}
}
