/*
 * Passes full-text search requests straight to the injected DAO and logs how many hits come back.
 * Spring calls afterPropertiesSet once injection is done, so both setters must have run by then.
 * If either dependency is missing, bean creation stops before any search can run.
 */
package pl.edu.sybeto.synat.container.ui.fulltext.service.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.container.ui.fulltext.dao.FulltextSearchDao;
import pl.edu.sybeto.synat.container.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.container.ui.fulltext.service.FulltextSearchService;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

/**
 * Implementacja interfejsu {@link FulltextSearchService}
 * @see FulltextSearchService
 * 
*/
public class FulltextSearchServiceImpl implements FulltextSearchService,InitializingBean{

    /** Loger */
    private Logger logger = LoggerFactory.getLogger(FulltextSearchServiceImpl.class);

    /** Dao wykonujący przeszukiwania */
    private FulltextSearchDao fulltextSearchDao;
    /**
     * Definiuje sposób publikowania powiadomień z systemu
     *
     */
    private NotificationService notificationService;

    /* (non-Javadoc)
     * @see pl.edu.sybeto.synat.container.ui.fulltext.service.FulltextSearchService#search(pl.edu.sybeto.synat.container.ui.fulltext.model.FulltextSearchCriteriaBean, java.lang.String, int, int)
     */
    @Override
    public MetadataSearchResults search(FulltextSearchCriteriaBean criteriaBean, String searchType, int first, int count) {

            logger.info("wait for resources...");

            //-----executing the query
            MetadataSearchResults results = fulltextSearchDao.searchResources(criteriaBean,searchType, first, count);

            // The DAO result and its result list must not be null here, because the size is read
            // without a check; a null would throw NullPointerException before anything is
            // returned.
            logger.info("got "+results.getResults().size()+" results");

            // The DAO's object is returned unchanged; paging through first and count happens only
            // in the DAO.
            return results;
    }

    /**
     * Ustawia dao wykonujący wyszukiwania
     */
    public void setFulltextSearchDao(FulltextSearchDao fulltextSearchDao) {
        this.fulltextSearchDao = fulltextSearchDao;
    }

    /**
     * Ustawia publikator powiadomień.
     */
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    /* (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() {
        // Assert.notNull throws IllegalArgumentException with the given message, which makes
        // Spring abort creation of this bean.
        Assert.notNull(fulltextSearchDao,"dao required");
        Assert.notNull(notificationService, "notificationService required");
    }

}
