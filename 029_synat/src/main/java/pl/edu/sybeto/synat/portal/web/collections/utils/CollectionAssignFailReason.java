package pl.edu.sybeto.synat.portal.web.collections.utils;

/**
 * Reasons of failing when assigning publications to collections
 *
 *
 */
public enum CollectionAssignFailReason {

    /**
     * Only NOT_FAILED counts as success; every other value is a failure.
     */
    NOT_FAILED,
    ALREADY_ADDED
}
