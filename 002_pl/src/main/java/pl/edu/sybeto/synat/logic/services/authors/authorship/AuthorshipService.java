package pl.edu.sybeto.synat.logic.services.authors.authorship;

import pl.edu.sybeto.synat.api.services.Service;

import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipResult;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;

/**
 * Authorships of document authors by users: requests, confirmation, refusal, removal and
 * suggestions. Each change is logged with the acting user and a note.
 */
public interface AuthorshipService extends AuthorshipQueryService, AuthorshipSuggestionsService,
        AuthorshipManagementService, Service {

    /**
     * The implementation passes the same version string to ServiceBase as a separate literal, so
     * change both together.
     */
    String SERVICE_VERSION = "1.0.0";

    /**
     * Asks for the user's authorship of an author of a document. The new authorship is REQUESTED,
     * or CONFLICTED (reason ASSIGNED_TO_OTHER_USER) when the author is assigned to another user.
     * When the user already holds or asked for the author, nothing is stored and the existing
     * authorship is returned with reason ALREADY_REQUESTED.
     */
    AuthorshipResult<Authorship> requestAuthorship(String userId, String documentId, Integer authorNo,
            String authorName, String authorRole, String note);

    /**
     * Assigns a requested (or conflicted) authorship.
     */
    Authorship confirmAuthorship(String userId, String note, Long authorshipId);

    /**
     * Sets the authorship REFUSED; the implementation applies this whatever its current state and
     * checks no other authorships.
     */
    Authorship refuseAuthorship(String userId, String note, Long authorshipId);

    /**
     * Assigns the authorship whatever its state; other users' authorships of the same author are
     * removed.
     */
    Authorship forceAuthorship(String userId, String note, Long authorshipId);

    /**
     * Removes the authorship (REMOVED when it was assigned, otherwise CANCELLED).
     */
    Authorship requestRemoveAuthorship(String userId, Long authorshipId, String note);

    /**
     * Like {@link #requestRemoveAuthorship(String, Long, String)}; with assignedOnly the authorship
     * must still be ASSIGNED, otherwise AuthorshipConcurrencyException is thrown.
     */
    Authorship requestRemoveAuthorship(String userId, Long authorshipId, String note, boolean assignedOnly);

    /**
     * Ends every active authorship of the author of the document (e.g. when the author was changed
     * or removed from the document). AuthorshipConcurrencyException when one was changed meanwhile.
     */
    void removeAuthorshipAuthor(String userId, String documentId, Integer authorNo, String note);

    /**
     * Applies the user's answer to a package: its authorships set to REQUESTED are requested (with
     * the author number and name given), all other suggestions are refused. The package becomes
     * PROCESSED.
     */
    AuthorshipSuggestionsPackage processSuggestionsPackage(String userId, AuthorshipSuggestionsPackage suggestionsPackage);
}
