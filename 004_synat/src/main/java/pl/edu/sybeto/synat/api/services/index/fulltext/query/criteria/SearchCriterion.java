package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria;

import java.io.Serializable;

/**
 * A single condition of a fulltext search query.
 */
public interface SearchCriterion extends Serializable {

    SearchOperator getOperator();

    /**
     * AbstractSearchCriterion turns a null operator into AND.
     */
    void setOperator(SearchOperator operator);
}
