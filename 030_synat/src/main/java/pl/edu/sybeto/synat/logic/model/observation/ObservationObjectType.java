/*
 * Kinds of observed object; criteria and criteria queries are each typed by one.
 */
package pl.edu.sybeto.synat.logic.model.observation;

public enum ObservationObjectType {
    COLLECTION, JOURNAL, SEARCH_QUERY, PUBLICATION, USER
}
