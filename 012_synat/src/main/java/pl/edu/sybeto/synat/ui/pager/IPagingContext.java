package pl.edu.sybeto.synat.ui.pager;

import java.util.Map;

/**
 * This is a the main interface that should be implemented for every kind of data type 
 * to be displayed on paging component. This interface represents the pagination situation
 * for particular data type.
 * 
 * 
 *
 * @param <T> data type for paging
 */
public interface IPagingContext<T> {

	/**
	 * Returns an attribute for this <tt>PagingContext</tt>.
	 * 
	 * @param name name of attribute to find
	 * @return attribute assigned to <tt>name</tt> key
	 */
	public String getAttribute(String name);

	/**
	 * Sets an attribute associated with the key in this <tt>PagingContext</tt>.
	 * 
	 * @param name  name of the attribute
	 * @param value value associated with the name
	 */
	public void setAttribute(String name, String value);
	
	/**
	 * Returns all attributes of this <tt>PagingContext</tt>.
	 * 
	 * @return all of the attributes for this <tt>PagingContext</tt>. 
	 */
	public Map<String, String> getAttributes();
	
	/**
	 * Returns current element of given data type for particular pagination situation.
	 * 
	 * @return current element for given data type 
	 * 
	 * @see #getView()
	 */
	public T getCurrentElement();
	
	/**
	 * Returns <tt>true</tt> if first move operation is available.
	 * 
	 * @return information if there is enough elements to perform first move operation 
	 */
	public boolean isFirstAvailable();
	
	/**
	 * Returns <tt>true</tt> if last move operation is available.
	 * 
	 * @return information if there is enough elements to perform last move operation 
	 */
	public boolean isLastAvailable();
	
	/**
	 * Returns <tt>true</tt> if next move operation is available.
	 * 
	 * @return information if there is enough elements to perform next move operation 
	 */
	public boolean isNextAvailable();
	
	/**
	 * Returns <tt>true</tt> if previous move operation is available.
	 * 
	 * @return information if there is enough elements to perform previous move operation 
	 */
	public boolean isPreviousAvailable();
	
	/**
	 * Returns <tt>true</tt> if this <tt>PagingContext</tt> supports
	 * pagination and has been properly initialized.
	 * 
	 * @return information if this pagination has been properly initialized.
	 */
	public boolean isStateful();
	
	/**
	 * Returns <tt>true</tt> if rewind operation is available.
	 * 
	 * @return information if there is enough elements to perform rewind operation 
	 */
	public boolean isRewindAvailable();
	
	/**
	 * Returns <tt>true</tt> if fast forward operation is available.
	 * 
	 * @return information if there is enough elements to perform fast forward operation 
	 */
	public boolean isFastForwardAvailable();
	
	/**
	 * Returns number for fast forward operation.
	 * 
	 * @return number for fast forward operation
	 */
	public int getFastForwardStep();	

	/**
	 * Returns current element number.
	 * 
	 * @return current element number
	 */
	public int getElementNumber();

	/**
	 * Returns maximum number of elements.
	 * 
	 * @return maximum number of elements
	 */
	public int getElementsCount();
	
	/**
	 * Returns the view that is suitable for this <tt>PagingContext</tt>.
	 * For some data type there may be multiple views for single paging context. 
	 * For example, {@link SearchResult} can be displayed by simple link collection,
	 * more complex <tt>div</tt> elements or complex table.
	 * 
	 * @return suitable view for this <tt>PagingContext</tt>
	 */
	public String getView();

}
