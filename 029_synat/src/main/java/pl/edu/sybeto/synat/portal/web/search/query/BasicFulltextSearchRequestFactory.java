package pl.edu.sybeto.synat.portal.web.search.query;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.utils.QueryTransformer;

/**
 * Builds the fulltext search request of a page from the HTTP request: the phrase
 * ("searchPhrase") is turned into a request of the factory's search type; the order
 * ("resultOrder", "resultDirection" asc/desc) and paging ("resultPage", "resultItemPerPage") go to
 * the additional request, with the factory's defaults where the HTTP request has none. Subclasses
 * add their criteria in {@link #applyAdditionalCriteria(RequestWrapper)} or, from the parts of the request, in
 * {@link #applyAdditionalCriteria(HttpServletRequest, String, UserProfile, AdvancedSearchRequest)}.
 */
public class BasicFulltextSearchRequestFactory {

	/**
	 * Kept as a string because paging values reach the wrapper as strings, both from the request
	 * and from the defaults.
	 */
	public static final String DEFAULT_ITEMS_PER_PAGE = "20";

	@Autowired
	private QueryTransformer queryTransformer;

	@Autowired
	private UserBusinessService userBusinessService;

	private final SearchType searchType;

	private String defaultOrder;

	public BasicFulltextSearchRequestFactory(SearchType searchType) {
		this.searchType = searchType;
	}

	/**
	 * @param searchType code of the search type (see SearchTypes)
	 */
	public BasicFulltextSearchRequestFactory(String searchType) {
		this(SearchType.fromCode(searchType));
	}

	public RequestWrapper buildSearchRequest(String resourceId, HttpServletRequest request, Locale locale) {
		// A missing phrase becomes the empty string, so the transformer never gets null here.
		String phrase = StringUtils.defaultString(request.getParameter("searchPhrase"));
		AdvancedSearchRequest searchRequest = queryTransformer.transformQuery(searchType, phrase);
		RequestWrapper rq = new RequestWrapper(request, resourceId, searchType, phrase, searchRequest, new AdvancedSearchRequest.Builder().build(),
				userBusinessService.getCurrentUserProfile());
		rq.setDisplayOption(request.getParameter("option"));
		String order = request.getParameter("resultOrder");
		// A field without a direction is ascending. Without a field, "resultDirection" is ignored
		// and the default order applies.
		if (StringUtils.isNotEmpty(order)) {
			rq.applyAdditionalParam(RequestWrapper.ORDER_FIELD, order);
			// Only the exact value "desc" gives descending ("0"). Anything else, including a
			// missing value, "DESC" or "asc", gives ascending ("1").
			rq.applyAdditionalParam(RequestWrapper.ASCENDING_ORDER, "desc".equals(request.getParameter("resultDirection")) ? "0" : "1");
		} else {
			applyDefaultOrder(rq);
		}
		String page = request.getParameter("resultPage");
		// The page size is read only when a page is given. A "resultItemPerPage" on its own is
		// ignored and default paging applies. Neither value is checked to be a number.
		if (StringUtils.isNotEmpty(page)) {
			rq.applyAdditionalParam(RequestWrapper.CURRENT_PAGE, page);
			rq.applyAdditionalParam(RequestWrapper.ITEMS_PER_PAGE,
					StringUtils.defaultIfEmpty(request.getParameter("resultItemPerPage"), DEFAULT_ITEMS_PER_PAGE));
		} else {
			applyDefaultPaging(rq);
		}
		// Runs after order and paging are set, so subclass criteria always see them on the
		// wrapper.
		applyAdditionalCriteria(rq);
		return rq;
	}

	/**
	 * Orders ascending by the default order field, when the factory has one.
	 */
	protected void applyDefaultOrder(RequestWrapper rq) {
		// Without a default order field nothing is added, and the request carries no order field
		// or direction.
		if (defaultOrder != null) {
			rq.applyAdditionalParam(RequestWrapper.ORDER_FIELD, defaultOrder);
			rq.applyAdditionalParam(RequestWrapper.ASCENDING_ORDER, "1");
		}
	}

	/**
	 * The first page of {@value #DEFAULT_ITEMS_PER_PAGE} items.
	 */
	protected void applyDefaultPaging(RequestWrapper rq) {
		rq.applyAdditionalParam(RequestWrapper.CURRENT_PAGE, "1");
		rq.applyAdditionalParam(RequestWrapper.ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	/**
	 * The criteria of {@link #applyAdditionalCriteria(HttpServletRequest, String, UserProfile, AdvancedSearchRequest)}.
	 */
	protected void applyAdditionalCriteria(RequestWrapper rq) {
		// Subclasses that need the wrapper itself override this method. The four-argument form
		// then is not called at all.
		applyAdditionalCriteria(rq.getRequest(), rq.getResourceId(), rq.getUserProfile(), rq.getSearchRequest());
	}

	/**
	 * No criteria beside the phrase.
	 */
	protected void applyAdditionalCriteria(HttpServletRequest request, String resourceId, UserProfile userProfile, AdvancedSearchRequest searchRequest) {
	}

	/**
	 * A filter: the field equals the value.
	 */
	protected void applyAdditionalParam(AdvancedSearchRequest searchRequest, String name, String value) {
		applyAdditionalParam(searchRequest, name, new AdvancedFieldCondition(name, value, AdvancedSearchRequest.OPERATOR_EQUALS, AdvancedFieldConditionType.FILTER));
	}

	protected void applyAdditionalParam(AdvancedSearchRequest searchRequest, String name, AdvancedFieldCondition condition) {
		searchRequest.addField(name, condition);
	}

	public void setDefaultOrder(String defaultOrder) {
		this.defaultOrder = defaultOrder;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setQueryTransformer(QueryTransformer queryTransformer) {
		this.queryTransformer = queryTransformer;
	}

	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}
}
