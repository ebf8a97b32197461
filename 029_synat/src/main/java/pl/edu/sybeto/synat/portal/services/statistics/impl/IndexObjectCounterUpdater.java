package pl.edu.sybeto.synat.portal.services.statistics.impl;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.services.statistics.ObjectCounterKeys;
import pl.edu.sybeto.synat.logic.services.statistics.ObjectCounterService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;

/**
 * Fills the object counters of the home page from the records: each counter of a level (the keys "resource:" + level
 * of ObjectCounterKeys: journals, books, articles) gets the number of the publication index's documents of that level.
 */
public class IndexObjectCounterUpdater {

	private static final String LEVEL_KEY_PREFIX = "resource:";

	private PortalSearchService portalSearchService;

	private ObjectCounterService objectCounterService;

	public void updateCounters() {
		for (ObjectCounterKeys key : ObjectCounterKeys.values()) {
			// Only the level keys are handled. For those, the text after "resource:" is the level
			// value searched.
			if (key.getFullName().startsWith(LEVEL_KEY_PREFIX)) {
				String level = key.getFullName().substring(LEVEL_KEY_PREFIX.length());
				// There is a separate request per level, each with a single level condition.
				AdvancedSearchRequest request = new AdvancedSearchRequest.Builder().scheme(SearchTypes.RESOURCE)
						.addExpression("level", AdvancedSearchRequest.OPERATOR_EQUALS, "level", level).build();
				request.setProperty("cP", "1");
				request.setProperty("iPP", "1");
				// Only getCount of the search is used, and the results are not read.
				objectCounterService.putValue(key.getFullName(), portalSearchService.search(request).getCount());
			}
		}
	}

	@Required
	public void setPortalSearchService(PortalSearchService portalSearchService) {
		this.portalSearchService = portalSearchService;
	}

	@Required
	public void setObjectCounterService(ObjectCounterService objectCounterService) {
		this.objectCounterService = objectCounterService;
	}
}
