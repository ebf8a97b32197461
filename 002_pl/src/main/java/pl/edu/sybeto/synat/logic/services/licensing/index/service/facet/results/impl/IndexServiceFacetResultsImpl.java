/*
 * Looks up a field facet for a key by running a full-text search and reading the facet back from
 * the results. returnFieldFacetResult passes metadataId and contentPath to createIndexQuery as
 * search criteria. That query requests a single hit, ordered by relevance and returning the name
 * and description fields, and registers one field facet named from the key. The search runs
 * through the injected FulltextIndexService, and the facet for that same prefixed name is returned
 * as a string.
 */
package pl.edu.sybeto.synat.logic.services.licensing.index.service.facet.results.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.Facet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.logic.services.licensing.index.service.facet.results.IndexServiceFacetResults;

public class IndexServiceFacetResultsImpl implements IndexServiceFacetResults {

    /**
     * Page size for the query: with FIRST this asks the index for one hit only.
     */
    private final static int SIZE = 1;
    
    private final static int FIRST = 0;

    /**
     * Prefix that turns a key into a facet field name, for example key "x" becomes
     * "ancestorName___x".
     */
    private final static String PRE_FIELD_FACET = "ancestorName___";

    private String indexName = null;

    private FulltextIndexService indexService = null;

    @Override
    public String returnFieldFacetResult(String key, String metadataId, String contentPath) {
        FulltextSearchQuery searchQuery = createIndexQuery(key, metadataId, contentPath);
        // indexService must be set through setIndexService before this call.
        FulltextSearchResults results = indexService.performSearch(searchQuery);
        FacetResult facetResults = results.getFacetResult();
        // The lookup uses the same prefixed name that createIndexQuery registered on the facet, so
        // the two must stay in step.
        return facetResults.getFieldFacetResult(makeFieldFacet(key)).toString();
    }

    /**
     * Attach prefix to the field facet.
     * 
     * @param key
     * @return
     */
    protected String makeFieldFacet(String key) {
        return PRE_FIELD_FACET + key;
    }

    /**
     * Create the index query for the given key. Returned query will globally search for only one resultset and have a
     * proper facet set for the key.
     * 
     * @param key
     * 
     * @param criterions
     * @return
     */
    protected FulltextSearchQuery createIndexQuery(String key, String... criterions) {
        // prepare format
        List<FieldRequest> fieldRequestList = new ArrayList<FieldRequest>();
        fieldRequestList.add(new FieldRequest("name", true));
        fieldRequestList.add(new FieldRequest("description", true));
        ResultsFormat resultsFormat = new ResultsFormat(fieldRequestList);
        
        // prepare the criterions
        List<SearchCriterion> fieldCriterionList = new ArrayList<SearchCriterion>();
        // Each criterion becomes a FieldCriterion on the "all" field joined with AND, so every
        // value must match. From returnFieldFacetResult that means two criteria, metadataId then
        // contentPath; an empty varargs array leaves the list empty.
        for (String criterion : criterions) {
            fieldCriterionList.add(new FieldCriterion("all", criterion, SearchOperator.AND));    
        }
        
        // prepare order
        List<Order> orderList = new ArrayList<Order>();
        orderList.add(Order.relevanceOrder());
        
        // Offset FIRST (0) and size SIZE (1) give a single-result page. The facet is set on the
        // query after construction.
        FulltextSearchQuery searchQuery = new FulltextSearchQuery(FIRST, SIZE, resultsFormat, orderList, fieldCriterionList);
        
        // prepare the facet
        Facet facet = new Facet();
        facet.addFieldFacet(makeFieldFacet(key));
        searchQuery.setFacet(facet);
        
        return searchQuery;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setIndexService(FulltextIndexService indexService) {
        this.indexService = indexService;
    }
}
