package pl.edu.sybeto.synat.api.services.index.relations.query;

/**
 * Fetches the ancestors of a publication, in all hierarchies or in one, optionally only those on
 * the given levels.
 */
public class FetchAllAncestorsQuery extends AbstractLimitableQuery {
    private static final long serialVersionUID = -6640565211104653093L;
    private final String publicationId;
    private final String hierarchyId;
    private final String[] expectedAncestorLevels;

    public FetchAllAncestorsQuery(String publicationId, RelationDataType... retrievedData) {
        // Passes a null hierarchy and an empty level list, so ancestors are fetched in all
        // hierarchies and on all levels.
        this(publicationId, null, retrievedData, new String[0]);
    }

    public FetchAllAncestorsQuery(String publicationId, String hierarchyId, RelationDataType[] retrievedData) {
        this(publicationId, hierarchyId, retrievedData, new String[0]);
    }

    /**
     * The level array is stored and returned as given, not copied. A null retrievedData becomes an
     * empty array in RelationIndexQuery.
     */
    public FetchAllAncestorsQuery(String publicationId, String hierarchyId, RelationDataType[] retrievedData,
            String[] expectedAncestorLevels) {
        super(retrievedData);
        this.publicationId = publicationId;
        this.hierarchyId = hierarchyId;
        this.expectedAncestorLevels = expectedAncestorLevels;
    }

    public String getPublicationId() {
        return publicationId;
    }

    /**
     * @return the hierarchy searched, null for all
     */
    public String getHierarchyId() {
        return hierarchyId;
    }

    /**
     * @return the levels of the ancestors wanted, empty for all
     */
    public String[] getExpectedAncestorLevels() {
        return expectedAncestorLevels;
    }
}
