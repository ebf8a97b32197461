/*
 * Builds the fulltext search request for a journal's contents, ordered by "sortdate" by default.
 * It adds a filter on the journal hierarchy field equal to the request's resource id, then applies
 * the base class's criteria.
 */
package pl.edu.sybeto.synat.portal.web.journals;

import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;

public class JournalContentsSearchQueryFactory extends BasicFulltextSearchRequestFactory {


	public JournalContentsSearchQueryFactory() {
		super("journal");
		setDefaultOrder("sortdate");
	}
	
	
	@Override
	protected void applyAdditionalCriteria(RequestWrapper requestWrapper) {
		requestWrapper.applyAdditionalParam("bwmeta1.level.hierarchy_Journal_Journal", requestWrapper.getResourceId());
		super.applyAdditionalCriteria(requestWrapper);
	}

}
