/*
 * Searches the person index for portal users whose name or email matches a query, sorted by main
 * name, one page at a time. The work is delegated to the injected PortalSearchService, which must
 * be set before use, as afterPropertiesSet checks.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.user.SearchUserService;

public class PeopleIndexSearchUserService implements SearchUserService, InitializingBean {
	
	private PortalSearchService portalSearchService;

	@Override
	public MetadataSearchResults searchUsers(String query, int page, int maxResults) {
		// The role expression limits results to USER accounts; the name and email expressions both
		// use the raw query, and OR is set as the operator for the "query" key. Results are
		// ordered ascending by mainName in the person scheme.
		AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder().addExpression("userType", "eq", "role", PersonPortalRole.USER.name()).
				addExpression("query", "eq", "name", query).
				addExpression("emial:query", "eq", "email", query).
				operator(SearchOperator.OR.name(), "query").
				orderBy("mainName").orderAscending(true).
				scheme("person");

		 AdvancedSearchRequest searchRequest = b.build();
		 
		 // Paging is passed as string properties on the built request, the page size under iPP and
		 // the page number under cP.
		 searchRequest.setProperty("iPP", Integer.toString(maxResults));
		 searchRequest.setProperty("cP", Integer.toString(page));
		return portalSearchService.search(searchRequest);
	}

	public void setPortalSearchService(PortalSearchService portalSearchService) {
		this.portalSearchService = portalSearchService;
	}

	@Override
	public void afterPropertiesSet() {
		Assert.notNull(portalSearchService, "portalSearchService required");
	}

}
