package pl.edu.sybeto.synat.api.neo4j.people.model;

/**
 * Content whose contributors are given as identity documents.
 */
public class ContentIndexDocumentWithIdentities extends ContentIndexDocument<IdentityIndexDocument> {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public ContentIndexDocumentWithIdentities(String id, ContentType contentType) {
		super(id, contentType);
	}
}
