package pl.edu.sybeto.synat.api.services.index.people.model;

import java.io.Serializable;

/**
 * A document of the people index; the version tells which import of the index it belongs to.
 */
public interface PeopleIndexDocument extends Serializable {

    String getId();

    /**
     * May be null when no version was given.
     */
    Integer getVersion();
}
