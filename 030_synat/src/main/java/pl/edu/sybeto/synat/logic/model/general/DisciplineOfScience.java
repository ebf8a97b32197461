package pl.edu.sybeto.synat.logic.model.general;

public class DisciplineOfScience extends BriefElementData {
	private String parentId;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public DisciplineOfScience() {
	}

	public DisciplineOfScience(String id, String name, String parentId) {
		super(id, name);
		this.parentId = parentId;
	}
}
