package pl.edu.sybeto.synat.ui.pager.impl.search;

import java.util.Map;

import pl.edu.sybeto.synat.ui.pager.ComplexPagingContext;
import pl.edu.sybeto.synat.ui.pager.impl.InPageContext;
import pl.edu.sybeto.synat.ui.pager.impl.StatelessPagingContextBase;

/**
 * An abstract base class for search paging contexts.
 * Implements basic navigation functions. 
 * 
 * This class should be used for every implementation that provides stateless wrapper for search results. 
 * <p>The class extends {@link StatelessPagingContextBase} which provides <tt>stateless</tt> 
 * navigation (next/previous/first/last/scrolled) based on token access. 
 * For this reason the navigation is based on unique token (for result) that is appended to access URL.</p>
 * 
 * <p>Starting the search is anticipated when the {@link #getCurrentElement()} is called. The {@link #performSearch()} is 
 * automatically invoked then. 
 * For the subclass the same happens every time when ANY method that gives search result metadata 
 * or current element is called (for example {@link #getElementsCount()}, {@link #getElementNumber()}).</p>
 *
 * @param <T> type of search results
 */
public abstract class AbstractStatelessSearchPagingContext<T> extends StatelessPagingContextBase<T> implements ComplexPagingContext {

	protected T currentPage;
	
	/**
	 * Base class constructor for search paging context
	 * 
	 * @param type type of paging context as an URL call parameter for searching invocation
	 * @param view response view type
	 */
	public AbstractStatelessSearchPagingContext(String type, String view) {
		super(type, view);
	}

	protected abstract void performSearch();	
	
	protected int fastForwardStep = 5;
	
	protected int currentPageNumber = 0;
	protected int totalResults;
	
	private int abstractLength;

	private Map<String,String> elementRenderers;
	
	protected boolean validResult = false;
	
	protected String errorMessage;
	
	protected InPageContext context;
	
    /**
     * Zero-based result index used to build tokens; it is package-visible and has no setter in
     * this class.
     */
    int position;
		
	@Override
	public InPageContext getContext() {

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
		// A null page triggers the search, so totalResults is filled before it is returned.
		if (currentPage == null) {
			performSearch();
		}
		return totalResults;
	}

	/**
	 * Returns the token for tuple at given position
	 * 
	 * @param newPosition position for token request
	 * @return token for the position <tt>newPosition</tt>
	 */
    public String getToken(int newPosition) {
        // A token is just the decimal form of the position. For example, 7 gives "7".
        StringBuffer result=new StringBuffer();
        result.append(Integer.valueOf(newPosition));
        return result.toString();
    }

	@Override
	public String getFirstToken() {
		return getToken(0);
	}

	@Override 
	public String getLastToken() {
		// This uses totalResults - 1, so the last token is the final zero-based index (never below
		// 0). For 12 results it is "11".
		return getToken(Math.max(totalResults - 1, 0));
	}



	/**
	 * Returns the token for tuple at given position. The position is calculated from given <tt>delta</tt> 
	 * value and current token position.
	 * If the new position value goes above the limits (min <tt>0</tt>, max <tt>totalResults</tt>) 
	 * then the first or last token is returned.
	 * 
	 * @param delta number of tuples to scroll
	 * @return token for the position calculated from current position value
	 */
    @Override
    public String getScrolledToken(int delta) {
        // Positions are clamped: below 0 maps to the first token, and totalResults or more maps to
        // the last token. With 12 results at position 10, a delta of +5 gives "11" and a delta of
        // -20 gives "0".
        int newPosition = position + delta;
        if (newPosition < 0) {
            return getFirstToken();
        } else if (newPosition >= totalResults) {
            return getLastToken();
        }
        return getToken(newPosition);
    }
    
    
    @Override
    public String getCurrentToken() {
        return getToken(position);
    }    
    
    
	public void first() {
		currentPageNumber = 0;
		performSearch();
	}

	public void last() {
		// This counts pages rather than results, so navigation here is page-based while tokens are
		// result-based.
		currentPageNumber = getElementsCount()-1 ;
		performSearch();
	}

	public void scroll(int delta) {
		// No bounds check; the page number can go negative or past the end before performSearch
		// runs.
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
		return currentPageNumber + 1;
	}

	@Override
	public int getElementsCount() {
		if (currentPage == null) {
			performSearch();
		}
	 
		// Same page count as for stateful search. With 0 results it still reports 1 page.
		int result = ((totalResults - 1)/getItemsPerPage() + 1);
		return result;
	}

	public void jump(int position) {
		// The position is one-based. Values of 0 or less throw, even though the message refers to
		// 0 as the limit.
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
		// Strict comparison: from page 0 with a step of 5, fast forward needs at least 6 pages.
		return currentPageNumber + fastForwardStep < getElementsCount();
	}

	@Override
	public boolean isRewindAvailable() {
		// Rewind needs the page index to be at least the step, so it is allowed from index 5 with
		// a step of 5.
		return currentPageNumber - fastForwardStep >= 0;
	}

	public void setFastForwardStep(int fastForwardStep) {
		this.fastForwardStep = fastForwardStep;
	}

	@Override
	public int getFastForwardStep() {
		return fastForwardStep;
	}

	
	/**
	 * Fixed page size; getElementsCount and getContext both depend on it.
	 */
	public int getItemsPerPage() {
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
