package pl.edu.sybeto.synat.api.services.index.model;

import java.io.Serializable;

/**
 * A result of a search in an index.
 */
public interface SearchResult extends Serializable {
}
