package pl.edu.sybeto.synat.api.neo4j.people.model;

import java.io.Serializable;

/**
 * Kind of similarity between contents.
 * 
 * @param <T> type of the similarity kind itself
 */
public interface SimilarityType<T extends SimilarityType<T>> extends Serializable {

	/**
	 * The self-type bound lets enums implement this, taking name() from Enum.
	 */
	String name();
}
