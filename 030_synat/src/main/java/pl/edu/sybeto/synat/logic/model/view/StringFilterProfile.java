package pl.edu.sybeto.synat.logic.model.view;

public enum StringFilterProfile {
	DEFAULT, SEARCH, NO_FILTER;

	/** The constant of the given name, or the default one for an unknown name. */
	public static StringFilterProfile valueOf(String name, StringFilterProfile defaultProfile) {
		// Matching is exact and case-sensitive, so a null name also gets the default.
		for (StringFilterProfile p : values()) {
			if (p.name().equals(name)) {
				return p;
			}
		}
		return defaultProfile;
	}
}
