package pl.edu.sybeto.synat.api.services.index.people.model;

import java.io.Serializable;

/**
 * Kind of similarity between contents; similarity types are told apart by their names.
 */
public interface SimilarityType extends Serializable {

    /**
     * Matches Enum.name(), so enum constants implement this with no extra code.
     */
    String name();
}
