package pl.edu.sybeto.synat.logic.services.authors.authorship;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageQuery;

/**
 * Reads authorships and suggestions packages.
 */
public interface AuthorshipQueryService {

    /**
     * @return the authorship, or null when there is none of this id
     */
    Authorship fetchAuthorship(Long authorshipId);

    /**
     * Returns one page of authorships matching the query; the page number and size come from the
     * query itself.
     */
    Page<Authorship> fetchAuthorships(AuthorshipQuery query);

    /**
     * @return the package, or null when there is none of this id
     */
    AuthorshipSuggestionsPackage fetchSuggestionPackage(Long packageId);

    /**
     * Returns one page of packages matching the query, paged from the query as for authorships.
     */
    Page<AuthorshipSuggestionsPackage> fetchSuggestionPackages(SuggestionsPackageQuery query);
}
