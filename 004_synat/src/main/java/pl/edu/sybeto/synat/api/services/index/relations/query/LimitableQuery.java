package pl.edu.sybeto.synat.api.services.index.relations.query;

/**
 * A query fetching a page of results.
 */
public interface LimitableQuery {

    /**
     * @return number of results skipped
     */
    int getFirst();

    /**
     * @return most results on the page, 0 for the default page size of the index
     */
    int getCount();
}
