package pl.edu.sybeto.synat.api.neo4j.people.model;

/**
 * Content whose contributors are given by the ids of their identities.
 */
public class ContentIndexDocumentWithRelations extends ContentIndexDocument<String> {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public ContentIndexDocumentWithRelations(String id, ContentType contentType) {
		super(id, contentType);
	}
}
