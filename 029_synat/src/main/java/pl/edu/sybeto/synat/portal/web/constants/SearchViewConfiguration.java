package pl.edu.sybeto.synat.portal.web.constants;

/**
 * Configurations of the search page; the code is the "searchConf" request parameter.
 */
public enum SearchViewConfiguration {
	ALL("all"), AUTHOR_RESOURCE("authorResource"), SIMULATION("simulation");

	private final String code;

	private SearchViewConfiguration(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * @return the configuration of that code, or null when there is none
	 */
	public static SearchViewConfiguration fromCode(String code) {
		// All codes are non-null literals, so a null or unknown code returns null, and callers
		// must check for it.
		for (SearchViewConfiguration configuration : values()) {
			if (configuration.code.equals(code)) {
				return configuration;
			}
		}
		return null;
	}
}
