/*
 * One search a user ran, as kept in the search history: who ran it, the query text, the area and
 * journal, and when it ran. Every field starts as null. SearchHistoryRestrictions has matching
 * fields for an id, a user, an area and a start date.
 */
package pl.edu.sybeto.synat.logic.services.searchhistory.beans;

import java.util.Date;

/** One search a user ran, kept in the user's search history. */
public class SearchHistoryItem implements java.io.Serializable {
	private Long id;
	/**
	 * An Integer, so it can be null until a value is given.
	 */
	private Integer version;
	private String userId;
	private String searchQuery;
	private String searchArea;
	private String journal;
	/**
	 * Held by reference; changing the given Date later changes this item's value.
	 */
	private Date date;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	public String getSearchArea() {
		return searchArea;
	}

	public void setSearchArea(String searchArea) {
		this.searchArea = searchArea;
	}

	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
