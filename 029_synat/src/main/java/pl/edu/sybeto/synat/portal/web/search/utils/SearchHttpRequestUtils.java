package pl.edu.sybeto.synat.portal.web.search.utils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.ServletRequestUtils;

/**
 * Reads the paging of a result list from the request ("resultPage", "resultItemPerPage").
 */
public final class SearchHttpRequestUtils {

	private SearchHttpRequestUtils() {
	}

	/**
	 * @return the page asked for, 1 when none or not a number
	 */
	public static int retrivePageFromRequest(HttpServletRequest request) {
		// The page is not range-checked: "0" or "-3" are returned as given.
		return ServletRequestUtils.getIntParameter(request, "resultPage", 1);
	}

	/**
	 * @return the page size asked for, the default when none or not a number
	 */
	public static int retriveItemsPerPageFromRequest(HttpServletRequest request, int defaultItemsPerPage) {
		// The size has no bound: zero, negative or very large values are returned as given.
		return ServletRequestUtils.getIntParameter(request, "resultItemPerPage", defaultItemsPerPage);
	}
}
