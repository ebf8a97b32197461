/*
 * Fills the journal lists of the main page. The random and recent lists run an advanced search
 * over the journals scheme, limited to public elements of journal level. The popular list comes
 * from the most popular resources service for journals over StatisticPeriod.ALL. All three lists
 * are turned into brief element data in the same way.
 */
package pl.edu.sybeto.synat.portal.services.journal.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.constants.YaddaIdConstants;
import pl.edu.sybeto.synat.logic.index.FieldUtils;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticPeriod;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;
import pl.edu.sybeto.synat.portal.services.journal.ListJournalService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.statistics.MostPopularResourcesService;
import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;

/**
 * Journals of the index (public, journal level); the popular ones after the usage statistics.
 */
public class IndexListJournalService implements ListJournalService {

	private PortalSearchService portalSearchService;

	private MostPopularResourcesService<MetadataSearchResult> mostPopularResourcesService;

	/**
	 * Limits the random and recent lists only; the popular list is not cut here.
	 */
	private int maxResults = 4;

	@Override
	public List<BriefElementData> getMostPopularJournals() {
		return briefData(mostPopularResourcesService.fetchMostPopularResources(StatisticType.JOURNAL, StatisticPeriod.ALL));
	}

	@Override
	public List<BriefElementData> getRandomJournals() {
		return search(FieldUtils.getNameOfFieldRandom(), true);
	}

	@Override
	public List<BriefElementData> getRecentJournals() {
		// Sorted descending on creation time, so the newest journals come first.
		return search("date___creationTimestamp", false);
	}

	private List<BriefElementData> search(String order, boolean ascending) {
		AdvancedSearchRequest request = new AdvancedSearchRequest.Builder().scheme(SearchTypes.JOURNALS)
				.addExpression("level", AdvancedSearchRequest.OPERATOR_EQUALS, "level", YaddaIdConstants.ID_LEVEL_JOURNAL_JOURNAL)
				.addExpression("visibility", AdvancedSearchRequest.OPERATOR_EQUALS, "visibility", ResourceVisibility.PUBLIC.getyVisibilityValue())
				.orderBy(order).orderAscending(ascending).build();
		request.setProperty("cP", "1");
		// maxResults goes in as its decimal string, and cP is always "1".
		request.setProperty("iPP", String.valueOf(maxResults));
		return briefData(portalSearchService.search(request).getResults());
	}

	private static List<BriefElementData> briefData(List<MetadataSearchResult> results) {
		List<BriefElementData> journals = new ArrayList<>();
		// Null results give an empty list, and results whose brief data is null are skipped.
		if (results != null) {
			for (MetadataSearchResult result : results) {
				// The value added comes from a second call to asBriefData, not from the one that
				// was checked.
				if (result.asBriefData() != null) {
					journals.add(result.asBriefData());
				}
			}
		}
		return journals;
	}

	@Required
	public void setPortalSearchService(PortalSearchService portalSearchService) {
		this.portalSearchService = portalSearchService;
	}

	@Required
	public void setMostPopularResourcesService(MostPopularResourcesService<MetadataSearchResult> mostPopularResourcesService) {
		this.mostPopularResourcesService = mostPopularResourcesService;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}
}
