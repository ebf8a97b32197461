/*
 * Holds the pagination state for one view: the 1-based current page, the total page count, and an
 * inclusive window of page numbers with flags for showing the first or last page outside it. The
 * two counts are fixed at construction. The window and flags stay at false and zero until they are
 * set, as PageListCreator does.
 */
package pl.edu.sybeto.synat.console.ui.process.model;

public class PageList {

    private final long currentPage;

    private final long availablePages;

    private boolean includeFirstPage;

    private boolean includeLastPage;

    /**
     * Inclusive bounds of the window. With no pages the creator sets them to 1 and 0, which gives
     * an empty range.
     */
    private long firstPageRange;

    private long lastPageRange;

    public PageList(long currentPage, long availablePages) {
        this.currentPage = currentPage;
        this.availablePages = availablePages;
    }

    public long getCurrentPage() {
        return currentPage;
    }

    public long getAvailablePages() {
        return availablePages;
    }

    public boolean isIncludeFirstPage() {
        return includeFirstPage;
    }

    public void setIncludeFirstPage(boolean includeFirstPage) {
        this.includeFirstPage = includeFirstPage;
    }

    public boolean isIncludeLastPage() {
        return includeLastPage;
    }

    public void setIncludeLastPage(boolean includeLastPage) {
        this.includeLastPage = includeLastPage;
    }

    public long getFirstPageRange() {
        return firstPageRange;
    }

    public void setFirstPageRange(long firstPageRange) {
        this.firstPageRange = firstPageRange;
    }

    public long getLastPageRange() {
        return lastPageRange;
    }

    public void setLastPageRange(long lastPageRange) {
        this.lastPageRange = lastPageRange;
    }

}
