package pl.edu.sybeto.synat.ui.pager;

import pl.edu.sybeto.synat.ui.pager.impl.InPageContext;

/**
 * Complex paging context acts as a pagination provider with {@link InPageContext} context.
 * It is an interface for stateful paging contexts that want to take advantage of {@link InPageContext} pagination situation.
 * 
 * @see InPageContext
 * 
 */
public interface ComplexPagingContext {

	/**
	 * Returns {@link InPageContext} for this paging context
	 * 
	 * @return in page context
	 */
	public InPageContext getContext();
	
	/**
	 * Sets the InPage paging context
	 * 
	 * @param context in page context
	 */
	public void setContext(InPageContext context);
}
