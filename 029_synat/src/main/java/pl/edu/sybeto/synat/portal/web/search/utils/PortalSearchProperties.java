/*
 * Holds, as a plain bean filled through its setters, the settings of one search type: which
 * service runs the search, how many results it asks for and in what order, under which model names
 * the results and their count are put, and which appenders add conditions to each request. Nothing
 * is checked or derived here. Each field keeps whatever its last setter gave, and unset fields
 * keep the Java defaults of null, false and 0.
 */
package pl.edu.sybeto.synat.portal.web.search.utils;

import java.util.ArrayList;
import java.util.List;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.web.search.SearchConditionsAppender;

/**
 * How one search type is searched and where its results go in the model: the search service, the result size and order, the model names of the results and their count, and conditions added to each request.
 */
public class PortalSearchProperties {

	private PortalSearchService portalSearchService;

	private boolean performWhenTypeEqualsAll;

	private int resultSize;

	private String resultOrderField;

	/**
	 * Defaults to false, so an order that is never set explicitly is not ascending.
	 */
	private boolean resultOrderAscending;

	private String resultObjectName;

	private String resultSizeName;

	/**
	 * Starts as an empty list, so a bean with no appenders configured adds no conditions. The
	 * getter hands out this same list, so changes made to it show in later reads. The setter
	 * replaces the list outright, null included.
	 */
	private List<SearchConditionsAppender> additionalConditionsAppenders = new ArrayList<SearchConditionsAppender>();

	public PortalSearchProperties() {
	}

	public PortalSearchService getPortalSearchService() {
		return portalSearchService;
	}

	public void setPortalSearchService(PortalSearchService portalSearchService) {
		this.portalSearchService = portalSearchService;
	}

	public boolean isPerformWhenTypeEqualsAll() {
		return performWhenTypeEqualsAll;
	}

	public void setPerformWhenTypeEqualsAll(boolean performWhenTypeEqualsAll) {
		this.performWhenTypeEqualsAll = performWhenTypeEqualsAll;
	}

	public int getResultSize() {
		return resultSize;
	}

	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}

	public String getResultOrderField() {
		return resultOrderField;
	}

	public void setResultOrderField(String resultOrderField) {
		this.resultOrderField = resultOrderField;
	}

	public boolean isResultOrderAscending() {
		return resultOrderAscending;
	}

	public void setResultOrderAscending(boolean resultOrderAscending) {
		this.resultOrderAscending = resultOrderAscending;
	}

	public String getResultObjectName() {
		return resultObjectName;
	}

	public void setResultObjectName(String resultObjectName) {
		this.resultObjectName = resultObjectName;
	}

	public String getResultSizeName() {
		return resultSizeName;
	}

	public void setResultSizeName(String resultSizeName) {
		this.resultSizeName = resultSizeName;
	}

	public List<SearchConditionsAppender> getAdditionalConditionsAppenders() {
		return additionalConditionsAppenders;
	}

	public void setAdditionalConditionsAppenders(List<SearchConditionsAppender> additionalConditionsAppenders) {
		this.additionalConditionsAppenders = additionalConditionsAppenders;
	}
}
