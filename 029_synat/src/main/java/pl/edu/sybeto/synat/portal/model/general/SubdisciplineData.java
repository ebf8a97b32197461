/*
 * Adds the parent discipline's id to an id and name pair. Note that the constructor takes the
 * parent id first, before the id and the name.
 */
package pl.edu.sybeto.synat.portal.model.general;

/**
 * A subdiscipline of science, under its parent discipline.
 */
public class SubdisciplineData extends BriefDictionaryData {

	private String parentId;

	public SubdisciplineData(String parentId, String id, String name) {
		super(id, name);
		this.parentId = parentId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
