package pl.edu.sybeto.synat.portal.services.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.CriteriaQuery;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;

/**
 * Lookups the portal lists share: an indexed object by id, and the objects users observe most.
 */
public final class IndexLookup {

	private static final int CRITERIA_PAGE_SIZE = 500;

	private IndexLookup() {
	}

	/**
	 * @param builder the scheme and filters of the search; the id condition is added to it
	 * @return the indexed object of that id, or null
	 */
	public static MetadataSearchResult fetchById(PortalSearchService searchService, AdvancedSearchRequest.Builder builder, String id) {
		// The id condition is added to the caller's builder, so each call needs its own builder.
		AdvancedSearchRequest request = builder.addExpression("id", AdvancedSearchRequest.OPERATOR_EQUALS, "id", id).build();
		request.setProperty("cP", "1");
		request.setProperty("iPP", "1");
		List<MetadataSearchResult> results = searchService.search(request).getResults();
		// No match, or no result list at all, gives null.
		return results == null || results.isEmpty() ? null : results.get(0);
	}

	/**
	 * @return ids of the observed objects of the type, the most observed first
	 */
	public static List<String> mostObserved(ObservationService observationService, ObservationObjectType type) {
		final Map<String, Integer> counts = new HashMap<>();
		CriteriaQuery query = new CriteriaQuery();
		query.setObjectType(type);
		query.setPageSize(CRITERIA_PAGE_SIZE);
		// Pages count from 0, and reading stops on a short page or at the last of getTotalPages.
		// For example, 1200 criteria read pages 0 and 1 full and stop after page 2, which holds
		// 200.
		for (int pageNo = 0;; pageNo++) {
			query.setPageNo(pageNo);
			Page<ObservationCriterion> page = observationService.getCriteria(query);
			for (ObservationCriterion criterion : page.getResult()) {
				Integer count = counts.get(criterion.getObjectId());
				counts.put(criterion.getObjectId(), count == null ? 1 : count + 1);
			}
			if (page.getResult().size() < CRITERIA_PAGE_SIZE || pageNo + 1 >= page.getTotalPages()) {
				break;
			}
		}
		List<String> ids = new ArrayList<>(counts.keySet());
		// The most observed come first. Ties keep no fixed order, since the ids come from a
		// HashMap.
		Collections.sort(ids, (a, b) -> counts.get(b).compareTo(counts.get(a)));
		return ids;
	}
}
