/*
 * Spring-configured factory that builds a fresh AdvancedStatelessSearchPagingContext for each
 * request string. It decodes the string into a SearchRequest with the codec and injects the shared
 * index service, query factory, sort settings, renderers, limit options and notification service.
 * The same map and list instances go to every context it builds. The @Required setters make Spring
 * fail at startup if type, view, index service, query factory or codec were never set.
 */
package pl.edu.sybeto.synat.portal.ui.pager.impl.search;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.index.IndexService;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.ui.pager.IPagingContext;
import pl.edu.sybeto.synat.ui.pager.IPagingContextFactory;
import pl.edu.sybeto.synat.ui.search.ISearchQueryFactory;
import pl.edu.sybeto.synat.ui.search.ISearchRequestCodec;
import pl.edu.sybeto.synat.ui.search.SearchRequest;
import pl.edu.sybeto.synat.ui.search.sort.SortType;

public class AdvancedStatelessSearchPagingContextFactory
	implements IPagingContextFactory<MetadataSearchResults, IPagingContext<MetadataSearchResults>> {


	/**
	 * The type of paging context
	 */
	private String type;

	/**
	 * Model name under which the search results will be available. 
	 * 
	 * It is of type {@link MetadataSearchResults}.
	 **/
	private String view;

	/**
	 * Index that shall be queried.
	 */
	private IndexService indexService;
	
	private ISearchQueryFactory searchQueryFactory;
	
	private ISearchRequestCodec searchRequestCodec;

	/**
	 * Element renderers
	 */
	
	private Map<String, String> elementRenderers;
	
	/**
	 * Abstract length config
	 */
	
	private int abstractLength;
	/**
	 * Sort types.
	 */
	private Map<String,SortType> sortConfig;
	
	private Map<String, Boolean> sortAscending;

	/**
	 * Default sort order.
	 */
	private String defaultSort;
	
	/**
	 * Whether order is ascending by default.
	 */
	private boolean currentSortAscending;
	
	/**
	 * Limit options
	 */
	private List<String> limitOptions;
	
	private NotificationService notificationService;

	@Override
	public IPagingContext<MetadataSearchResults> buildPagingContext(String searchRequestString)
	{
		// A new instance on every call keeps one context to one request, as the context class
		// requires.
		AdvancedStatelessSearchPagingContext ps = 
			    new AdvancedStatelessSearchPagingContext(type, view);

		// Decoding happens here, so a request string the codec cannot read fails before any
		// context state is set.
		SearchRequest sr = searchRequestCodec.decodeRequest(searchRequestString);
		
		ps.setSearchQueryFactory(searchQueryFactory);
		ps.setSearchRequest(sr);
		ps.setIndexService(indexService);
		ps.setElementRenderers(elementRenderers);
		ps.setAbstractLength(abstractLength);
		// Sort settings left unset stay null and are passed on as null; performSearch reads
		// sortConfig and sortAscending when it runs a search.
		ps.setSortConfig(sortConfig);
		ps.setDefaultSort(defaultSort);
		// Only the starting direction; performSearch replaces it with the configured or requested
		// direction for the chosen sort.
		ps.setCurrentSortAscending(currentSortAscending);
		ps.setLimitOptions(limitOptions);
		ps.setSortAscending(sortAscending);
		ps.setNotificationService(notificationService);
		return ps;
	}
	
	public String getType()
	{
		return type;
	}
	
	@Required
	public void setType(String type)
	{
		this.type = type;
	}

	@Required
	public void setView(String view)
	{
		this.view = view;
	}

	@Required
	public void setIndexService(IndexService indexService) {
		this.indexService = indexService;
	}
	
	@Required
	public void setSearchQueryFactory(ISearchQueryFactory searchQueryFactory) {
		this.searchQueryFactory = searchQueryFactory;
	}

	
	@Required
	public void setSearchRequestCodec(ISearchRequestCodec searchRequestCodec) {
		this.searchRequestCodec = searchRequestCodec;
	}

	public void setElementRenderers(Map<String, String> elementRenderers) {
		this.elementRenderers = elementRenderers;
	}

	public void setAbstractLength(int abstractLength) {
		this.abstractLength = abstractLength;
	}

	public void setSortConfig(Map<String, SortType> sortConfig) {
		this.sortConfig = sortConfig;
	}

	public void setDefaultSort(String defaultSort) {
		this.defaultSort = defaultSort;
	}


	public void setCurrentSortAscending(boolean currentSortAscending) {
		this.currentSortAscending = currentSortAscending;
	}

	public void setLimitOptions(List<String> limitOptions) {
		this.limitOptions = limitOptions;
	}

	public void setSortAscending(Map<String, Boolean> sortAscending) {
		this.sortAscending = sortAscending;
	}

	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

}
