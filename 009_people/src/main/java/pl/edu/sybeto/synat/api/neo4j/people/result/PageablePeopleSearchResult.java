/*
 * Adapts a Page of index items to the people index result interface, passing the page's items and
 * total straight through.
 */
package pl.edu.sybeto.synat.api.neo4j.people.result;

import java.io.Serializable;
import java.util.List;

import pl.edu.sybeto.synat.api.services.common.Page;

/**
 * Page of people index results.
 */
public class PageablePeopleSearchResult<T extends Serializable> implements PeopleIndexSearchResult {

	private static final long serialVersionUID = 1L;

	private final Page<T> page;

	public PageablePeopleSearchResult(Page<T> page) {
		this.page = page;
	}

	public Page<T> getPage() {
		return page;
	}

	@Override
	public int getTotalCount() {
		// The page total is cast to the int that this interface returns.
		return (int) page.getTotalElements();
	}

	@Override
	public List<T> getItemsOnPage() {
		return page.getResult();
	}

	@Override
	public String getNextToken() {
		// Paging goes by page number and size, not by tokens, so no next token is given.
		return null;
	}
}
