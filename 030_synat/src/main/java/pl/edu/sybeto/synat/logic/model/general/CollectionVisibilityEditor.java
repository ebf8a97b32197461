/*
 * Converts between form text and CollectionVisibility.
 */
package pl.edu.sybeto.synat.logic.model.general;

public class CollectionVisibilityEditor extends java.beans.PropertyEditorSupport {
	@Override
	public void setAsText(String text) {
		// Null or empty text gives a null value; other text goes through fromString, so unknown
		// text becomes PUBLIC.
		setValue(text == null || text.isEmpty() ? null : CollectionVisibility.fromString(text));
	}

	@Override
	public String getAsText() {
		// A null value prints as an empty string. Otherwise it prints the lowercase value, so text
		// "PRIVATE" comes back as "private".
		return getValue() == null ? "" : ((CollectionVisibility) getValue()).getyVisibilityValue();
	}
}
