package pl.edu.sybeto.synat.portal.web.constants;

/**
 * Kinds of searches; the code names the search scheme and appears in URLs (see {@link SearchTypes}).
 */
public enum SearchType {
	/**
	 * Codes must stay distinct, because fromCode returns the first type whose code matches.
	 */
	ALL(SearchTypes.ALL), RESOURCE(SearchTypes.RESOURCE), JOURNAL(SearchTypes.JOURNAL), JOURNALS(SearchTypes.JOURNALS), SERIES("series"), PERSON(SearchTypes.PERSON), PERSON_RESOURCE(
			SearchTypes.PERSON_RESOURCE), COLLECTION(SearchTypes.COLLECTION), COLLECTION_CONTENT(SearchTypes.COLLECTION_CONTENT), TO_READ(SearchTypes.TO_READ), GROUP(
			SearchTypes.GROUP), DISCUSSION(SearchTypes.DISCUSSION), DISCIPLINE_RESOURCE(SearchTypes.DISCIPLINE_RESOURCE), DISCIPLINE_COLLECTION(
			SearchTypes.DISCIPLINE_COLLECTION);

	private final String code;

	private SearchType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * @throws IllegalArgumentException when no search type has that code
	 */
	public static SearchType fromCode(String code) {
		// An exact, case-sensitive comparison over all types; there is no fallback type.
		for (SearchType type : values()) {
			if (type.code.equals(code)) {
				return type;
			}
		}
		throw new IllegalArgumentException("Unknown search type " + code);
	}
}
