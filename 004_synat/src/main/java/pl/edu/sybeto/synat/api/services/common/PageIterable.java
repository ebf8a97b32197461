package pl.edu.sybeto.synat.api.services.common;

import java.io.Serializable;
import java.util.Iterator;

/**
 * An iterator over paged data which executes new queries as needed.
 * Keep in mind that since more than one query will be used, the data
 * may be different in different pages retrieved (because it can be
 * modified between queries).
 */
// TODO: tests for this class
public class PageIterable<E extends Serializable> implements Iterable<E> {

    private final Integer startPage;
    
    private final PageIterator iterator;
    
    public PageIterable(PageCallback<E> callback) {
        this(callback,0);
    }
    
    public PageIterable(PageCallback<E> callback, Integer startPage) {
        // startPage must be assigned before PageIterator is built, because its field initializer
        // reads startPage; swapping these lines leaves it null and the increment fails.
        this.startPage = startPage;
        iterator = new PageIterator(callback);
    }
    
    public interface PageCallback<E extends Serializable> {
        public Page<E> getPage(Integer pageNo);
    }
    
    public class PageIterator implements Iterator<E> {

        private final PageCallback<E> callback;
        
        private Page<E> currentPage;
        
        private Iterator<E> currentPageIterator;
        
        private Integer currentPageNo = startPage;
        
        public PageIterator(PageCallback<E> callback) {
            this.callback = callback;
            // The first page is fetched eagerly, so constructing a PageIterable already runs one
            // query.
            getNextPage();
        }
        
        private void getNextPage() {
            currentPage = callback.getPage(currentPageNo++);
            currentPageIterator = currentPage.getResult().iterator();
        }

        @Override
        public boolean hasNext() {
            // Only one further page is fetched, so a page with an empty result ends iteration, and
            // each later call queries yet another page number.
            if (!currentPageIterator.hasNext()) {
                getNextPage();
                return currentPageIterator.hasNext();
            }
            return true;
        }

        @Override
        public E next() {
            // This never moves to the next page; call hasNext first at page boundaries.
            return currentPageIterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * This is the number of the next page to fetch, not the one being read. Starting at 0, it
         * is 1 after the first fetch.
         */
        public Integer getCurrentPageNo() {
            return currentPageNo;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Iterable#iterator()
     */
    @Override
    public PageIterator iterator() {
        // The same iterator is returned on every call, so the data can be walked only once.
        return iterator;
    }
}
