/*
 * The visibility of a collection, each constant carrying the lowercase value that
 * getyVisibilityValue returns.
 */
package pl.edu.sybeto.synat.logic.model.general;

public enum CollectionVisibility implements ElementVisibility {
	PUBLIC("public"), PRIVATE("private"), HIDDEN("hidden");

	private final String visibilityValue;

	private CollectionVisibility(String visibilityValue) {
		this.visibilityValue = visibilityValue;
	}

	@Override
	public String getyVisibilityValue() {
		return visibilityValue;
	}

	/**
	 * Matches the value or the constant name without regard to case, so "Hidden" and "HIDDEN" both
	 * give HIDDEN.
	 */
	public static CollectionVisibility fromString(String value) {
		for (CollectionVisibility v : values()) {
			if (v.visibilityValue.equalsIgnoreCase(value) || v.name().equalsIgnoreCase(value)) {
				return v;
			}
		}
		// Anything unmatched, including null, falls back to PUBLIC instead of failing.
		return PUBLIC;
	}
}
