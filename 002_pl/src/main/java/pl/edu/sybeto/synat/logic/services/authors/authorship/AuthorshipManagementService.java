package pl.edu.sybeto.synat.logic.services.authors.authorship;

/**
 * Maintenance of authorships.
 */
public interface AuthorshipManagementService {

    /**
     * Moves all authorships and suggestions packages of one user id to another, e.g. from the
     * e-mail address an unregistered user was invited by to the id of the user's new profile.
     */
    void switchUserId(String oldUserId, String newUserId);
}
