package pl.edu.sybeto.synat.logic.services.searchhistory.beans;

import java.util.Date;

/** Limits a search history query to one item, one user, one area or items since a date; null means no limit. */
public class SearchHistoryRestrictions implements java.io.Serializable {
	private Long searchHistoryId;
	private String userId;
	private String area;
	private Date since;

	public Long getSearchHistoryId() {
		return searchHistoryId;
	}

	public void setSearchHistoryId(Long searchHistoryId) {
		this.searchHistoryId = searchHistoryId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public Date getSince() {
		return since;
	}

	public void setSince(Date since) {
		this.since = since;
	}
}
