package pl.edu.sybeto.synat.logic.services.collection;

/**
 * The role of a user in a collection.
 */
public enum CollectionRole {
    /**
     * CollectionUser stores these as their name() strings.
     */
    CREATOR, EDITOR
}
