package pl.edu.sybeto.synat.api.services.index.people.query;

import pl.edu.sybeto.synat.api.services.index.people.model.SimilarityType;

/**
 * Searches the contents similar to the given one, optionally only by one kind of similarity and
 * with at least the given strength.
 */
public class SearchSimilarContentQuery extends AbstractPageableQuery {
    private static final long serialVersionUID = -5766361425066718640L;
    /**
     * The page number and size come from AbstractPageableQuery, page 0 of 10 by default.
     */
    private final String sourceContentId;
    private SimilarityType similarityType;
    /**
     * Boxed, so that null can stand for no lower bound, which a primitive double could not.
     */
    private Double minimumStrength;

    public SearchSimilarContentQuery(String sourceContentId) {
        this.sourceContentId = sourceContentId;
    }

    public String getSourceContentId() {
        return sourceContentId;
    }

    /**
     * @return kind of similarity, null for all
     */
    public SimilarityType getSimilarityType() {
        return similarityType;
    }

    public void setSimilarityType(SimilarityType similarityType) {
        this.similarityType = similarityType;
    }

    /**
     * @return least strength of similarity, null for any
     */
    public Double getMinimumStrength() {
        return minimumStrength;
    }

    public void setMinimumStrength(Double minimumStrength) {
        this.minimumStrength = minimumStrength;
    }
}
