package pl.edu.sybeto.synat.ui.pager;

/**
 * This interface should be implemented as a wrapper for every stateless data type.
 * This interface is similar to {@linkplain IPagingContext} but contains additional methods 
 * for stateless navigation that provides tokens to certain paging positions used for further GET/link requests. 
 * 
 *
 * @param <T> data type for paging
 * 
 * @see #getScrolledToken(int)
 * 
 * @see #getCurrentToken()
 * @see #getFirstToken()
 * @see #getLastToken()
 * @see #getNextToken()
 * @see #getPreviousToken()
 */
public interface IStatelessPagingContext<T> extends IPagingContext<T> {

	/**
	 * Gets the paging token that is offset by delta from current position.
	 * Delta can be both positive and negative. 
	 * If delta is negative then token should indicate that position is to be moved down.
	 * 
	 * @param delta number to scroll
	 * @return token to be offset from current token 
	 */
	public String getScrolledToken(int delta);

	/**
	 * @return token to next element on current view
	 */
	public String getNextToken();
	
	/**
	 * @return token to previous element on current view
	 */
	public String getPreviousToken();
	
	/**
	 * Gets the first paging token.
	 * 
	 * @return the token for an element on first position 
	 */
	public String getFirstToken();
	
	/**
	 * Gets the last paging token.
	 * 
	 * @return the token for an element on last position 
	 */
	public String getLastToken();
	
	/**
	 * Gets the current paging token.
	 * 
	 * @return the current paging token 
	 */
	public String getCurrentToken();
	
}
