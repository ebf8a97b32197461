/*
 * Pairs one page of results with the token that identifies it, as returned by a paging service;
 * the list is kept as given, not copied.
 */
package pl.edu.sybeto.synat.api.services.paging;

import java.io.Serializable;
import java.util.List;

/**
 * Page of results with the token of the page.
 */
public class PagingResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<T> results;

	private final Token token;

	public PagingResponse(List<T> results, Token token) {
		this.results = results;
		this.token = token;
	}

	public List<T> getResults() {
		return results;
	}

	public Token getToken() {
		return token;
	}
}
