/*
 * Decides whether an authorship claim, which links a user to a numbered contributor in a
 * document's metadata, can be accepted, and returns a ValidationInfo holding a verdict and a
 * message. Checks run in a fixed order: an assigned number, the contributor lookup, the forced
 * flag, the name, the role, any existing identity, and finally a scan for the same user already
 * holding that role. The first failing check returns, so each later check can assume the earlier
 * ones passed.
 */
package pl.edu.sybeto.synat.services.process.index.node.authorship.validator;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;

public class AuthorshipDocumentValidator {

    public ValidationInfo validate(Document document, Authorship authorship) {
        // The metadata must be a YElement, or this cast throws ClassCastException before any check
        // runs.
        YElement element = (YElement) document.getMetadata();

        if (authorship.getAuthorNoInDocument() == null) {
            return new ValidationInfo(false, "Authorship doesn't have assigned author. Id: " + authorship.getId());
        }

        YContributor contributor = BwmetaContributorUtils.getContributorById(authorship.getAuthorNoInDocument(), element);
        if (contributor == null) {
            return new ValidationInfo(false, "There is no contributor with id: " + authorship.getAuthorNoInDocument());
        }
        
        // A forced claim needs only an existing contributor and skips the name, role and identity
        // checks.
        if (authorship.isForced()){
            return new ValidationInfo(true, "");
        }

        if (!hasName(authorship, contributor)) {
            String message = "Name mismatch. Author with no: " + authorship.getAuthorNoInDocument() + " in document: " + authorship.getDocumentId()
                    + " doesn't have name: " + authorship.getAuthorNameInDocument();
            return new ValidationInfo(false, message);
        }

        // As in the scan below, a missing role is read as "author" here. A null role also matches
        // a null requested role.
        String contributorRole = contributor.getRole() != null ? contributor.getRole() : "author";
        if (!StringUtils.equals(contributor.getRole(), authorship.getAuthorRole())
                && !StringUtils.equals(contributorRole, authorship.getAuthorRole())) {
            String message = "Role mismatch. Author with no: " + authorship.getAuthorNoInDocument() + " in document: " + authorship.getDocumentId()
                    + " doesn't have role: " + authorship.getAuthorRole();
            return new ValidationInfo(false, message);
        }

        String id = BwmetaContributorUtils.getContributorIdentity(contributor);
        // A contributor that already has an identity ends validation here, so the duplicate scan
        // below runs only for contributors without one.
        if (StringUtils.isNotBlank(id)) {
            return processExistingIdentifier(authorship, id);
        }

        // Every contributor is scanned, including the target. For example, if user u1 is linked to
        // another contributor with no role and the requested role is "author", the claim is
        // rejected.
        for (YContributor yContributor : element.getContributors()) {
            String identity = BwmetaContributorUtils.getContributorIdentity(yContributor);
            // contributors without a role are treated as authors
            String role = yContributor.getRole() != null ? yContributor.getRole() : "author";

            if (StringUtils.equals(identity, authorship.getUserId()) && StringUtils.equals(role, authorship.getAuthorRole())) {
                String message = "User with id: " + authorship.getUserId() + " is already assigned in document: " + authorship.getDocumentId() + " with role: "
                        + authorship.getAuthorRole() + " as " + YModelUtils.getDefaultContributor(yContributor);
                return new ValidationInfo(false, message);
            }
        }

        return new ValidationInfo(true, "");
    }

    private ValidationInfo processExistingIdentifier(Authorship authorship, String identity) {
        // The user id must be non-null here, or this call throws NullPointerException.
        if (!authorship.getUserId().equals(identity)) {
            String message = "Author with no: " + authorship.getAuthorNoInDocument() + " in document: " + authorship.getDocumentId()
                    + " is already assigned to different user" + identity;
            return new ValidationInfo(false, message);
        } else {
            String message = "Author with no: " + authorship.getAuthorNoInDocument() + " in document: " + authorship.getDocumentId()
                    + " is already assigned to same user";
            // Unlike the two-argument success results elsewhere, this valid result passes a second
            // true flag, marking a repeat assignment to the same user.
            return new ValidationInfo(true, true, message);
        }

    }

    private boolean hasName(Authorship authorship, YContributor contributor) {
        String defaultName = YModelUtils.getDefaultContributor(contributor);

        // The default contributor name is tried first, and a null requested name matches only a
        // null default name.
        if (StringUtils.equals(defaultName, authorship.getAuthorNameInDocument())) {
            return true;
        }

        boolean nameFound = false;
        for (YName name : contributor.getNames()) {
            // Alternative names need an exact, case-sensitive match, and a name with null text
            // throws NullPointerException.
            if (name.getText().equals(authorship.getAuthorNameInDocument())) {
                nameFound = true;
                break;
            }
        }
        return nameFound;
    }
}
