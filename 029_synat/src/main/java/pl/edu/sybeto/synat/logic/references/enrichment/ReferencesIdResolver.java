package pl.edu.sybeto.synat.logic.references.enrichment;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.common.ui.search.SearchRequestProperties;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;

/**
 * Finds the indexed publication a parsed reference names by an identifier: the DOI of the
 * reference (with or without a "doi:" or resolver URL prefix), looked up among the identifiers
 * of the indexed resources.
 */
public class ReferencesIdResolver implements InitializingBean {

	private static final String DOI_FIELD = "doi";

	private static final String IDENTIFIERS_FIELD = "indexedExternalIdentifiers___any";

	private static final String[] DOI_PREFIXES = { "doi:", "https://doi.org/", "http://doi.org/", "http://dx.doi.org/",
			"https://dx.doi.org/" };

	private PortalSearchService portalSearchService;

	/**
	 * @return the id of the publication, or null when the reference has no DOI or no indexed
	 *         resource has it
	 */
	public String resolveId(BibEntry entry) {
		String doi = StringUtils.trimToNull(entry.getFirstFieldValue(DOI_FIELD));
		if (doi == null) {
			return null;
		}
		for (String prefix : DOI_PREFIXES) {
			if (StringUtils.startsWithIgnoreCase(doi, prefix)) {
				doi = doi.substring(prefix.length());
			}
		}
		AdvancedSearchRequest request = new AdvancedSearchRequest.Builder().scheme(SearchType.RESOURCE.getCode()).build();
		// An equality filter, so the stripped DOI must match a stored identifier exactly.
		request.addField("identifier", new AdvancedFieldCondition(IDENTIFIERS_FIELD, doi, AdvancedSearchRequest.OPERATOR_EQUALS,
				AdvancedFieldConditionType.FILTER));
		request.setProperty(SearchRequestProperties.CURRENT_PAGE, "1");
		// One hit is enough. Only the first result is read.
		request.setProperty(SearchRequestProperties.ITEMS_PER_PAGE, "1");
		// Facets are off because only the id of the hit is used.
		request.setProperty(SearchRequestProperties.FORCE_FACET_DISABLED, String.valueOf(true));
		MetadataSearchResults results = portalSearchService.search(request);
		// A null result list counts as no match.
		return results.getResults() == null || results.getResults().isEmpty() ? null : results.getResults().get(0).getId().getRawData();
	}

	public void setPortalSearchService(PortalSearchService portalSearchService) {
		this.portalSearchService = portalSearchService;
	}

	@Override
	public void afterPropertiesSet() {
		// Fails at context start-up when no search service is injected.
		Assert.notNull(portalSearchService, "portalSearchService required");
	}
}
