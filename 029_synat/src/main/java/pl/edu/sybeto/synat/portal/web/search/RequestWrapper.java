package pl.edu.sybeto.synat.portal.web.search;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;

/**
 * A search as a page asks it: the request built from the user's phrase, plus the additional
 * request that carries the order and paging ("orderField", "ascendingOrder", "cP", "iPP").
 */
public class RequestWrapper {

	public static final String ORDER_FIELD = "orderField";

	public static final String ASCENDING_ORDER = "ascendingOrder";

	public static final String CURRENT_PAGE = "cP";

	public static final String ITEMS_PER_PAGE = "iPP";

	private final HttpServletRequest request;

	private final String resourceId;

	private final SearchType searchType;

	private final String searchQuery;

	private final AdvancedSearchRequest searchRequest;

	private final AdvancedSearchRequest additionalSearchRequest;

	private final UserProfile userProfile;

	/**
	 * The only mutable field: set after construction, when the display option is known.
	 */
	private String displayOption;

	public RequestWrapper(HttpServletRequest request, String resourceId, SearchType searchType, String searchQuery, AdvancedSearchRequest searchRequest,
			AdvancedSearchRequest additionalSearchRequest, UserProfile userProfile) {
		this.request = request;
		this.resourceId = resourceId;
		this.searchType = searchType;
		this.searchQuery = searchQuery;
		this.searchRequest = searchRequest;
		this.additionalSearchRequest = additionalSearchRequest;
		this.userProfile = userProfile;
	}

	/**
	 * Order and paging parameters go to the additional request ("ascendingOrder" "0" is
	 * descending, any other value ascending); any other parameter becomes a filter condition on
	 * that field.
	 */
	public void applyAdditionalParam(String name, String value) {
		if (ORDER_FIELD.equals(name)) {
			additionalSearchRequest.setOrderField(value);
		} else if (ASCENDING_ORDER.equals(name)) {
			// "0" means descending. Any other value, null included, means ascending.
			additionalSearchRequest.setOrderAscending(!"0".equals(value));
		} else if (CURRENT_PAGE.equals(name) || ITEMS_PER_PAGE.equals(name)) {
			// Paging stays as strings and is parsed by the handler that runs the search.
			additionalSearchRequest.setProperty(name, value);
		} else {
			// Unlike order and paging, other parameters go to the main search request as equality
			// filters.
			applyAdditionalParam(name, new AdvancedFieldCondition(name, value, AdvancedSearchRequest.OPERATOR_EQUALS, AdvancedFieldConditionType.FILTER));
		}
	}

	public void applyAdditionalParam(String name, AdvancedFieldCondition condition) {
		// Goes to the main request, not the additional one.
		searchRequest.addField(name, condition);
	}

	public void applyAdditionalParams(Map<String, String> params) {
		// Entries are applied in map order, so a repeated order or paging parameter keeps the last
		// value.
		for (Map.Entry<String, String> param : params.entrySet()) {
			applyAdditionalParam(param.getKey(), param.getValue());
		}
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public String getResourceId() {
		return resourceId;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public AdvancedSearchRequest getSearchRequest() {
		return searchRequest;
	}

	public AdvancedSearchRequest getAdditionalSearchRequest() {
		return additionalSearchRequest;
	}

	/**
	 * @return the profile of the logged user, or null for an anonymous one
	 */
	public UserProfile getUserProfile() {
		return userProfile;
	}

	public String getDisplayOption() {
		return displayOption;
	}

	public void setDisplayOption(String displayOption) {
		this.displayOption = displayOption;
	}
}
