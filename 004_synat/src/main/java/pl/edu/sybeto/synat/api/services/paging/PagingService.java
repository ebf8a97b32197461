package pl.edu.sybeto.synat.api.services.paging;

/**
 * Service giving results page by page; a token stands for the query and the page.
 */
public interface PagingService<T> {

	/**
	 * Page to fetch relative to the page of a token.
	 */
	enum PageSelector {
		FIRST, PREVIOUS, CURRENT, NEXT, LAST
	}

	/**
	 * Fetches the page chosen relative to the token's page; CURRENT fetches the token's own page
	 * again.
	 */
	PagingResponse<T> fetchPage(Token token, PageSelector selector);

	PagingResponse<T> currentPage(Token token);

	PagingResponse<T> previousPage(Token token);

	PagingResponse<T> nextPage(Token token);

	boolean hasPreviousPage(Token token);

	boolean hasNextPage(Token token);

	/**
	 * @return number of all results of the token's query
	 */
	int countAllValues(Token token);
}
