package pl.edu.sybeto.synat.logic.index;

/** Names of the index fields that schemas and queries share. */
public class IndexSchemaFactoryUtils {
	private static final String SORT_FIELD_PREFIX = "sortfield_";

	private static final String ORIGINAL_IDENTIFIER_PREFIX = "externalIdentifiers___current___";

	private IndexSchemaFactoryUtils() {
	}

	/** The sortable copy of a field, for example "sortfield_name" for "name". */
	public static String getSortField(String fieldName) {
		return SORT_FIELD_PREFIX + fieldName;
	}

	/** The field holding the element's own identifiers of the given scheme as given. */
	public static String getSchemaOrginalIdentifier(String scheme) {
		// The scheme is appended unchanged, so "isbn" gives
		// "externalIdentifiers___current___isbn".
		return ORIGINAL_IDENTIFIER_PREFIX + scheme;
	}
}
