package pl.edu.sybeto.synat.ui.pager;

/**
 * This interface should be implemented as a wrapper for every stateful data type.
 * This interface is similar to {@linkplain IPagingContext} but contains additional methods for navigation. 
 * 
 * 
 *
 * @param <T> data type for paging
 */
public interface IStatefulPagingContext<T> extends IPagingContext<T>{
	
	/**
	 * Moves pagination position by delta elements.
	 * Delta can be both positive and negative. 
	 * If delta is negative then pagination should move down.
	 * 
	 * @param delta number to scroll
	 */
	public void scroll(int delta);
	
	/**
	 * Moves pagination position to specified location.
	 * 
	 * @param position new position in pagination
	 */
	public void jump(int position);
	
	/**
	 * Moves pagination position to the beginning (first element).
	 * 
	 */
	public void first();
	
	/**
	 * Moves pagination position to the end (last element).
	 * 
	 */
	public void last();
	
	/**
	 * Sets a token of this <tt>PageContext</tt>.
	 * 
	 * @param token data token 
	 */
	public void setToken(String token);
	
	/**
	 * Gets a token of this <tt>PageContext</tt>.
	 * 
	 * @return token of this <tt>PageContext</tt>
	 */
	public String getToken();
	
	/**
	 * Refreshing this <tt>PageContext</tt> should force reloading all data.
	 *
	 */
	public void refresh();
	
	/**
	 * Defines the list of indices of rendered items to be opened.
	 * 
	 * @param index opened by default list of indices
	 */
	public void expand(String index);
	
	/**
	 * Defines the list of indices of rendered items to be collapsed.
	 * 
	 * @param index actually opened list of indices to be collapsed
	 */
	public void collapse(String index);
	
}
