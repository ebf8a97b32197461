/*
 * Property editor that maps text to ResourceVisibility through fromString. Null or empty text
 * gives null, and a null value prints as empty text.
 */
package pl.edu.sybeto.synat.logic.model.general;

public class ResourceVisibilityEditor extends java.beans.PropertyEditorSupport {
	@Override
	public void setAsText(String text) {
		setValue(text == null || text.isEmpty() ? null : ResourceVisibility.fromString(text));
	}

	@Override
	public String getAsText() {
		return getValue() == null ? "" : ((ResourceVisibility) getValue()).getyVisibilityValue();
	}
}
