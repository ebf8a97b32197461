/*
 * Holds a relation index query as an abstract base. The document parts to fetch are fixed at
 * construction, and the criteria list grows through addCriteria, which returns the query itself so
 * calls can be chained. Both getters return the internal array and list, so a caller's changes
 * reach the query.
 */
package pl.edu.sybeto.synat.api.services.index.relations.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.model.SearchQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;

/**
 * Query of the relation index: the parts of the documents to retrieve and the criteria the found
 * documents must meet.
 */
public abstract class RelationIndexQuery implements SearchQuery {
    private static final long serialVersionUID = -4898357862453400651L;
    private final RelationDataType[] retrievedData;
    private final List<RelationalCriterion> criteria = new ArrayList<RelationalCriterion>();

    protected RelationIndexQuery(RelationDataType... retrievedData) {
        // A null varargs array becomes an empty one, so getRetrievedData never returns null.
        this.retrievedData = retrievedData == null ? new RelationDataType[0] : retrievedData;
    }

    public RelationDataType[] getRetrievedData() {
        return retrievedData;
    }

    public List<RelationalCriterion> getCriteria() {
        return criteria;
    }

    public RelationIndexQuery addCriteria(RelationalCriterion... criteria) {
        if (criteria != null) {
            this.criteria.addAll(Arrays.asList(criteria));
        }
        return this;
    }
}
