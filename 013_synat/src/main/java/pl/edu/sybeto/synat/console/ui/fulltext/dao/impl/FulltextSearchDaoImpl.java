/*
 * Builds and runs a full-text index query from the console search form, then converts the hits
 * into portal metadata results. searchResources asks for the id, name and description fields and
 * matches the form's id, name and description values against those same fields. It orders by
 * relevance, pages by first and count, and passes the raw hits through
 * ResourceSearchResultTransformer. afterPropertiesSet checks indexName and indexService at
 * startup.
 */
package pl.edu.sybeto.synat.console.ui.fulltext.dao.impl;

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
import pl.edu.sybeto.synat.console.ui.fulltext.dao.FulltextSearchDao;
import pl.edu.sybeto.synat.console.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.model.search.ResourceSearchResultTransformer;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;

public class FulltextSearchDaoImpl implements FulltextSearchDao, InitializingBean {

    private FulltextIndexService indexService;
    /**
     * Name of the index that every query targets. It goes unchanged into FulltextSearchQuery.
     */
    private String indexName;
    private UserBusinessService userBusinessService;

    private final Logger logger = LoggerFactory.getLogger(FulltextSearchDaoImpl.class);



    @Override
    public MetadataSearchResults searchResources(FulltextSearchCriteriaBean criteriaBean, String searchType,
                                                   int first,
                                                   int count) {
        logger.info("initializing searcher and building request in progress");
        List<FieldRequest> fieldRequestList = new ArrayList<FieldRequest>();

        // These three fields, each flagged true, are the only fields the results format requests.
        fieldRequestList.add(new FieldRequest("id", true));
        fieldRequestList.add(new FieldRequest("name", true));
        fieldRequestList.add(new FieldRequest("description", true));

        ResultsFormat resultsFormat = new ResultsFormat(fieldRequestList);

        List<SearchCriterion> fieldCriterionList = new ArrayList<SearchCriterion>();

        // Each form value becomes a criterion on the field of the same name, joined with
        // SearchOperator.OR, so a resource can match on any one of the three fields.
        fieldCriterionList.add(new FieldCriterion("id", criteriaBean.getId(), SearchOperator.OR));
        fieldCriterionList.add(new FieldCriterion("name", criteriaBean.getName(), SearchOperator.OR));
        fieldCriterionList.add(new FieldCriterion("description", criteriaBean.getDescription(), SearchOperator.OR));

        // searchType is not used; results are always ordered by relevance
        List<Order> orderList = new ArrayList<Order>();

        orderList.add(Order.relevanceOrder());

        // first and count go into the query unchecked, so the paging window is whatever the caller
        // passed, such as the controller defaults 0 and 10.
        FulltextSearchQuery searchQuery = new FulltextSearchQuery(indexName, first, count, resultsFormat, orderList, fieldCriterionList);

        logger.info("searching in progress");

        FulltextSearchResults searchResults = indexService.performSearch(searchQuery);

        logger.info("searching completed, returning results");

        // the transformer reads the current user's profile (language-dependent fields)
        ResourceSearchResultTransformer transformer = new ResourceSearchResultTransformer();
        // A new transformer is built for each call and wired with this bean's userBusinessService,
        // so searches share no transformer state.
        transformer.setUserBusinessService(userBusinessService);
        return transformer.resourceTransform(searchResults);
    }


    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setIndexService(FulltextIndexService indexService) {
        this.indexService = indexService;
    }

    /**
     * Spring calls this after the setters. A missing indexName or indexService stops startup with
     * the IllegalArgumentException thrown by Assert.notNull.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(indexName, "indexName required");
        Assert.notNull(indexService, "indexService required");
    }
}
