package pl.edu.sybeto.synat.application.repository.model;

/**
 * A content file of an element as the portal's repository facade reads it from the store.
 */
public class ElementContent extends pl.edu.sybeto.synat.logic.services.repository.model.ElementContent {

	/**
	 * Both spellings of each accessor read and write the same base-class fields.
	 */
	public String getContantType() {
		return getContentType();
	}

	public String getContantName() {
		return getContentName();
	}

	public void setContantType(String contentType) {
		setContentType(contentType);
	}

	public void setContantName(String contentName) {
		setContentName(contentName);
	}
}
