/*
 * Stateful search paging that keeps a zero-based page index and gets one page of results at a time
 * from the subclass's performSearch. Getters that need result data run the search lazily while
 * currentPage is null. Navigation methods change currentPageNumber and then search again. refresh
 * clears the state so the next read searches from page 0. An optional InPageContext is updated
 * with the total, page size and page number each time it is read.
 */
package pl.edu.sybeto.synat.ui.pager.impl.search;

import java.util.Map;

import pl.edu.sybeto.synat.ui.pager.ComplexPagingContext;
import pl.edu.sybeto.synat.ui.pager.impl.InPageContext;
import pl.edu.sybeto.synat.ui.pager.impl.StatefulPagingContextBase;

/**
 * An abstract base class for search paging contexts.
 * Implements basic navigation functions. 
 * 
 * 
 *
 * @param <T> type of search results
 */
public abstract class AbstractSearchPagingContext<T> extends StatefulPagingContextBase<T> implements ComplexPagingContext {

	/**
	 * Result of the last search; null means no search has run since creation or refresh.
	 */
	protected T currentPage;
	protected int fastForwardStep = 5;
	
	protected int currentPageNumber = 0;
	protected int totalResults;
	
	private int abstractLength;

	private Map<String,String> elementRenderers;
	
	protected boolean validResult = false;
	
	protected String errorMessage;
	
	protected InPageContext context;
	
	/**
	 * Implementations fill currentPage and totalResults for currentPageNumber; if currentPage
	 * stays null, every lazy getter searches again.
	 */
	protected abstract void performSearch();	
	
		
	@Override
	public InPageContext getContext() {

		// No search runs here, so the values pushed into the context are those left by the last
		// search.
		if (context != null) {
			context.setRowsNumber(totalResults);
			context.setPageSize(getItemsPerPage());
			context.setCurrentPage(currentPageNumber);
		}
		return context;
	}

	@Override
	public void setContext(InPageContext context) {
		this.context = context;
		
	}	

	
	/**
	 * Reset the paging context
	 */
	private void reset(){
		currentPage = null;
		currentPageNumber = 0;
		totalResults = 0;
	}
	
	/**
	 * Get the total number of results.
	 * @return total number of results
	 */
	public int getTotalResults() {
		if (currentPage == null) {
			performSearch();
		}
		return totalResults;
	}

	@Override
	public void first() {
		currentPageNumber = 0;
		performSearch();
	}

	@Override
	public void last() {
		currentPageNumber = getElementsCount()-1 ;
		performSearch();
	}

	@Override
	public void scroll(int delta) {
		// The index is not bounded here; isNextAvailable and isPreviousAvailable are the checks
		// that keep it within 0 to pages minus 1.
		currentPageNumber = currentPageNumber + delta;
		performSearch();
	}

	@Override
	public boolean isFirstAvailable() {
		return currentPageNumber > 0;
	}

	@Override
	public boolean isLastAvailable() {
		return currentPageNumber < getElementsCount()-1;
	}

	@Override
	public boolean isNextAvailable() {
		return currentPageNumber < getElementsCount()-1;
	}

	@Override
	public boolean isPreviousAvailable() {
		return currentPageNumber > 0;
	}

	@Override
	public T getCurrentElement() {
		if (currentPage == null) {
			performSearch();
		}
		return currentPage;
	}

	@Override
	public int getElementNumber() {
		if (currentPage == null) {
			performSearch();
		}
		// Converts the zero-based index to a 1-based page number.
		return currentPageNumber + 1;
	}

	@Override
	public int getElementsCount() {
		if (currentPage == null) {
			performSearch();
		}
	 
		// Ceiling division: 12 results at 5 per page gives 11/5+1 = 3 pages, and 0 results gives
		// -1/5+1 = 1 page, since Java division truncates toward zero.
		int result = ((totalResults - 1)/getItemsPerPage() + 1);
		return result;
	}

	@Override
	public void jump(int position) {
		// Positions are 1-based, so jump(3) selects index 2; values below 1 throw before any
		// search runs.
		if (position >= 1) {
			currentPageNumber = position -1 ;
		}
		else {
			throw new IllegalStateException("Position cannot be smaller than 0");
		}
		performSearch();
	}

	@Override
	public boolean isFastForwardAvailable() {
		// With a step of 5 and 3 pages, index 0 gives 0+5 < 3, which is false.
		return currentPageNumber + fastForwardStep < getElementsCount();
	}

	@Override
	public boolean isRewindAvailable() {
		return currentPageNumber - fastForwardStep >= 0;
	}

	public void setFastForwardStep(int fastForwardStep) {
		this.fastForwardStep = fastForwardStep;
	}

	@Override
	public int getFastForwardStep() {
		return fastForwardStep;
	}

	@Override
	public void setAttribute(String key, String value) {
		super.setAttribute(key, value);
	}
	
	public int getItemsPerPage() {
		// Fixed page size used by getElementsCount and by the InPageContext sync.
		return 5;
	}
	
	public void setElementRenderers(Map<String, String> elementRenderers) {
		this.elementRenderers = elementRenderers;
	}
	
	public Map<String, String> getElementRenderers() {
		return elementRenderers;
	}
	
	public int getAbstractLength() {
		return abstractLength;
	}

	public void setAbstractLength(int abstractLength) {
		this.abstractLength = abstractLength;
	}

	
	public boolean isRawRender() {
		return true;
	}
	
	@Override
	public void refresh() {
		reset();
	}

	public boolean isValidResult() {
		return validResult;
	}

	public void setValidResult(boolean validResult) {
		this.validResult = validResult;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}


}
