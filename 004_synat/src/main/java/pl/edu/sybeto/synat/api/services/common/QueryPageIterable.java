package pl.edu.sybeto.synat.api.services.common;

import java.io.Serializable;
import java.util.function.Function;

/**
 * Iterates over all results of a query, fetching page after page with the given function; the
 * query's page number is moved on for each page.
 */
public class QueryPageIterable<E extends Serializable> extends PageIterable<E> {

	public <Q extends Query<Q>> QueryPageIterable(final Q query, final Function<Q, Page<E>> fetchPage) {
		// The start page is read once, from the query as it is here. Each fetch changes the
		// caller's own query, which afterwards holds the last fetched page number.
		super(new PageCallback<E>() {
			@Override
			public Page<E> getPage(Integer pageNo) {
				query.setPageNo(pageNo);
				return fetchPage.apply(query);
			}
		}, query.getPageNo());
	}
}
