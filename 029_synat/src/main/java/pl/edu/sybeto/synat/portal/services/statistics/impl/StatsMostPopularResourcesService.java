/*
 * Turns the usage ranking of a statistic type and period into index entries. The ranked ids from
 * the stats service are walked in order, and each id is looked up in the resource index with a
 * public-visibility condition. Hits are kept until maxResults are found, and misses are skipped.
 * The result therefore keeps the ranking's order and may be shorter than maxResults.
 */
package pl.edu.sybeto.synat.portal.services.statistics.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationStatistic;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationsStatsService;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticPeriod;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.statistics.IndexLookup;
import pl.edu.sybeto.synat.portal.services.statistics.MostPopularResourcesService;
import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;

/**
 * The most used resources after the last imported usage statistics, as the index shows them;
 * resources the index does not hold (or not publicly) are passed over.
 */
public class StatsMostPopularResourcesService implements MostPopularResourcesService<MetadataSearchResult> {

	private PublicationsStatsService publicationsStatsService;

	private PortalSearchService portalSearchService;

	/**
	 * Upper bound on the returned list; zero or a negative value makes the loop stop at once and
	 * return an empty list.
	 */
	private int maxResults = 4;

	@Override
	public List<MetadataSearchResult> fetchMostPopularResources(StatisticType type, StatisticPeriod period) {
		List<MetadataSearchResult> results = new ArrayList<>();
		for (PublicationStatistic statistic : publicationsStatsService.getLastStatistics(type, period)) {
			// The check runs before each lookup, so no index search is made once the list is full.
			if (results.size() >= maxResults) {
				break;
			}
			// A new builder is needed for every id, because fetchById adds the id condition to the
			// builder it gets; a shared one would pile up one id condition per statistic.
			AdvancedSearchRequest.Builder builder = new AdvancedSearchRequest.Builder().scheme(SearchTypes.RESOURCE)
					.addExpression("visibility", AdvancedSearchRequest.OPERATOR_EQUALS, "visibility", ResourceVisibility.PUBLIC.getyVisibilityValue());
			MetadataSearchResult result = IndexLookup.fetchById(portalSearchService, builder, statistic.getId());
			// A null result means the id is not in the index as a public resource, so it is
			// skipped; e.g. with 10 statistics of which only 3 are public in the index, 3 results
			// come back.
			if (result != null) {
				results.add(result);
			}
		}
		return results;
	}

	@Required
	public void setPublicationsStatsService(PublicationsStatsService publicationsStatsService) {
		this.publicationsStatsService = publicationsStatsService;
	}

	@Required
	public void setPortalSearchService(PortalSearchService portalSearchService) {
		this.portalSearchService = portalSearchService;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}
}
