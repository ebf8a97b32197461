package pl.edu.sybeto.synat.portal.web.search.query;

import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;

/**
 * Search in all indexes at once, ordered by title. Each index is searched with its own result
 * size, so no default paging is set.
 */
public class SearchAllQueryFactory extends BasicFulltextSearchRequestFactory {

	public SearchAllQueryFactory() {
		super(SearchType.ALL);
		setDefaultOrder("sortTitle");
	}

	@Override
	protected void applyDefaultPaging(RequestWrapper rq) {
	}
}
