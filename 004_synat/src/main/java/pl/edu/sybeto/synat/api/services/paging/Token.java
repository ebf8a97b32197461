/*
 * Identifies one page of a paged query: the cookie, id and page size stay fixed while the page
 * number can be changed in place, so one token can be moved between pages.
 */
package pl.edu.sybeto.synat.api.services.paging;

import java.io.Serializable;

/**
 * Token of a page of results: the query (cookie), page number and page size.
 */
public class Token implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object cookie;

	private final String tokenId;

	private int pageNumber;

	private final int pageSize;

	public Token(Object cookie, String tokenId, int pageNumber, int pageSize) {
		this.cookie = cookie;
		this.tokenId = tokenId;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	public Object getCookie() {
		return cookie;
	}

	public String getTokenId() {
		return tokenId;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * This is the only mutable field, so every holder of this token sees the change.
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}
}
