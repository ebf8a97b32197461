/*
 * Holds one portal search: a search word, a search type, a page number and a results-per-page
 * count. They are either given directly or parsed from a URL-like string of key=value pairs, and
 * read back through getters.
 */
package pl.edu.sybeto.synat.portal.model.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class PortalSearchQuery {

	private String searchword;
	private String searchType;
	private int page;
	private int count;
	public PortalSearchQuery(String searchword, String searchType, int page, int count) {
		super();
		this.searchword = searchword;
		this.searchType = searchType;
		this.page = page;
		this.count = count;
	} 
	
	public PortalSearchQuery(String queryDescriptionUrl){
		List<String> params = new ArrayList<String>();
		// Splitting on ?, & and = flattens the string into alternating keys and values, e.g.
		// "s?searchword=cat&searchType=all" becomes [s, searchword, cat, searchType, all]; each
		// value is then the token after its key, and limit -1 keeps a trailing empty value as "".
		CollectionUtils.addAll(params, queryDescriptionUrl.split("[\\?&=]", -1));
		this.searchword=params.get(params.indexOf("searchword")+1);
		this.searchType=params.get(params.indexOf("searchType")+1);
		// When resultDisplayCount or resultPage is absent, count and page keep their default of 0.
		if(params.contains("resultDisplayCount")){
			this.count=Integer.parseInt(params.get(params.indexOf("resultDisplayCount")+1));
		}
		if(params.contains("resultPage")){
			this.page=Integer.parseInt(params.get(params.indexOf("resultPage")+1));
		}
		
	}
	/**
	 * @return the searchword
	 */
	public String getSearchword() {
		return searchword;
	}
	/**
	 * @return the searchType
	 */
	public String getSearchType() {
		return searchType;
	}
	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	
	
}
