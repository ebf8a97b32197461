/*
 * Service layer of the console full-text search. It passes each search unchanged to the injected
 * FulltextSearchDao and logs how many results came back. afterPropertiesSet stops startup when no
 * DAO has been set.
 */
package pl.edu.sybeto.synat.console.ui.fulltext.service.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.console.ui.fulltext.dao.FulltextSearchDao;
import pl.edu.sybeto.synat.console.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.console.ui.fulltext.service.FulltextSearchService;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

public class FulltextSearchServiceImpl implements FulltextSearchService, InitializingBean {

    private final Logger logger = LoggerFactory.getLogger(FulltextSearchServiceImpl.class);

    private FulltextSearchDao fulltextSearchDao;


    @Override
    public MetadataSearchResults search(FulltextSearchCriteriaBean criteriaBean, String searchType,
                                        int first,
                                        int count) {
        logger.info("wait for resources...");
        MetadataSearchResults results = fulltextSearchDao.searchResources(criteriaBean, searchType, first, count);
        // The logged figure is the size of the returned page list, not the count field of the
        // results. This line expects the DAO to return a non-null result.
        logger.info("got " + results.getResults().size() + " results");
        return results;
    }

    public void setFulltextSearchDao(FulltextSearchDao fulltextSearchDao) {
        this.fulltextSearchDao = fulltextSearchDao;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(fulltextSearchDao, "dao required");
    }
}
