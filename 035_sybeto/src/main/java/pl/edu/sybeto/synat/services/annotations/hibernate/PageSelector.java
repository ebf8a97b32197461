package pl.edu.sybeto.synat.services.annotations.hibernate;

/**
 * Which page of a paged listing to fetch, relative to a token's page.
 */
public enum PageSelector {
    FIRST, PREVIOUS, CURRENT, NEXT, LAST
}
