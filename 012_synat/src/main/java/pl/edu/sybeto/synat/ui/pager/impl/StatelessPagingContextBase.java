package pl.edu.sybeto.synat.ui.pager.impl;

import pl.edu.sybeto.synat.ui.pager.IStatelessPagingContext;

/**
 * Base class for stateless pagination.
 * This class should be extended by every paging context implementation that has not changing 
 * pagination (data list) context.
 *
 * @param <T> data type for paging
 */
public abstract class StatelessPagingContextBase<T> implements IStatelessPagingContext<T> {

	protected String view;
	protected String type;
	
	/**
	 * Context builder initializing paging context type. 
	 * Also stores the information about view type for this paging context.
	 * 
	 * @param type data type for paging
	 * @param view type of view for this paging context
	 */
	public StatelessPagingContextBase(String type, String view) {
		this.type = type;
		this.view = view;
	}
	
	/**
	 * Stateless contexts report false here so that callers use tokens instead of server-side
	 * navigation.
	 */
	@Override
	public boolean isStateful() {
		return false;
	}
	
	/**
	 * The type is stored as given to the constructor; it is not looked up or checked here.
	 */
	public String getType() {
		return this.type;
	}
	
	@Override
	public String getView() {
		return this.view;
	}
	
}
