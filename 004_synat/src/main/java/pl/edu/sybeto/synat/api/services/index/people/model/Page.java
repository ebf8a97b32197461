package pl.edu.sybeto.synat.api.services.index.people.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of results: the items of the page, its number (from 0) and size, and the count of all
 * results.
 */
public class Page<T> implements Serializable {
    private static final long serialVersionUID = -4090124716563931373L;
    private final List<T> result;
    private final int pageNo;
    private final int pageSize;
    private final long totalSize;

    public Page(List<T> result, int pageNo, int pageSize, long totalSize) {
        this.result = result;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.totalSize = totalSize;
    }

    public List<T> getResult() {
        return result;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean hasMore() {
        // The cast to long keeps the product from overflowing int. For example, page 2 of size 10
        // with 35 results gives 30 < 35, so there is more; with 30 results there is none.
        return (long) (pageNo + 1) * pageSize < totalSize;
    }
}
