package pl.edu.sybeto.synat.ui.pager;

/**
 * This interface should be implemented for every kind of data type to be paged on paging component.
 * This interface represents the pagination situation for particular data type.
 * 
 * 
 * 
 * @param <R> pagination context configuration type
 * @param <T> data type for paging
 */
public interface IPagingContextFactory<R, T extends IPagingContext<R>> {
	
	/**
	 * Returns type for this factory.
	 * 
	 * @return type for this factory
	 */
	public String getType();
	
	/**
	 * Build an {@code IPagingContext} object for a query.
	 * 
	 * @param query query to build paging object for
	 * @return paging object
	 */
	public T buildPagingContext(String query);

}
