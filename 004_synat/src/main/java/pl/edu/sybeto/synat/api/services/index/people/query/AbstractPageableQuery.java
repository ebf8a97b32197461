package pl.edu.sybeto.synat.api.services.index.people.query;

import java.io.Serializable;

/**
 * Query fetching one page of results: the page number (from 0) and its size.
 */
public abstract class AbstractPageableQuery implements Serializable {
    private static final long serialVersionUID = 6185620398062788117L;
    /**
     * Starts at 0, the first page.
     */
    private int pageNo;
    /**
     * Defaults to 10. Neither setter checks its value.
     */
    private int pageSize = 10;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
