/*
 * Spring Batch filter step that passes a request on only when the user has no pending package of
 * the same type. Where processed packages exist, it also requires that recreation is enabled and
 * that the newest one is old enough. Both checks reuse one query, sorted newest first by date,
 * changing only the status set, and each dropped request is logged as a warning.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import com.google.common.collect.Sets;

import org.joda.time.DateTime;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.process.problem.ObjectType;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionsRequest;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipQueryService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageStatus;

/**
 * checks if suggestion can be generated
 * 
 * 
 */
public class SuggestionsRequestFilterNode implements ItemProcessor<SuggestionsRequest, SuggestionsRequest> {
	@Autowired
	private AuthorshipQueryService service;
	@Autowired
	private ProblemHandler problemHandler;
	/**
	 * When false, any processed package of the type blocks a new one permanently.
	 */
	private boolean recreateSuggestion = false;
	/**
	 * Minimum age in days of the newest processed package before a new one is generated; null
	 * means no age limit when recreation is on.
	 */
	private Integer recreateDays;

	@Override
	public SuggestionsRequest process(SuggestionsRequest item) throws Exception {
		SuggestionsPackageQuery query = new SuggestionsPackageQuery();
		UserProfile profile = item.getUserProfile();
		query.setUserId(profile.getId());
		query.setOrderBy("date");
		query.setSortDirection(SortOrder.Direction.DESCENDING);
		query.setType(item.getType().name());
		query.setStatuses(Sets.newHashSet(SuggestionsPackageStatus.SUGGESTED));
		Page<AuthorshipSuggestionsPackage> result = service.fetchSuggestionPackages(query);
		// Any pending package blocks generation, and the first one returned is named in the
		// warning.
		if (result.getTotalSize() > 0) {
			problemHandler.handleProblem(LogSeverity.WARN, ObjectType.SUGGESTIONS_PACKAGE,
					result.getResult().iterator().next().getId().toString(), "Suggestions package generation",
					"User: " + profile.getId() + " already has suggested package of type: " + item.getType());
			return null;
		}
		// The same query is reused, so the user, type and date ordering still apply.
		query.setStatuses(Sets.newHashSet(SuggestionsPackageStatus.PROCESSED));
		result = service.fetchSuggestionPackages(query);
		if (result.getTotalSize() > 0) {
			// The first result is the most recent one because of the descending date order.
			AuthorshipSuggestionsPackage suggestionsPackage = result.getResult().get(0);
			if (!recreateSuggestion) {
				problemHandler.handleProblem(LogSeverity.WARN, ObjectType.SUGGESTIONS_PACKAGE,
						suggestionsPackage.getId().toString(), "Suggestions package generation",
						"User: " + profile.getId() + " has already accepted package of type: " + item.getType());
				return null;
			} else {
				DateTime date = new DateTime(suggestionsPackage.getDate());
				DateTime now = new DateTime();
				// Example: with recreateDays 30, a package dated 10 days ago plus 30 days lies 20
				// days in the future, so the request is dropped; a package dated 40 days ago lets
				// the request pass.
				if (recreateDays != null && date.plusDays(recreateDays).isAfter(now)) {
					problemHandler.handleProblem(LogSeverity.WARN, ObjectType.SUGGESTIONS_PACKAGE,
							suggestionsPackage.getId().toString(), "Suggestions package generation",
							"User: " + profile.getId() + " has already accepted package of type: " + item.getType());
					return null;
				}
			}
		}
		return item;
	}

	public boolean isRecreateSuggestion() {
		return recreateSuggestion;
	}

	public void setRecreateSuggestion(boolean recreateSuggestion) {
		this.recreateSuggestion = recreateSuggestion;
	}

	public void setRecreateDays(Integer recreateDays) {
		this.recreateDays = recreateDays;
	}

	public Integer getRecreateDays() {
		return recreateDays;
	}
}
