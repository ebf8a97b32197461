/*
 * Carries one content to the people index: its id, its ContentType, the identity ids of its
 * contributors, a flag telling whether that list is complete, and a version. The id, the type and
 * the flag are fixed at construction. The contributors and the version are set through setters
 * that return this, so a document can be built in one chained expression.
 */
package pl.edu.sybeto.synat.api.services.index.people.model;

/**
 * Content (e.g. a publication) with the identities of its contributors. When the contributor list
 * is complete, contributors not on it are detached from the content.
 */
public class ContentIndexDocument implements PeopleIndexDocument {
    private static final long serialVersionUID = -7460082002813484713L;
    private final String id;
    private final ContentType contentType;
    private final boolean contributorIdsComplete;
    /**
     * Starts as an empty array, not null, so a content whose contributors are never set reads as
     * having none.
     */
    private String[] contributorIdentityIds = new String[0];
    /**
     * Null until setVersion is called.
     */
    private Integer version;

    public ContentIndexDocument(String id, ContentType contentType) {
        // A content built without the flag is taken to have a complete contributor list.
        this(id, contentType, true);
    }

    public ContentIndexDocument(String id, ContentType contentType, boolean contributorIdsComplete) {
        this.id = id;
        this.contentType = contentType;
        this.contributorIdsComplete = contributorIdsComplete;
    }

    @Override
    public String getId() {
        return id;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public boolean isContributorIdsComplete() {
        return contributorIdsComplete;
    }

    public String[] getContributorIdentityIds() {
        return contributorIdentityIds;
    }

    public ContentIndexDocument setContributorIdentityIds(String[] contributorIdentityIds) {
        // Stores the caller's array itself, without a copy.
        this.contributorIdentityIds = contributorIdentityIds;
        return this;
    }

    @Override
    public Integer getVersion() {
        return version;
    }

    public ContentIndexDocument setVersion(Integer version) {
        this.version = version;
        return this;
    }
}
