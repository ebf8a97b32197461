/*
 * Runs one advanced metadata search against the index service and exposes its results, facets,
 * sort state and highlight terms to the view. The factory injects the request, query factory,
 * index service, sort configuration and notification service through setters. performSearch then
 * builds the query, resolves sort and paging, runs it, and fills resultList, currentPage,
 * totalResults and the facet data. Service failures become empty results plus a localized
 * notification, and validResult turns true only after a fully successful search. FieldFacetInfo
 * and Quantity turn raw facet counts into ordered maps whose values are scaled to a percentage.
 */
package pl.edu.sybeto.synat.portal.ui.pager.impl.search;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.IndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.exception.SearchException;
import pl.edu.sybeto.synat.api.services.index.fulltext.exception.SearchParserException;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResultsImpl;
import pl.edu.sybeto.synat.portal.model.search.SearchResultTransformer;
import pl.edu.sybeto.synat.service.search.TooManyClausesException;
import pl.edu.sybeto.synat.ui.pager.IHighlightablePagingContext;
import pl.edu.sybeto.synat.ui.pager.impl.search.AbstractStatelessSearchPagingContext;
import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.ui.search.ISearchQueryFactory;
import pl.edu.sybeto.synat.common.ui.search.LuceneQueryContainer;
import pl.edu.sybeto.synat.ui.search.SearchRequest;
import pl.edu.sybeto.synat.ui.search.sort.SortType;

/**
 * It is not thread-safe. It is expected to create a new instance per thread (new
 * instance per http request). No sharing of this instance is allowed. It
 * <b>does not</b> contain any state; it acts only in the scope of one http
 * request.
 */
public class AdvancedStatelessSearchPagingContext extends AbstractStatelessSearchPagingContext<MetadataSearchResults> implements IHighlightablePagingContext {

	protected Logger logger = LoggerFactory.getLogger(AdvancedStatelessSearchPagingContext.class);
	
	protected SearchRequest	searchRequest;
	
	protected ISearchQueryFactory searchQueryFactory;
	
	protected IndexService indexService;

    public AdvancedStatelessSearchPagingContext(String type, String view) {
	super(type, view);
	// Terms typed into these fields are left out of getSearchTerms, so their values are never
	// highlighted; the set's initializer has already run by the time this constructor body
	// executes.
	nonHighlightableFields.add("language");
	nonHighlightableFields.add("contentAvailaibility");
    }

	/**
	 * Parameters for this search, that will be available in the map's view
	 */
	protected Map<String, Object> searchParams = new HashMap<String, Object>();
	
	private FacetResult facetResult;
	
	private NotificationService notificationService;
	
	private int abstractLength;
	
	private Map<String, String> elementRenderers;
	
	private Map<String, SortType> sortConfig; 
	
	private Map<String, Boolean> sortAscending;
	
	private String currentSort;
	
	private boolean currentSortAscending;
	
	private String defaultSort;
	
	private List<String> limitOptions;
	
	private List<FulltextSearchResult> resultList;
	
	private Set<String> nonHighlightableFields = new HashSet<String>();
	
	/*
	 * Facetowanie
	 */
	
	private LinkedList<FieldFacetInfo> fieldFacetResults;
	
	/**
	 * Collects only the values of "eq" conditions, split by smartSplit, lowercased and trimmed;
	 * the set removes duplicates, e.g. Foo "Bar baz" foo gives {foo, bar baz}.
	 */
	public Set<String> getSearchTerms() {
		Set<String> terms = new HashSet();
		for (FieldCondition cond : searchRequest.getFields()) {
			if ("eq".equals(cond.getOperator()) && !nonHighlightableFields.contains(cond.getFieldName())) {
				for (String term : smartSplit(cond.getValueDescription())) {
					terms.add(term.toLowerCase().trim());
				}
			}
		}
		return terms;
	}
	
	/**
	 * Splits on whitespace outside double quotes and keeps quoted text as one word, e.g. a "b c" d
	 * gives [a, b c, d]. Each quote ends the current word and toggles quoting. An unclosed quote
	 * keeps the rest, spaces included, as one word, and empty input or "" gives an empty list.
	 */
	protected static List<String> smartSplit(String str) {
		List<String> ret = new LinkedList<String>();
		String currentWord="";
		boolean inQuotes = false;
		for (char c : str.toCharArray()) {
			if (c=='"') {
				if (!StringUtils.isEmpty(currentWord)) {
					ret.add(currentWord);
				}
				currentWord="";
				if (inQuotes) {
					inQuotes = false;
				} else {
					inQuotes=true;
				}
			} else if (Character.isWhitespace(c) && !inQuotes) {
				if (!StringUtils.isEmpty(currentWord)) {
					ret.add(currentWord);
				}
				currentWord="";
			} else {
				currentWord+=c;
			}
		}
		if (!StringUtils.isEmpty(currentWord)) {
			ret.add(currentWord);
		}
		return ret;
	}
	
	/**
	 * Always returns an empty list, so the query factory gets no extra conditions beyond the
	 * request's own fields.
	 */
	private List<FieldCondition> buildAdditionalConditions() {
	    List<FieldCondition> conditions = new LinkedList<FieldCondition>();
	    return conditions;
	}

	
	@Override
	protected void performSearch() {
		// Cleared first so every early exit, including the error branches below, leaves the result
		// marked invalid.
		validResult  = false;
		logger.debug("SearchRequest {}", searchRequest);
		// A request with no field conditions never reaches the index: the results are emptied and
		// the user is warned the query is too general.
		if (searchRequest.getFields().isEmpty()) {
			
			// Special blank search: nothing is searched
			
			resultList = new ArrayList<FulltextSearchResult>();
			currentPage  = new MetadataSearchResultsImpl();
			facetResult = null;
			totalResults = 0;
			notificationService.publishLocalizedNotification(NotificationLevel.WARN, "search.query.error.too.general");
		} else {
			List<FieldCondition> additionalConditions = buildAdditionalConditions();
	        logger.debug("SR {}", searchRequest);
			LuceneQueryContainer qc = searchQueryFactory.build(searchRequest, additionalConditions);
			FulltextSearchQuery query = qc.getSearchQuery();
			query.setFormat(qc.getResultsFormat());
			
			try {
				String useSort = getAttribute("order");
				// An order name that is blank or missing from sortConfig falls back to
				// defaultSort; with this class's getAttribute, which returns null, that fallback
				// is always taken.
				if (StringUtils.isBlank(useSort) || sortConfig.get(useSort) == null) {
					useSort = defaultSort;
				}
				// Re-selecting the sort already in use keeps the current direction unless
				// order_ascending overrides it; switching to another sort takes that sort's
				// configured default direction.
				if (StringUtils.isNotBlank(currentSort) && currentSort.equals(useSort)) {
					String selectedOrder = getAttribute("order_ascending");
					if (StringUtils.isNotBlank(selectedOrder)) {
						currentSortAscending = Boolean.valueOf(selectedOrder);
					}
				} else {
					currentSortAscending = sortAscending.get(useSort);
				}
				currentSort = useSort;
				SortType selectedSort = sortConfig.get(useSort);
				// Orders placed on the query by the query factory are dropped, so only the
				// selected sort's orders apply.
				query.getOrders().clear();
				selectedSort.addOrdersToQuery(query, currentSortAscending);
				// The offset is page number times page size, e.g. page 2 with 20 items per page
				// gives first=40, size=20.
				query.setFirst(currentPageNumber*getItemsPerPage());
				query.setSize(getItemsPerPage());
				logger.debug("Query {}", query);
				FulltextSearchResults indexSearchResults = (FulltextSearchResults) indexService.performSearch(query);
				logger.debug("Results {}", indexSearchResults);
				resultList = indexSearchResults.getResults();
				if (resultList.isEmpty()) {
					notificationService.publishLocalizedNotification(NotificationLevel.WARN, "msg.search.result.empty");
				}
				currentPage  = SearchResultTransformer.resourceTransform(indexSearchResults);
				totalResults = indexSearchResults.getCount();
				facetResult = indexSearchResults.getFacetResult();
				// Rebuilt on every successful search from the index's field facets, in the order
				// the index returns them.
				fieldFacetResults = new LinkedList<FieldFacetInfo>();
				for (FieldFacetResult ffr : facetResult.getFieldFacetResults()) {
					fieldFacetResults.add(new FieldFacetInfo(ffr.getFieldName(),ffr.getValues()));
				}
				validResult = true;
                                
			} catch (Exception sre) {
				// Only ServiceException is turned into a notification; its cause selects the
				// message, and each branch returns with empty results and validResult still false.
				// Any other exception is rethrown wrapped in SearchException.
				if (sre instanceof ServiceException) {
					Throwable cause = ((ServiceException)sre).getCause();
					if (cause instanceof SearchParserException) {
						resultList = new ArrayList<FulltextSearchResult>();
						currentPage  = new MetadataSearchResultsImpl();
						facetResult = null;
						totalResults = 0;
						notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "search.query.invalid");
						return;
						
					} else if (cause instanceof TooManyClausesException) {
						resultList = new ArrayList<FulltextSearchResult>();
						currentPage  = new MetadataSearchResultsImpl();
						facetResult = null;
						totalResults = 0;
						notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "search.query.error.too.many.clauses");
						return;
						
					} else {
						// Internal error
						resultList = new ArrayList<FulltextSearchResult>();
						currentPage  = new MetadataSearchResultsImpl();
						facetResult = null;
						totalResults = 0;
						notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "search.query.service.unavailable");
						return;
						
					}
				} else {
					throw new SearchException("Exception when searching", sre);
				}
				
			}
		}
	}
	
	/**
	 * Data about field facet
	 *
	 */
	public static class FieldFacetInfo {
		
		String fieldName;
		
		int size;
		
		Map<String,Quantity> values;
		
		/**
		 * Facet values named "date" are kept in descending string order, and the rest keep the
		 * order of the incoming map. The first incoming count becomes the shared Quantity maximum
		 * before any Quantity is built, and zero counts are dropped, so size counts only non-zero
		 * values.
		 */
		public FieldFacetInfo(String fieldName, Map<String,Long> values) {
			this.fieldName = fieldName;
			if (fieldName.equals("date")) {
				this.values = new TreeMap<String, Quantity>(new Comparator<String>() {

					@Override
					public int compare(String arg0, String arg1) {
						return arg1.compareTo(arg0);
					}
					
				});
			} else {
				this.values = new LinkedHashMap<String, Quantity>();
			}
			boolean first = true;
			for (Map.Entry<String, Long> entry : values.entrySet()) {
				if (first) {
					Quantity.setMax(entry.getValue());
					first = false;
				}
				if (entry.getValue()>0L)
				this.values.put(entry.getKey(), new Quantity(entry.getValue()));
			}
			this.size = this.values.size();
		}
		
		public String getFieldName() {
			return fieldName;
		}
		
		public int getSize() {
			return size;
		}

		public Map<String, Quantity> getValues() {
			return values;
		}
		
	}
	
    static public class Quantity {
	/**
	 * Shared by every Quantity in the JVM; it stays 100 until a FieldFacetInfo resets it to the
	 * first count of its facet.
	 */
	private static Long max = 100L;

	public static void setMax(Long max) {
		Quantity.max  = max;
	}  
	
	Long value;
	
	Integer normalized;
	
	public Quantity(Long quantity) {
	    // Percentage of the current maximum, rounded, e.g. 37 with max 120 gives 30.83, stored as
	    // 31; it is fixed at construction, so a later setMax does not change it.
	    this.normalized = Math.round((new Float(quantity) / max) * 100);
	    this.value = quantity;
	}

	public Long getValue() {
	    return value;
	}

	public Integer getNormalized() {
	    return normalized;
	}
    };
	
	public void setSearchQueryFactory(ISearchQueryFactory searchQueryFactory) {
		this.searchQueryFactory = searchQueryFactory;
	}

	public void setSearchRequest(SearchRequest searchRequest) {
		this.searchRequest = searchRequest;
	}

	public void setElementRenderers(Map<String, String> elementRenderers) {
		this.elementRenderers = elementRenderers;
	}

	public Map<String, String> getElementRenderers() {
		return elementRenderers;
	}

	public int getAbstractLength() {
		return abstractLength;
	}

	public void setAbstractLength(int abstractLength) {
		this.abstractLength = abstractLength;
	}

	public void setIndexService(IndexService indexService) {
		this.indexService = indexService;
	}
	
	public String getCurrentSort() {
		return currentSort;
	}

	public Map<String, SortType> getSortConfig() {
		return sortConfig;
	}

	public void setSortConfig(Map<String, SortType> sortConfig) {
		this.sortConfig = sortConfig;
	}

	public void setDefaultSort(String defaultSort) {
		this.defaultSort = defaultSort;
	}

	public String getDefaultSort() {
		return defaultSort;
	}

	public boolean isCurrentSortAscending() {
		return currentSortAscending;
	}

	public void setCurrentSortAscending(boolean currentSortAscending) {
		this.currentSortAscending = currentSortAscending;
	}

	public SearchRequest getSearchRequest() {
		return searchRequest;
	}

	/**
	 * Raw List type; the factory supplies a List<String>.
	 */
	public List getLimitOptions() {
		return limitOptions;
	}

	public void setLimitOptions(List limitOptions) {
		this.limitOptions = limitOptions;
	}

	public Map<String, Boolean> getSortAscending() {
		return sortAscending;
	}

	public void setSortAscending(Map<String, Boolean> sortAscending) {
		this.sortAscending = sortAscending;
	}

	/**
	 * Get list of matching search results
	 * 
	 * @return matching entries
	 */
	public List<FulltextSearchResult> getResultList() {
		return resultList;
	}

	public FacetResult getFacetResult() {
		return facetResult;
	}

	public LinkedList<FieldFacetInfo> getFieldFacetResults() {
		return fieldFacetResults;
	}

	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	/**
	 * Delegates to the inherited token scrolling with a step of +1 page; getPreviousToken below
	 * uses -1.
	 */
	@Override
	public String getNextToken() {
		return getScrolledToken(1);
	}

	@Override
	public String getPreviousToken() {
		return getScrolledToken(-1);
	}

	@Override
	public String getAttribute(String key) {
		// Always null, so the order and order_ascending lookups in performSearch never find a
		// value here.
		return null;
	}

	@Override
	public void setAttribute(String key, String value) {
		// Attributes cannot be stored on this context; any call throws.
		throw new NotImplementedException();
	}

	@Override
	public Map<String, String> getAttributes() {
		return null;
	} 
	
	

	
}
