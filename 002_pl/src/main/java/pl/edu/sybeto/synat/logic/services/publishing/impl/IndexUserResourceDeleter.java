/*
 * Finds, through the full-text index, the resources whose creator field is the given user and
 * whose visibility is hidden or private. For each hit it drops the user's observation criteria on
 * it, then removes it through the publishing service. Searches run page by page, and the running
 * count of removals doubles as the offset of the next page. All three collaborators are injected
 * by setters and are not checked, so a missing one fails on first use.
 */
package pl.edu.sybeto.synat.logic.services.publishing.impl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.publishing.PublishingService;

/**
 * Removes the hidden and private resources a user created (found in the index), and the user's
 * observations of them.
 */
public class IndexUserResourceDeleter {

	private static final Logger LOGGER = LoggerFactory.getLogger(IndexUserResourceDeleter.class);

	/**
	 * A full page is the only signal that more hits may follow.
	 */
	private static final int PAGE_SIZE = 1024;

	private FulltextIndexService indexService;

	private PublishingService<?> publishingService;

	private ObservationService observationService;

	/** Gives the number of resources removed. */
	public int deleteUserResources(String userId) {
		// Counts removals and is also passed as the offset of each search: after a first page of
		// 1024 hits, the next query starts at 1024.
		int removed = 0;
		List<FulltextSearchResult> results;
		// the user id is matched as it is, not parsed (a leading "-" would exclude it)
		FieldCriterion creator = new FieldCriterion("userUid___CREATOR", userId, SearchOperator.AND);
		creator.setParseFlag(false);
		do {
			results = indexService.performSearch(new FulltextSearchQuery(removed, PAGE_SIZE, new ResultsFormat(),
					new BooleanCriterion(SearchOperator.AND, new FieldCriterion("visibility", "hidden", SearchOperator.OR),
							new FieldCriterion("visibility", "private", SearchOperator.OR)),
					creator)).getResults();
			// An empty page leaves the loop at once, so a user with no matching resources gets 0
			// after a single search.
			for (FulltextSearchResult result : results) {
				LOGGER.debug("Removing resource {} of user {}", result.getDocId(), userId);
				// Criteria go first, keyed by the user and the document id; if either call throws,
				// the exception leaves the method and that resource is not counted.
				observationService.removeCriteriaByObjectId(userId, result.getDocId());
				publishingService.removeElement(result.getDocId());
				removed++;
			}
		} while (results.size() == PAGE_SIZE);
		return removed;
	}

	public void setIndexService(FulltextIndexService indexService) {
		this.indexService = indexService;
	}

	public void setPublishingService(PublishingService<?> publishingService) {
		this.publishingService = publishingService;
	}

	public void setObservationService(ObservationService observationService) {
		this.observationService = observationService;
	}
}
