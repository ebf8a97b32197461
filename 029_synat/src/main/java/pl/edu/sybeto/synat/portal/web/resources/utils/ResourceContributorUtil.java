package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.util.EnumSet;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.general.ResourceContributorRole;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;

/**
 * Contributors of the resource forms: their roles in the bwmeta model and their pending
 * authorship suggestions.
 */
public class ResourceContributorUtil {

    private AuthorshipService authorshipService;

    /**
     * @param formRole the name of a {@link ResourceContributorRole}, as the form lists contributors
     * @return the contributor role of the bwmeta model ("author", "editor", "reviewer")
     */
    public String getYContributorRole(String formRole) {
        // Case does not matter: "author" or "Author" gives AUTHOR and then "author". The English
        // locale keeps the case mapping the same under every default locale. An unknown name
        // throws IllegalArgumentException.
        return ResourceContributorRole.valueOf(formRole.toUpperCase(Locale.ENGLISH)).name().toLowerCase(Locale.ENGLISH);
    }

    /**
     * @return whether the contributor of the resource has an authorship suggested to some user and
     *         not answered yet
     */
    public boolean fetchHasSuggestions(String resourceId, Integer contributorId) {
        AuthorshipQuery query = new AuthorshipQuery();
        query.setDocumentId(resourceId);
        query.setAuthorNo(contributorId);
        // Only suggestions not answered yet count; accepted or rejected authorships do not.
        query.setStatuses(EnumSet.of(AuthorshipStatus.SUGGESTED));
        // The total counts matches across all pages, not just the first.
        return authorshipService.fetchAuthorships(query).getTotalElements() > 0;
    }

    @Required
    public void setAuthorshipService(AuthorshipService authorshipService) {
        this.authorshipService = authorshipService;
    }
}
