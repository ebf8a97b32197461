/*
 * Kinds of event behind observation notifications; NotificationQuery can filter on one of them.
 */
package pl.edu.sybeto.synat.logic.model.observation;

public enum ObservationNotificationType {
    PUBLICATION_CONTENT_ADDED, USER_PUBLICATION_ADDED, COLLECTION_CONTENT_ADDED, JOURNAL_PUBLICATION_CREATED, SEARCH_QUERY_NEW_RESULT, AUTHORSHIP_SUGGESTED, AUTHORSHIP_PROCESSED, AUTHORSHIP_REQUESTED, IMPORT_PUBLICATION_COMPLETED
}
