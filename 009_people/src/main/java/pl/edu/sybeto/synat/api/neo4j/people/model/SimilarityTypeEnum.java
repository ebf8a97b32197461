package pl.edu.sybeto.synat.api.neo4j.people.model;

/**
 * The similarity types computed by the platform.
 */
public enum SimilarityTypeEnum implements SimilarityType<SimilarityTypeEnum> {
    /**
     * name() gives the constant name, so renaming the constant changes the stored type.
     */
    WORDS_CLUSTERING
}
