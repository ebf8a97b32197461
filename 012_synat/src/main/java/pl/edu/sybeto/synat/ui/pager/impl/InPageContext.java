package pl.edu.sybeto.synat.ui.pager.impl;

/**
 * Implementation of {@link StatefulPagingContextBase} for displaying 
 * elements on same page.
 * It is a state of paging of the data types that can be paginated on same page,
 * like comments, list items to be displayed, etc. 
 * 
 *
 */
public class InPageContext extends StatefulPagingContextBase<Integer> {

	/**
	 * Zero-based index of the element within the current page.
	 */
	int current = 0;
	int rowsNumber = 0;
	int pageSize = 0;
	int currentPage = 0;
	
	/**
	 * Set the current element on the page.
	 * 
	 * @param current current element 
	 */
	public void setCurrent(int current) {
		this.current = current;
	}

	/**
	 * Set the maximum number of rows for the paging 
	 * 
	 * @param rowsNumber maximum number of rows
	 */
	public void setRowsNumber(int rowsNumber) {
		this.rowsNumber = rowsNumber;
	}

	/**
	 * Set the page size.
	 * 
	 * @param pageSize number of rows on page
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Set the current page from all pages available 
	 * 
	 * @param currentPage current page to display
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * True only when the target absolute index stays within 0 to rowsNumber - 1. With no rows, no
	 * move is possible.
	 */
	private boolean isScrollPossible(int delta) {
		boolean result = false;
				
		int en = getCurrentIndex() + delta;
		if (( en >= 0) &&
			(en < rowsNumber))
		{
			result = true;
		}
		return result;
	}

	@Override
	public void scroll(int delta) {
		if (isScrollPossible(delta)) {
			int en = getCurrentIndex() + delta;
			// Splits the absolute index back into page and offset. With pageSize 5, index 12 gives
			// page 2, offset 2. pageSize must be non-zero here, or the division throws.
			current = en % pageSize;
			currentPage = en / pageSize;
		}
	}

	// not supported
	@Override
	public void jump(int position) {}

	@Override
	public void first() {
		current = 0 ;
		currentPage = 0;
	}

	@Override
	public void last() {
		// Same split as in scroll, applied to the last index. With 12 rows and pageSize 5, this
		// gives page 2, offset 1.
		current = (rowsNumber-1) % pageSize;
		currentPage = (rowsNumber-1) / pageSize;
	}

	// not supported
	@Override
	public void refresh() {}

	// not supported
	@Override
	public void expand(String index) {}

	// not supported
	@Override
	public void collapse(String index) {}

	@Override
	public Integer getCurrentElement() {
		return current;
	}

	@Override
	public boolean isFirstAvailable() {
		return getCurrentIndex() != 0;
	}

	@Override
	public boolean isLastAvailable() {
		// With zero rows the last index is -1, so this is true even at index 0.
		return getCurrentIndex() != (rowsNumber -1);
	}

	@Override
	public boolean isNextAvailable() {
		return isScrollPossible(+1);
	}

	@Override
	public boolean isPreviousAvailable() {
		return isScrollPossible(-1);
	}

	// not supported
	@Override
	public boolean isRewindAvailable() {
		return false;
	}

	// not supported
	@Override
	public boolean isFastForwardAvailable() {
		return false;
	}

	// not supported
	@Override
	public int getFastForwardStep() {
		return 0;
	}
	
	/**
	 * Absolute zero-based index. With pageSize 5, page 2, offset 2, this gives 12.
	 */
	public int getCurrentIndex() {
		return pageSize*currentPage + current;
	}

	@Override
	public int getElementsCount() {
		return rowsNumber;
	}

	// not supported
	@Override
	public int getElementNumber() {
		return 0;
	}
	
	/**
	 * Returns the current page from all pages available 
	 * 
	 * @return current page to display
	 */
	public int getCurrentPage() {
		return this.currentPage;
	}

}
