/*
 * Visibility constants, each carrying a lowercase string value.
 */
package pl.edu.sybeto.synat.logic.model.general;

public enum ResourceVisibility implements ElementVisibility {
	PUBLIC("public"), PRIVATE("private");

	private final String visibilityValue;

	private ResourceVisibility(String visibilityValue) {
		this.visibilityValue = visibilityValue;
	}

	@Override
	public String getyVisibilityValue() {
		return visibilityValue;
	}

	/**
	 * Matches either the string value or the constant name, ignoring case, so "Private" or
	 * "PRIVATE" gives PRIVATE. Null or unknown input falls back to PUBLIC.
	 */
	public static ResourceVisibility fromString(String value) {
		for (ResourceVisibility v : values()) {
			if (v.visibilityValue.equalsIgnoreCase(value) || v.name().equalsIgnoreCase(value)) {
				return v;
			}
		}
		return PUBLIC;
	}
}
