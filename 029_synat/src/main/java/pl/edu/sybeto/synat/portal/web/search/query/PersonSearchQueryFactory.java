package pl.edu.sybeto.synat.portal.web.search.query;

import pl.edu.sybeto.synat.portal.web.constants.SearchType;

/**
 * Fulltext search in people, ordered by name.
 */
public class PersonSearchQueryFactory extends BasicFulltextSearchRequestFactory {

	public PersonSearchQueryFactory() {
		super(SearchType.PERSON);
		// Sorted ascending by name when the request asks for no order.
		setDefaultOrder("mainName");
	}
}
