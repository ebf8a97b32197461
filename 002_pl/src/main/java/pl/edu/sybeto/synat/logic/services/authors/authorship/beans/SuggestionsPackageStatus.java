package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

/**
 * States of a suggestions package: SUGGESTED until the user answers it, then PROCESSED; CANCELLED
 * when all its suggestions were withdrawn.
 */
public enum SuggestionsPackageStatus {
    /**
     * PROCESSED and CANCELLED are final: the package no longer awaits an answer.
     */
    SUGGESTED, PROCESSED, CANCELLED
}
