/*
 * Value naming a content, the kind of its similarity to another content and how strong that
 * similarity is. All fields are final and set by the constructor; the strength is neither checked
 * nor bounded.
 */
package pl.edu.sybeto.synat.api.neo4j.people.model;

import java.io.Serializable;

/**
 * A content similar to another one, with the kind and strength of the similarity.
 */
public class SimilarContent implements Serializable {
    private static final long serialVersionUID = -1826848385453616262L;
    private final String contentId;
    private final SimilarityType<?> similarityType;
    private final double similarityStrength;

    public SimilarContent(String contentId, SimilarityType<?> similarityType, double similarityStrength) {
        this.contentId = contentId;
        this.similarityType = similarityType;
        this.similarityStrength = similarityStrength;
    }

    public String getContentId() {
        return contentId;
    }

    public SimilarityType<?> getSimilarityType() {
        return similarityType;
    }

    public double getSimilarityStrength() {
        return similarityStrength;
    }

    @Override
    public String toString() {
        // With the enum type, e.g. content "c1" at strength 0.5 gives "SimilarContent[c1,
        // WORDS_CLUSTERING, 0.5]".
        return "SimilarContent[" + contentId + ", " + similarityType + ", " + similarityStrength + "]";
    }
}
