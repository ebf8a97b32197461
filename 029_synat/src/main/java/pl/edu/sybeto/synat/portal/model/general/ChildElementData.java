package pl.edu.sybeto.synat.portal.model.general;

/**
 * Data of an element that has a parent element.
 */
public interface ChildElementData {

	/**
	 * SubdisciplineData has the same accessors but does not implement this interface.
	 */
	String getParentId();

	void setParentId(String parentId);
}
