package pl.edu.sybeto.synat.api.services.usercatalog.model;

/**
 * Predefined flags used in user catalog.
 *
 */
public interface UserFlagsConstants {

    /**
     * Currently used flags for operation verifications.
     */
    String ACTIVE             = "ACTIVE";
    /**
     * Flag values are plain strings compared by text.
     */
    String INACTIVE           = "INACTIVE";
    String DELETED            = "DELETED";
    /**
     * Marks a user for removal, as distinct from DELETED.
     */
    String MARKED_TO_DELETE   = "MARKED_TO_DELETE";
}
