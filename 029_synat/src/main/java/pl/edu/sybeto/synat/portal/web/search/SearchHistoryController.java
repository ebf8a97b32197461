/*
 * Serves the logged-in user's saved search history page and the removal of its entries. The GET
 * handler reads the sort, page, page-size, area and delay parameters and turns delay into a start
 * date through parseDelayParameter. It then fetches one page of history plus facet counts from the
 * history service and fills the model. The POST handler removes all entries or only the selected
 * ones, publishes a notification, and then reruns the GET handler on the same request. All
 * collaborators and both facet lists arrive through setters and are checked in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.portal.web.search;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.model.search.sort.SearchHistorySortCategory;
import pl.edu.sybeto.synat.portal.model.search.sort.SearchHistorySortStrategy;
import pl.edu.sybeto.synat.portal.services.user.UserSearchHistoryService;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * This controller serve requests for which returns recent user search history.
 * 
 */
@Controller
public class SearchHistoryController implements InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(SearchHistoryController.class);
	
	/**
	 * Request parameter whose value "true" (in any case, per Boolean.parseBoolean) makes the POST
	 * handler delete the whole history instead of the selected entries.
	 */
	private static final String URL_PARAM_REMOVE_ALL_SEARCH_HISTORY_REQUEST = "removeAllSearchHistory";
	
	private UserSearchHistoryService searchHistory;
	
	private UserBusinessService userBusinessService;
	
	private NotificationService notificationService;
	
	private ViewSettingsService viewSettingsService;
	
	/**
	 * Area values offered as facets; a count is computed for each one when no area filter is set.
	 */
	private List<String> possibleAreas;
	
	/**
	 * Delay values accepted by parseDelayParameter and offered as date facets, written as optional
	 * leading digits followed by a unit such as WEEKS or MONTH.
	 */
	private List<String> possibleDateFacets;
	
	/*
	 * Request handling methods
	 */
	
	@RequestMapping(value="/search/history", method = RequestMethod.GET)
	@Secured("ROLE_USER")
	public String searchHistoryHandler(Model model, HttpServletRequest request) {
		// get user id
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		// Without a profile there is no user id to scope the history to, so the request is aborted
		// with an exception.
		if (userProfile == null) {
			throw new UserProfileNotSetException();
		}		
		String userId = userProfile.getId();
		
		// parse order and direction
		SearchHistorySortCategory sortCategory = SearchHistorySortCategory.valueOfCategoryName(request.getParameter("resultOrder"), SearchHistorySortCategory.DATE);
		SortOrder.Direction direction;
		// Any value other than exactly "desc", including a missing parameter, means ascending.
		if ("desc".equals(request.getParameter("resultDirection"))) {
			direction = SortOrder.Direction.DESCENDING;
		} else {
			direction = SortOrder.Direction.ASCENDING;
		}
		// For the DATE category the requested direction is inverted before it reaches the sort
		// strategy, so resultDirection=desc on DATE sorts ASCENDING; the second toggle further
		// down restores the requested value for the view.
		direction = toggleBetweenNormalAndAscModel(direction, sortCategory);
		SearchHistorySortStrategy sortStrategy = new SearchHistorySortStrategy(sortCategory, direction);
		
		// parse pagination variables
		int page = ServletRequestUtils.getIntParameter(request, "resultPage", 1);
		// The page size is resolved from the request value with "20" passed as fallback; a
		// non-numeric result makes Integer.parseInt throw NumberFormatException.
		String ipp = viewSettingsService.resolveSetting("searchItemsPerPage", request.getParameter("resultItemPerPage"), "20");
		int itemsPerPage = Integer.parseInt(ipp);
		
		// parse filter (date delay and area)
		String area = request.getParameter("area");
		// Null when delay is missing, is not among possibleDateFacets or has an unknown unit, and
		// each of these means no date filter.
		Date since = parseDelayParameter(request.getParameter("delay"));

		// calculate element offset and limit
		int startIndex = itemsPerPage * (page - 1);
		
		// fetch recent user search history (including number of all queries)
		CountableResult<PortalQueryHistory> history = searchHistory
				.fetchUserQueryHistory(since, area, userId, sortStrategy, startIndex, itemsPerPage);
			
		// fetch some facets		
		if (since == null) {
			// Date facets are built only when no date filter is active; each configured delay is
			// counted under the current area filter, zero counts are dropped, and LinkedHashMap
			// keeps the configured order.
			Map<String,Integer> dateCountModel = new LinkedHashMap<String, Integer>();
			for (String possibleDelay: possibleDateFacets) {
				int historyCountWithDate = searchHistory.getUserQueryHistoryCount(userId, parseDelayParameter(possibleDelay), area);
				if (historyCountWithDate > 0) {
					dateCountModel.put(possibleDelay, historyCountWithDate);
				}						
			}
			model.addAttribute("dateCount", dateCountModel);

		}
		if (StringUtils.isEmpty(area)) {
			// Area facets mirror the date facets: they are built only without an area filter,
			// counted under the current date filter, and zero counts are skipped.
			Map<String,Integer> areaCount = new LinkedHashMap<String, Integer>();
			for (String possibleArea: possibleAreas) {
				int historyCountWithArea = searchHistory.getUserQueryHistoryCount(userId, since, possibleArea);
				if (historyCountWithArea > 0) {
					areaCount.put(possibleArea, historyCountWithArea);
				}
			}
			model.addAttribute("areaCount", areaCount);

		}
		
		// construct model
		model.addAttribute("userQueryHistory", history.getItems());
		model.addAttribute("page", page);
		// Ceiling division of the total by the page size: 45 items at 20 per page give 2 full
		// pages plus 1 partial page, so 3.
		model.addAttribute("pagesCount", (history.getTotalCount()/itemsPerPage) + (history.getTotalCount()%itemsPerPage>0?1:0));
		// Toggling again undoes the inversion made for the sort strategy, so the view receives the
		// direction the request asked for.
		direction = toggleBetweenNormalAndAscModel(direction, sortCategory);
		model.addAttribute("sort", direction == SortOrder.Direction.DESCENDING ? "desc" : "asc");
		model.addAttribute("category", sortCategory.getCategoryName());
		
		model.addAttribute("itemsPerPage", itemsPerPage);
		model.addAttribute("currentPageItemCount", history.getItems().size());
		model.addAttribute("itemsTotalCount", history.getTotalCount());
		
		if (StringUtils.isNotEmpty(area)) {
			model.addAttribute("area", area);
		}
		if (since != null) {
			// The raw delay string is echoed only when it parsed to a date, so the view never sees
			// a rejected value.
			model.addAttribute("delay", request.getParameter("delay"));
		}
		
		return "/search/history";
	}
	
	@RequestMapping(value="/search/history", method=RequestMethod.POST)
	@Secured("ROLE_USER")
	public String removeAllHistorySearchHandler(Model model, HttpServletRequest request) {
		// get user id
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		if (userProfile == null) {
			throw new UserProfileNotSetException();
		}
		String userId = userProfile.getId();
		
		// Full removal takes precedence; selectedHistory is read only when removeAllSearchHistory
		// is not true.
		if (Boolean.parseBoolean(request.getParameter(URL_PARAM_REMOVE_ALL_SEARCH_HISTORY_REQUEST))) {
			searchHistory.removeAllUserQueryHistory(userId);
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "searchHistory.remove.all.success");
		} else if (request.getParameter("selectedHistory") != null) {
			String[] queryIds = request.getParameterValues("selectedHistory");
			int removedCount = 0;
			if (queryIds != null) {
			for (String queryId: queryIds) {
				// Empty ids are skipped and not counted, and removedCount counts the service calls
				// made, not confirmed deletions.
				if (StringUtils.isNotEmpty(queryId)) {
					searchHistory.removeUserQueryHistory(userId, queryId);
					removedCount++;
				}
			}					
			}
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.global.search.history.remove", removedCount);
		}
		// Re-renders through the GET handler with the same request, so sort, page and filter
		// parameters sent with the POST still apply.
		return searchHistoryHandler(model, request);
	}
	
	/**
	 * Toggle between normal and ascending 
	 * 
	 * @param direction order direction
	 * @param category sort category
	 * @return reversed direction for the date category, otherwise the given direction
	 */
	private SortOrder.Direction toggleBetweenNormalAndAscModel(SortOrder.Direction direction, SearchHistorySortCategory category) {
		// Applying this twice returns the original direction, which the GET handler relies on to
		// pair its two calls.
		if (category.equals(SearchHistorySortCategory.DATE)) {
			if (direction.equals(SortOrder.Direction.ASCENDING)) {
				return SortOrder.Direction.DESCENDING;
			} else {
				return SortOrder.Direction.ASCENDING;
			}
		} else {
			return direction;
		}
	}
	
	/**
	 * Construct date delay parser and validation (possible values are stored in possibleDateFacets)
	 * 
	 * @param delay string
	 * @return date since parameter
	 */
	private Date parseDelayParameter(String delay) {
		if (delay == null) {
			return null;
		}
		
		// Only configured facet values are parsed, so arbitrary request strings never reach the
		// parsing below.
		if (!possibleDateFacets.contains(delay)) {
			return null;
		}
		
		int numberPartEnd = 0;
		while (numberPartEnd < delay.length() && Character.isDigit(delay.charAt(numberPartEnd))) {
			numberPartEnd++;
		}
		// For example, "3MONTHS" gives number 3 and unit "MONTHS", while "WEEK" has no digits and
		// defaults to 1.
		int number = numberPartEnd > 0 ? Integer.parseInt(delay.substring(0, numberPartEnd)) : 1; 
		
		String unit = delay.substring(numberPartEnd);
		// Measured from the current time on every call, so the filter and each facet count use a
		// fresh now.
		Date since = new Date();
		if ("MONTH".equals(unit) || "MONTHS".equals(unit)) {
			since = DateUtils.addMonths(since, -number);
		} else if ("WEEK".equals(unit) || "WEEKS".equals(unit)) {
			since = DateUtils.addWeeks(since, -number);
		} else {
			// An unrecognised unit yields no filter rather than an error.
			since = null;
		}
		
		return since;
	}
	
	/*
	 * Injected properties (IoC).
	 */
	
	public void setSearchHistory(UserSearchHistoryService searchHistory) {
		this.searchHistory = searchHistory;
	}
	
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}
	
	public void setPossibleAreas(List<String> possibleAreas) {
		this.possibleAreas = possibleAreas;
	}
	
	public void setPossibleDateFacets(List<String> possibleDateFacets) {
		this.possibleDateFacets = possibleDateFacets;
	}
	
	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}
	
	public void setViewSettingsService(ViewSettingsService viewSettingsService) {
		this.viewSettingsService = viewSettingsService;
	}
	
	@Override
	public void afterPropertiesSet() {
		// Spring calls this after the setters, and a missing dependency or list fails bean
		// creation with IllegalArgumentException.
		Assert.notNull(searchHistory, "searchHistory required");
		Assert.notNull(userBusinessService, "userBusinessService required");
		Assert.notNull(notificationService, "notificationService required");
		Assert.notNull(possibleAreas, "possibleAreas required");
		Assert.notNull(possibleDateFacets, "possibleDateFacets required");
		Assert.notNull(viewSettingsService, "viewSettingsService required");

	}

}
