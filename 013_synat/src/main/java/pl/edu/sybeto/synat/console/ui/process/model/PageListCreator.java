/*
 * Turns an element offset, a page size and a total count into a PageList whose window of
 * pagesInList pages keeps the current page near its middle.
 */
package pl.edu.sybeto.synat.console.ui.process.model;

public class PageListCreator {

    private final long pagesInList;

    public PageListCreator() {
        this(6);
    }

    public PageListCreator(long pagesInList) {
        this.pagesInList = pagesInList;
    }

    public PageList createPageList(long fromElement, long pageSize, long totalCount) {
        // Ceiling division: 100 elements at 10 per page give 10 pages, and 101 give 11. A pageSize
        // of zero throws ArithmeticException.
        long availablePages = (totalCount + pageSize - 1) / pageSize;
        // Pages are 1-based, so offset 50 with page size 10 is page 6.
        long currentPage = fromElement / pageSize + 1;
        PageList pageList = new PageList(currentPage, availablePages);

        boolean includeFirst = false;
        boolean includeLast = false;
        long startWith;

        // Keep the current page roughly centred in a window of pagesInList pages,
        // flagging the first/last page when they fall outside that window.
        if (availablePages <= pagesInList) {
            startWith = 1;
        } else {
            if (currentPage > (pagesInList / 2) + 1) {
                includeFirst = true;
                startWith = currentPage - (pagesInList / 2);
                // With 10 pages and a window of 6, page 6 starts at 3 and gives 3..8 with the last
                // page flagged. Page 9 would run past the end, so its window is pinned to 5..10.
                if (startWith + pagesInList >= availablePages) {
                    startWith = availablePages - pagesInList + 1;
                } else {
                    includeLast = true;
                }
            } else {
                startWith = 1;
                includeLast = true;
            }
        }
        long endWith = Math.min(startWith + pagesInList - 1, availablePages);

        pageList.setFirstPageRange(startWith);
        pageList.setIncludeFirstPage(includeFirst);
        pageList.setIncludeLastPage(includeLast);
        pageList.setLastPageRange(endWith);
        return pageList;
    }

}
