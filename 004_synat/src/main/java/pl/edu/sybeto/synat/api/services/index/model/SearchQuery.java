package pl.edu.sybeto.synat.api.services.index.model;

import java.io.Serializable;

/**
 * A query run on an index; queries are serializable, so they can be sent and copied.
 */
public interface SearchQuery extends Serializable {
}
