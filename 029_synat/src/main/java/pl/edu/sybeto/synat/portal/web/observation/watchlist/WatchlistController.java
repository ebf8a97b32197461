package pl.edu.sybeto.synat.portal.web.observation.watchlist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.application.commons.SortOrder.Direction;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.common.ui.notification.Notification;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.utils.SimpleJsonResponseUtil;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.CriteriaQuery;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterionFactory;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.model.observation.watchlist.WatchlistItem;
import pl.edu.sybeto.synat.portal.model.search.sort.SearchHistorySortCategory;
import pl.edu.sybeto.synat.portal.web.observation.helper.ObservationViewUtils;
import pl.edu.sybeto.synat.portal.web.search.utils.SearchHttpRequestUtils;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * Controller used for adding objects to user watchlist(observed object)
 *
 */
@Controller
public class WatchlistController implements MessageSourceAware {

	private ObservationService observationService;
	private UserBusinessService userBusinessService;
	private NotificationService notificationService;
	private ViewSettingsService viewSettingsService;
	private List<String> possibleDateFacets;
	private WatchlistItemFactory watchlistItemFactory;
	private ObservationViewUtils observationViewUtils;

	private MessageSource messageSource;

	/**
	 * Handle add object to watchlist.
	 */
	@RequestMapping(value = "/observation/criterion/addToObserved", method = RequestMethod.POST)
	public void observeObject(@RequestParam("id") String[] objectIds, @RequestParam("type") String objectTypeString,
			HttpServletResponse response) throws IOException {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();

		if (userProfile == null) {
			throw new UserProfileNotSetException();
		}

		String userId = userProfile.getId();
		// The type must match an ObservationObjectType name exactly, or valueOf throws
		// IllegalArgumentException. The raw string is also used in the message keys below.
		ObservationObjectType objectType = ObservationObjectType.valueOf(objectTypeString);

		boolean wasSucces = false;
		boolean wasFail = false;
		List<Notification> notify = new ArrayList<Notification>();
		// Ids already observed by the user are skipped, not added twice. Both flags may end up
		// set, so a mixed batch yields one INFO and one WARN notification, never one per id.
		for (String objectId : objectIds) {
			if (observationService.isObjectObserved(userId, objectId)) {
				wasFail = true;
			} else {
				wasSucces = true;
				ObservationCriterion criterion = ObservationCriterionFactory.create(objectType, objectId, userId);
				observationService.addCriterion(criterion);
			}
		}

		// With an empty id array neither flag is set, and the response carries an empty
		// notification list.
		if (wasSucces) {
			String message = messageSource.getMessage("msg.observe." + objectTypeString + ".success", null,
					LocaleContextHolder.getLocale());
			notify.add(new Notification(NotificationLevel.INFO, message));
		}

		if (wasFail) {
			String message = messageSource.getMessage("msg.observe." + objectTypeString + ".fail", null,
					LocaleContextHolder.getLocale());
			notify.add(new Notification(NotificationLevel.WARN, message));
		}

		new SimpleJsonResponseUtil().handleResponse(response, notify);
	}

	@RequestMapping(value = "/observation/watchlist/", method = RequestMethod.GET)
	@Secured("ROLE_USER")
	public String watchlistHandler(Model model, HttpServletRequest request) {
		String userId = getUserId(); // Get user ID
		SearchHistorySortCategory sortCategory = SearchHistorySortCategory.valueOfCategoryName(
				request.getParameter("resultOrder"), SearchHistorySortCategory.DATE); // Get sort category

		// Get sort direction. Lists are sorted ascending by default
		Direction direction;
		if ("desc".equals(request.getParameter("resultDirection"))) {
			direction = Direction.DESCENDING;
		} else {
			direction = Direction.ASCENDING;
		}
		// For DATE the request direction is flipped before querying, so "asc" in the request is
		// sent to the query as DESCENDING. The second toggle below flips it back so the view gets
		// the direction it was sent.
		direction = toggleBetweenNormalAndAscModel(direction, sortCategory); // Implement special reverse semantics for
																				// date sorting

		int page = SearchHttpRequestUtils.retrivePageFromRequest(request);

		// Get view settings
		String ipp = viewSettingsService.resolveSetting("resultItemPerPage", request.getParameter("resultItemPerPage"),
				"20");
		// A setting that is not an integer makes parseInt throw NumberFormatException.
		int itemsPerPage = Integer.parseInt(ipp);
		ObservationObjectType objectType = null;

		// Get object type from the area parameter
		String area = request.getParameter("area");
		if (StringUtils.isNotEmpty(area)) {
			// valueOf throws IllegalArgumentException for an unknown area name. An empty or
			// missing area means all types.
			objectType = ObservationObjectType.valueOf(area);
		}

		// Retrieve from- date
		Date since = parseDelayParameter(request.getParameter("delay"));

		CriteriaQuery criteriaQuery = CriteriaQuery.getBuilder().setUserId(userId).setObjectType(objectType)
				.setFromDate(since).setPageNo(page - 1).setPageSize(itemsPerPage).build();
		// date sorts by the creation time, area by the object type and query by the observed object
		criteriaQuery.setOrderBy(sortCategory == SearchHistorySortCategory.AREA ? "objectType"
				: sortCategory == SearchHistorySortCategory.QUERY ? "objectId" : "creationTimestamp", direction);

		Page<ObservationCriterion> criterionList = observationService.getCriteria(criteriaQuery);
		CountableResult<WatchlistItem> watchlist = prepareWatchlist(criterionList);

		// Date facet counts are built only when no delay filter is active. Each count still
		// honours the chosen area, and facets with zero matches are left out. The map keeps the
		// order of possibleDateFacets.
		if (since == null) {
			Map<String, Integer> dateCountModel = new LinkedHashMap<String, Integer>();
			for (String possibleDelay : possibleDateFacets) {
				Date sinceDate = parseDelayParameter(possibleDelay);
				CriteriaQuery possibleDelayQuery = CriteriaQuery.getBuilder().setUserId(userId)
						.setObjectType(objectType).setFromDate(sinceDate).build();
				int historyCountWithDate = (int) observationService.countCriteria(possibleDelayQuery);
				if (historyCountWithDate > 0) {
					dateCountModel.put(possibleDelay, historyCountWithDate);
				}
			}
			model.addAttribute("dateCount", dateCountModel);
		}

		// Area counts are built only when no area is chosen, one count query per
		// ObservationObjectType. Types with no matches are left out, and the map keeps enum order.
		if (objectType == null) {
			// Prepare search history areas count model
			Map<String, Integer> areaCount = new LinkedHashMap<String, Integer>();
			for (ObservationObjectType type : ObservationObjectType.values()) {
				CriteriaQuery historyWithAreaQuery = CriteriaQuery.getBuilder().setUserId(userId).setObjectType(type)
						.setFromDate(since).build();
				int historyCountWithArea = (int) observationService.countCriteria(historyWithAreaQuery);
				if (historyCountWithArea > 0) {
					areaCount.put(type.name(), historyCountWithArea);
				}
			}
			model.addAttribute("areaCount", areaCount);
		}

		// Add results to the model
		model.addAttribute("wathchlistItems", watchlist.getItems());
		model.addAttribute("page", page);
		// Ceiling division: 45 items at 20 per page gives 2 + 1 = 3 pages, and 0 items gives 0
		// pages. itemsPerPage must not be zero or this throws ArithmeticException.
		model.addAttribute("pagesCount",
				(watchlist.getTotalCount() / itemsPerPage) + (((watchlist.getTotalCount() % itemsPerPage) > 0) ? 1 : 0));
		// This undoes the flip above. Without it the page would echo the reversed direction
		// and each request would swap the order again.
		direction = toggleBetweenNormalAndAscModel(direction, sortCategory);
		model.addAttribute("sort", ((direction == Direction.DESCENDING) ? "desc" : "asc"));
		model.addAttribute("category", sortCategory.getCategoryName());
		model.addAttribute("itemsPerPage", itemsPerPage);
		model.addAttribute("currentPageItemCount", watchlist.getItems().size());
		model.addAttribute("itemsTotalCount", watchlist.getTotalCount());

		if (StringUtils.isNotEmpty(area)) {
			model.addAttribute("area", area);
		}
		if (since != null) {
			model.addAttribute("delay", request.getParameter("delay"));
		}

		return "/observation/watchlist/";
	}

	/**
	 * Handle watchlist ajax result request. This method is essentially a wrapper used to return <b>fragment</b> result
	 * from {@link #watchlistHandler(Model, HttpServletRequest)}.
	 *
	 * @param model
	 *            Spring view model. All results from {@link #watchlistHandler(Model, HttpServletRequest)} are appended
	 *            to this model.
	 * @param request
	 *            HTTP request object.
	 * @return Watchlist fragment view.
	 * @see #watchlistHandler(Model, HttpServletRequest)
	 */
	@RequestMapping(value = "/observation/watchlist/ajax", method = RequestMethod.GET)
	@Secured("ROLE_USER")
	public String watchlistAjax(Model model, HttpServletRequest request) {
		// Appends "content" to the full view name to select the fragment tile, giving
		// "/observation/watchlist/content".
		return watchlistHandler(model, request) + "content"; // Use "content" tile
	}

	/**
	 * Handle remove of selected criterion from watchlist.
	 */
	@RequestMapping(value = "/observation/watchlist/", method = RequestMethod.POST)
	@Secured("ROLE_USER")
	public String removeCriterionFromWatchlist(Model model, HttpServletRequest request) {
		// Blank ids are dropped, so the count in the notification is the number of non-empty ids
		// sent. It is not a count confirmed by the service.
		if (request.getParameter("selectedCriterion") != null) {
			String[] itemIds = request.getParameterValues("selectedCriterion");
			List<String> criterionIds = new ArrayList<String>();
			if (itemIds != null) {
				for (String itemId : itemIds) {
					if (StringUtils.isNotEmpty(itemId)) {
						criterionIds.add(itemId);
					}
				}
			}
			int removedCount = criterionIds.size();
			String userId = getUserId(); // Get user ID
			observationService.removeCriteria(userId, criterionIds);
			notificationService.publishLocalizedNotification(NotificationLevel.INFO,
					"portal.observation.watchlist.criteria.remove", new Object[] { removedCount });
		}
		// After removal the list is rendered again from the same request parameters, so the user
		// stays on the same filters and page.
		return watchlistHandler(model, request);
	}

	/**
	 * Throws UserProfileNotSetException when no profile is present, instead of returning null.
	 */
	private String getUserId() {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();

		if (userProfile == null) {
			throw new UserProfileNotSetException();
		}
		return userProfile.getId();
	}

	/**
	 * The total size comes from the page, not from the list, so it counts all matching criteria
	 * across every page.
	 */
	private CountableResult<WatchlistItem> prepareWatchlist(Page<ObservationCriterion> criterionList) {
		List<WatchlistItem> watchlistItems = new ArrayList<WatchlistItem>();
		for (ObservationCriterion criterion : criterionList.getResult()) {
			WatchlistItem watchlistItem = watchlistItemFactory.createWatchlistItem(criterion);
			watchlistItems.add(watchlistItem);
		}
		return new CountableResult<WatchlistItem>(watchlistItems,
				criterionList.getTotalSize());
	}

	/**
	 * Toggles sort by date between normal and reverse order. For any other category sort by date returns the same value
	 * as given as argument.
	 *
	 * @param direction
	 *            Model sort direction to toggle.
	 * @param category
	 *            Sort by category.
	 * @return Direction opposite to <code>direction</code> model if category is "sort by date" or unchanged
	 *         <code>direction</code> for all other categories.
	 */
	private Direction toggleBetweenNormalAndAscModel(Direction direction, SearchHistorySortCategory category) {
		if (category.equals(SearchHistorySortCategory.DATE)) {
			if (direction.equals(Direction.ASCENDING))
				return Direction.DESCENDING;
			else
				return Direction.ASCENDING;
		} else {
			return direction;
		}
	}

	/**
	 * Parse search history delay parameter and returns <code>since</code> date.
	 *
	 * @param delay
	 *            Delay parameter to parse. If invalid, null is returned.
	 * @return <code>since</code> date parsed from a delay parameter. Null if <code>delay</code> is invalid or is
	 *         <code>null</code>.
	 */
	private Date parseDelayParameter(String delay) {
		// Returns null for a missing delay, for one not listed in possibleDateFacets, and for a
		// listed one whose unit is neither MONTH(S) nor WEEK(S). A null "since" means no lower
		// date bound.
		if (delay == null)
			return null;

		if (!possibleDateFacets.contains(delay))
			return null;

		// The leading digits are the count and the rest is the unit: "3MONTHS" gives 3 and
		// "MONTHS", so since is three months before now. A value with no digits, such as "WEEK",
		// counts as 1.
		int numberPartEnd = 0;
		while (numberPartEnd < delay.length() && Character.isDigit(delay.charAt(numberPartEnd)))
			numberPartEnd++;

		int number = (numberPartEnd > 0) ? Integer.parseInt(delay.substring(0, numberPartEnd)) : 1;
		String unit = delay.substring(numberPartEnd);

		Date since = new Date();
		if ("MONTH".equals(unit) || "MONTHS".equals(unit)) {
			since = DateUtils.addMonths(since, -number);
		} else if ("WEEK".equals(unit) || "WEEKS".equals(unit)) {
			since = DateUtils.addWeeks(since, -number);
		} else {
			since = null;
		}

		return since;
	}

	@Required
	public void setObservationService(ObservationService observationService) {
		this.observationService = observationService;
	}

	@Required
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

	/**
	 * Entries here are the only delay values parseDelayParameter accepts, and they are also the
	 * facet keys in "dateCount".
	 */
	@Required
	public void setPossibleDateFacets(List<String> possibleDateFacets) {
		this.possibleDateFacets = possibleDateFacets;
	}

	@Required
	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	@Required
	public void setViewSettingsService(ViewSettingsService viewSettingsService) {
		this.viewSettingsService = viewSettingsService;
	}

	@Required
	public void setWatchlistItemFactory(WatchlistItemFactory watchlistItemFactory) {
		this.watchlistItemFactory = watchlistItemFactory;
	}

	@Required
	public void setObservationViewUtils(ObservationViewUtils observationViewUtils) {
		this.observationViewUtils = observationViewUtils;
	}

	@Required
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}
}
