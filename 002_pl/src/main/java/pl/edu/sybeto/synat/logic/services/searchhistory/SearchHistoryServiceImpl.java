/*
 * Provides the search history operations: it turns domain items into database entities and back
 * with a Dozer mapper, and hands queries, counts, saves and deletes to the Hibernate DAO. Reads
 * and counts see only items in the ACTIVE state, new items are stored as ACTIVE, and removal marks
 * matching items DELETED instead of erasing rows. The class is @Transactional, so each public call
 * through the Spring proxy runs in a transaction, which gives the DAO the current Hibernate
 * session it needs. The resource lifecycle calls are passed straight to an injected lifecycle
 * manager.
 */
package pl.edu.sybeto.synat.logic.services.searchhistory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.dozer.DozerBeanMapper;
import org.dozer.Mapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryCriteria;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryItem;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryRestrictions;
import pl.edu.sybeto.synat.logic.services.searchhistory.dao.DBSearchHistoryItem;
import pl.edu.sybeto.synat.logic.services.searchhistory.dao.SearchHistoryItemDAO;
import pl.edu.sybeto.synat.logic.services.searchhistory.dao.SearchHistoryItemDAOHibernateImpl;
import pl.edu.sybeto.synat.logic.services.searchhistory.dao.SearchHistoryItemState;
import pl.edu.sybeto.synat.logic.services.searchhistory.exceptions.SearchHistoryItemNotFoundException;

/**
 * Implementation of {@link SearchHistoryService}.
 *
 */
@Service(SearchHistoryServiceImpl.BEAN_NAME)
@Transactional
public class SearchHistoryServiceImpl extends ServiceBase implements SearchHistoryService, ServiceResourceLifecycleAware {

    public final static String BEAN_NAME = "search-history-service.impl";


    /**
     * Passes the service name and version to ServiceBase.
     */
    protected SearchHistoryServiceImpl() {
        super("search-history-service", "1.0.0");
    }

    /**
     * Mapper between DB entities and domain objects.
     */
    private Mapper mapper = new DozerBeanMapper();

    /**
     * Data access object to search history item.
     */
    @Autowired
    @Qualifier(SearchHistoryItemDAOHibernateImpl.BEAN_NAME)
    private SearchHistoryItemDAO searchHistoryItemDAO;

    /**
     * Lifecycle manager for database resources of the service.
     */
    @Autowired
    @Qualifier("search-history-service.lifecycleManager")
    private ServiceResourceLifecycleAware              lifecycleManager;

    /**
     * {@inheritDoc}
     */
    public CountableResult<SearchHistoryItem> fetchSearchHistory(SearchHistoryCriteria criteria) {

        // The DAO returns only ACTIVE items that match the restrictions, with the limit, offset
        // and order from the criteria already applied.
        List<DBSearchHistoryItem> items = searchHistoryItemDAO.findSearchHistoryItems(criteria);

        List<SearchHistoryItem> mappedItems = new ArrayList<SearchHistoryItem>();

        // The total is counted from the restrictions alone, without limit or offset. For example,
        // a page of 10 items can carry a total of 42.
        Long totalCount = fetchSearchHistoryCount(criteria.getRestrictions());

        for (DBSearchHistoryItem item : items) {
            // Each entity is mapped into a new SearchHistoryItem instance, so callers never get
            // the Hibernate-managed entity.
            SearchHistoryItem searchHistoryItem = mapper.map(item, SearchHistoryItem.class);
            mappedItems.add(searchHistoryItem);
        }


        return new CountableResult<SearchHistoryItem>(mappedItems, totalCount);
    }

    /**
     * {@inheritDoc}
     */
    public Long fetchSearchHistoryCount(SearchHistoryRestrictions searchHistoryRestrictions) {
        return searchHistoryItemDAO.countSearchHistoryItems(searchHistoryRestrictions);
    }

    /**
     * {@inheritDoc}
     */
    public SearchHistoryItem store(SearchHistoryItem searchHistoryItem) {
        DBSearchHistoryItem dbSearchHistoryItem = mapper.map(searchHistoryItem, DBSearchHistoryItem.class);
        // New items must be ACTIVE, because the find and count queries filter on that state.
        dbSearchHistoryItem.setState(SearchHistoryItemState.ACTIVE);
        // The DAO flushes on save, so the entity's id and version can be read right after this
        // call.
        searchHistoryItemDAO.saveSearchHistoryItem(dbSearchHistoryItem);
        // The id and version are copied back onto the caller's object. Callers need this pair for
        // a later updateSearchHistory.
        searchHistoryItem.setId(dbSearchHistoryItem.getId());
        searchHistoryItem.setVersion(dbSearchHistoryItem.getVersion());
        return searchHistoryItem;
    }

    /**
     * {@inheritDoc}
     */
    public SearchHistoryItem updateSearchHistory(SearchHistoryItem searchHistoryItem) {
        // The DAO returns null when the id is unknown or the stored version differs, so a stale
        // version leads to the not-found exception.
        DBSearchHistoryItem dbItem = searchHistoryItemDAO.getSearchHistoryItem(searchHistoryItem.getId(), searchHistoryItem.getVersion());
        if (dbItem == null) {
            throw new SearchHistoryItemNotFoundException(searchHistoryItem.getId(),searchHistoryItem.getVersion());
        } else {
            // Only journal, search area, query and user id are overwritten. The stored state, id
            // and version stay as loaded.
            dbItem.setJournal(searchHistoryItem.getJournal());
            dbItem.setSearchArea(searchHistoryItem.getSearchArea());
            dbItem.setSearchQuery(searchHistoryItem.getSearchQuery());
            dbItem.setUserId(searchHistoryItem.getUserId());

            searchHistoryItemDAO.saveSearchHistoryItem(dbItem);

            // Returns a fresh mapped copy of the saved entity rather than the argument.
            return mapper.map(dbItem, SearchHistoryItem.class);
        }


    }

    /**
     * {@inheritDoc}
     */
    public void removeSearchHistory(SearchHistoryRestrictions searchHistoryRestrictions) {
        // This is a soft delete: matching ACTIVE items become DELETED. The count the DAO returns
        // is dropped.
        searchHistoryItemDAO.deleteSearchHistoryItems(searchHistoryRestrictions);
    }

    /**
     * The assertions only run when the JVM has assertions enabled.
     */
    @PostConstruct
    public void initialize() {
        assert searchHistoryItemDAO != null;
        assert lifecycleManager != null;
    }


    @Override
    public void initializeResources() {
        // Each lifecycle method delegates unchanged to the lifecycle manager.
        lifecycleManager.initializeResources();
    }

    @Override
    public void upgradeResources() {
        lifecycleManager.upgradeResources();
    }

    @Override
    public ResourcesValidationResult validateResources() {
        return lifecycleManager.validateResources();
    }

    @Override
    public void dropResources() {
        lifecycleManager.dropResources();
    }
}
