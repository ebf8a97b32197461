/*
 * Mutable serializable holder filled through setters, with no checks between its fields; the page
 * of contents, page number, total and more-pages flag are each set on their own, so keeping them
 * consistent is up to whoever fills it.
 */
package pl.edu.sybeto.synat.api.services.index.people.result;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.index.people.model.SimilarContent;

/**
 * A page of similar contents: the page number, whether more pages follow and the count of all.
 */
public class SearchSimilarContentResult implements Serializable {
    private static final long serialVersionUID = 4651806722271394440L;
    /**
     * Kept by reference exactly as passed to the setter and null until set; an Iterable need not
     * allow a second walk.
     */
    private Iterable<SimilarContent> similarContents;
    private boolean hasMore;
    private long totalSize;
    private int pageNo;

    public Iterable<SimilarContent> getSimilarContents() {
        return similarContents;
    }

    public void setSimilarContents(Iterable<SimilarContent> similarContents) {
        this.similarContents = similarContents;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
