/*
 * Filters a user's generated authorship suggestions against authorships already recorded for the
 * same document and author position. Each suggestion is kept when no authorship exists or when the
 * existing one is not held by that user and has a cancelled, conflicted, refused or removed
 * status; rejections are reported as warnings. A null result drops the item when no suggestions
 * remain.
 */
package pl.edu.sybeto.synat.content.coansys.importer.authorship;

import java.util.Collection;
import java.util.Iterator;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.services.common.PageIterable;
import pl.edu.sybeto.synat.api.services.common.QueryPageIterable;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.content.authors.authorship.model.GeneratedSuggestions;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;

public class FilterSuggestionsNode implements ItemProcessor<GeneratedSuggestions, GeneratedSuggestions> {

    @Autowired
    private AuthorshipService authorshipService;

    @Autowired
    private ProblemHandler problemHandler;

    @Override
    public GeneratedSuggestions process(GeneratedSuggestions item) throws Exception {
	String userId = item.getUserId();
	Collection<AuthorshipSuggestion> filteredSuggestions = item.getSuggestions().stream().filter(s -> {
	    AuthorshipQuery query = new AuthorshipQuery();
	    query.setDocumentId(s.getDocumentId());
	    query.setAuthorNo(s.getAuthorNo());
	    // Only the first authorship returned for the query is examined; with none at all the
	    // suggestion is kept.
	    PageIterable<Authorship> authorships = new QueryPageIterable<Authorship>(query, q -> authorshipService.fetchAuthorships(q));
	    Iterator iterator = authorships.iterator();
	    if (iterator.hasNext()) {
		Authorship authorship = (Authorship) iterator.next();
		return isAuthroshipApplicable(userId, s, authorship);
	    }
	    return true;

	}).collect(Collectors.toList());
	// Returning null filters the whole item out of the batch rather than passing on an empty
	// suggestion list.
	if (filteredSuggestions.isEmpty()) {
	    return null;
	}
	item.setSuggestions(filteredSuggestions);
	return item;
    }

    private boolean isAuthroshipApplicable(String userId, AuthorshipSuggestion s, Authorship authorship) {
	// A suggestion for a position the same user already holds is redundant, so it is rejected
	// regardless of status.
	if (StringUtils.equals(authorship.getUserId(), userId)) {
	    problemHandler.handleProblem(LogSeverity.WARN, s.getDocumentId(), "AUTHORSHIP", "Author has authorship: " + authorship);
	    return false;
	}
	// Only these four statuses leave the position open; any other status, such as an assignment to
	// a different user, counts as a conflict and rejects the suggestion.
	switch (authorship.getStatus()) {
	case CANCELLED:
	case CONFLICTED:
	case REFUSED:
	case REMOVED:
	    return true;
	default:
	    problemHandler.handleProblem(LogSeverity.WARN, s.getDocumentId(), "AUTHORSHIP", "There is conflictig authorship: " + authorship);
	    return false;
	}
    }

}
