/*
 * Turns a fulltext criteria bean into an index query and runs it. The query requests the id, name
 * and description fields, matches the bean's id, name and description values joined with OR,
 * orders by relevance and pages by first and count. The raw index results are converted into
 * portal metadata search results. Spring calls afterPropertiesSet after the setters, so the index
 * name and index service must both be configured.
 */
package pl.edu.sybeto.synat.container.ui.fulltext.dao.impl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.container.ui.fulltext.dao.FulltextSearchDao;
import pl.edu.sybeto.synat.container.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.model.search.ResourceSearchResultTransformer;

public class FulltextSearchDaoImpl implements FulltextSearchDao, InitializingBean {

    private FulltextIndexService indexService;
    /**
     * Name of the index that every query targets; afterPropertiesSet requires it.
     */
    private String indexName;

    private final Logger logger = LoggerFactory.getLogger(FulltextSearchDaoImpl.class);

    @Override
    public MetadataSearchResults searchResources(FulltextSearchCriteriaBean fulltextSearchCriteria, String searchType, int first, int count) {
        logger.info("initializing searcher and building request in progress");
        List<FieldRequest> fieldRequestList = new ArrayList<FieldRequest>();
        fieldRequestList.add(new FieldRequest("id", true));
        fieldRequestList.add(new FieldRequest("name", true));
        fieldRequestList.add(new FieldRequest("description", true));
        ResultsFormat resultsFormat = new ResultsFormat(fieldRequestList);

        // Only these three bean values become criteria, each carrying OR; other bean fields such
        // as keyword or date play no part in this query.
        List<SearchCriterion> fieldCriterionList = new ArrayList<SearchCriterion>();
        fieldCriterionList.add(new FieldCriterion("id", fulltextSearchCriteria.getId(), SearchOperator.OR));
        fieldCriterionList.add(new FieldCriterion("name", fulltextSearchCriteria.getName(), SearchOperator.OR));
        fieldCriterionList.add(new FieldCriterion("description", fulltextSearchCriteria.getDescription(), SearchOperator.OR));

        List<Order> orderList = new ArrayList<Order>();
        // A single relevance order is the whole sort list.
        orderList.add(Order.relevanceOrder());

        // first and count are handed over unchanged; with the controller's defaults they arrive as
        // 0 and 10.
        FulltextSearchQuery searchQuery = new FulltextSearchQuery(
                indexName,
                first,
                count,
                resultsFormat,
                orderList,
                fieldCriterionList);

        logger.info("searching in progress");
        FulltextSearchResults searchResults = indexService.performSearch(searchQuery);

        logger.info("searching completed, returning results");
        // A new transformer is created on each call, so no transformer state is shared between
        // searches.
        return new ResourceSearchResultTransformer().resourceTransform(searchResults);
    }


    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }


    public void setIndexService(FulltextIndexService indexService) {
        this.indexService = indexService;
    }


    /**
     * Spring calls this once the setters have run; either property missing throws
     * IllegalArgumentException and stops the bean from starting.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(indexName, "indexName required");
        Assert.notNull(indexService, "indexService required");
    }
}
