package pl.edu.sybeto.synat.api.services.index.people.model;

/**
 * The similarity types computed by the platform.
 */
public enum SimilarityTypeEnum implements SimilarityType {
    /**
     * Renaming this constant changes its name(), which identifies the type.
     */
    WORDS_CLUSTERING
}
