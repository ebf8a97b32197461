package pl.edu.sybeto.synat.portal.web.collections;

import pl.edu.sybeto.synat.portal.web.search.handlers.BasicBrowsableSearchViewHandler;

/**
 * Adapts {@link BasicBrowsableSearchViewHandler} to purposes of collection search.
 *
 */
public class CollectionContentSearchViewHandler extends BasicBrowsableSearchViewHandler {

    public CollectionContentSearchViewHandler() {
        // Browsing a collection's content is not recorded in search history.
        setStoreHistory(false);
    }
}
