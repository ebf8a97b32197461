package pl.edu.sybeto.synat.portal.web.search;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;

/**
 * The request of a search page kept in the "q" parameter: paging and order asked by the page links
 * ("resultPage", "resultItemPerPage", "resultOrder", "resultDirection"; order "rank" is relevance),
 * and the conditions chosen by the user (facet filters), merged into the request of the phrase.
 */
public final class SearchControllerUtils {

	private SearchControllerUtils() {
	}

	/**
	 * Puts the paging and order asked by the HTTP request into the kept request, the first page of
	 * {@value BasicFulltextSearchRequestFactory#DEFAULT_ITEMS_PER_PAGE} items when it has none.
	 *
	 * @return true when the HTTP request asked for a change (the page is then reloaded with the kept
	 *         request)
	 */
	public static boolean setParams(AdvancedSearchRequest request, HttpServletRequest httpRequest) {
		boolean changed = false;
		String page = httpRequest.getParameter("resultPage");
		if (StringUtils.isNotEmpty(page)) {
			request.setProperty(RequestWrapper.CURRENT_PAGE, page);
			changed = true;
		}
		String count = httpRequest.getParameter("resultItemPerPage");
		if (StringUtils.isNotEmpty(count)) {
			request.setProperty(RequestWrapper.ITEMS_PER_PAGE, count);
			// Changing the page size without a page goes back to page 1, since the old page may
			// lie past the new last page.
			request.setProperty(RequestWrapper.CURRENT_PAGE, StringUtils.defaultIfEmpty(page, "1"));
			changed = true;
		}
		String order = httpRequest.getParameter("resultOrder");
		if (StringUtils.isNotEmpty(order)) {
			// "rank" clears the order field, which means relevance order.
			request.setOrderField("rank".equals(order) ? null : order);
			// Only "desc" is descending. A missing direction means ascending, and the direction is
			// read only along with resultOrder.
			request.setOrderAscending(!"desc".equals(httpRequest.getParameter("resultDirection")));
			changed = true;
		}
		// The defaults filled in below do not count as a change.
		if (request.getProperty(RequestWrapper.CURRENT_PAGE) == null) {
			request.setProperty(RequestWrapper.CURRENT_PAGE, "1");
		}
		if (request.getProperty(RequestWrapper.ITEMS_PER_PAGE) == null) {
			request.setProperty(RequestWrapper.ITEMS_PER_PAGE, BasicFulltextSearchRequestFactory.DEFAULT_ITEMS_PER_PAGE);
		}
		return changed;
	}

	/**
	 * Adds the conditions, properties and order of the additional request to the search request.
	 */
	public static void mergeRequests(AdvancedSearchRequest searchRequest, AdvancedSearchRequest additional) {
		for (Map.Entry<String, AdvancedFieldCondition> condition : additional.getFieldsHierarchy().entrySet()) {
			searchRequest.addField(condition.getKey(), condition.getValue());
		}
		// Properties of the additional request overwrite those with the same key.
		searchRequest.getProperties().putAll(additional.getProperties());
		// Order is copied only when the additional request has an order field, so relevance there
		// leaves an existing order in place.
		if (StringUtils.isNotEmpty(additional.getOrderField())) {
			searchRequest.setOrderField(additional.getOrderField());
			searchRequest.setOrderAscending(additional.isOrderAscending());
		}
	}
}
