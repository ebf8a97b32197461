/*
 * Runs search history queries through Hibernate Criteria on the current session, so every call
 * must run inside a transaction bound to that session. Restrictions become a list of ANDed
 * criterions, and find and count always add state = ACTIVE. Find also applies paging and an
 * optional order. Delete loads the matching ACTIVE entities and sets their state to DELETED
 * without saving them explicitly; the session writes these changes when it flushes. Save flushes
 * at once, and get checks the stored version against the one requested.
 */
package pl.edu.sybeto.synat.logic.services.searchhistory.dao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.orm.hibernate4.HibernateTemplate;
import org.springframework.stereotype.Repository;

import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryCriteria;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryRestrictions;

/**
 * Hibernate implementation of {@link SearchHistoryItemDAO}.
 *
 */
@Repository(SearchHistoryItemDAOHibernateImpl.BEAN_NAME)
public class SearchHistoryItemDAOHibernateImpl extends HibernateTemplate implements SearchHistoryItemDAO {

    public static final String BEAN_NAME = "search-history-service.daoHibernate";

    /**
     * Property names of the mapped entity that are used in criterions and orderings.
     */
    private static final String STATE = "state";
    private static final String SEARCH_AREA = "searchArea";
    private static final String ID = "id";
    private static final String DATE = "date";
    private static final String USER_ID = "userId";
    private static final String QUERY = "searchQuery";

    /**
     * Overridden only so Spring injects the named session factory.
     */
    @Override
    @Autowired
    @Qualifier("search-history-service.sessionFactory")
    public void setSessionFactory(SessionFactory sessionFactory) {
        super.setSessionFactory(sessionFactory);
    }

    /**
     * Each non-null value adds one term: equality, or ge for since. A null state adds no state
     * filter. For example, state ACTIVE, area A and user 5 give state=ACTIVE AND searchArea=A AND
     * userId=5. The restrictions object itself must not be null.
     */
    private List<Criterion> buildCriterions(SearchHistoryRestrictions restrictions, SearchHistoryItemState state) {
        List<Criterion> criterions = new ArrayList<Criterion>();

        if (state != null) {
            criterions.add(Restrictions.eq(STATE, state));
        }

        if (restrictions.getArea() != null) {
            criterions.add(Restrictions.eq(SEARCH_AREA, restrictions.getArea()));
        }

        if (restrictions.getSearchHistoryId() != null) {
            criterions.add(Restrictions.eq(ID, restrictions.getSearchHistoryId()));
        }
        if (restrictions.getSince() != null) {
            // The since date is an inclusive lower bound.
            criterions.add(Restrictions.ge(DATE, restrictions.getSince()));

        }
        if (restrictions.getUserId() != null) {
            criterions.add(Restrictions.eq(USER_ID, restrictions.getUserId()));
        }
        return criterions;
    }

    @Override
    public List<DBSearchHistoryItem> findSearchHistoryItems(SearchHistoryCriteria criteria) {
        List<Criterion> criterions = buildCriterions(criteria.getRestrictions(), SearchHistoryItemState.ACTIVE);

        Criteria searchCriteria = getSessionFactory().getCurrentSession().createCriteria(DBSearchHistoryItem.class);

        for (Criterion criterion : criterions) {
            searchCriteria.add(criterion);
        }

        // A null limit or offset leaves that side of the paging open.
        if (criteria.getLimit() != null) {
            searchCriteria.setMaxResults(criteria.getLimit());
        }
        if (criteria.getOffset() != null) {
            searchCriteria.setFirstResult(criteria.getOffset());
        }
        // Ordering is applied only when orderBy is set and buildOrder returns an order.
        if (criteria.getOrderBy() != null) {
            Order order = buildOrder(criteria);
            if (order != null) {
                searchCriteria.addOrder(order);
            }
        }

        return searchCriteria.list();

    }

    /**
     * The case labels are constants of the orderBy enum, not the String fields. Any other value
     * keeps the date default. A sort direction of NONE returns null, meaning no ordering.
     */
    private Order buildOrder(SearchHistoryCriteria criteria) {
        String name = DATE;
        switch (criteria.getOrderBy()) {
        case DATE:
            name = DATE;
            break;
        case SEARCH_AREA:
            name = SEARCH_AREA;
            break;
        case QUERY:
            name = QUERY;
            break;
        }

        switch (criteria.getSortDirection()) {
        case ASCENDING:
            return Order.asc(name);
        case DESCENDING:
            return Order.desc(name);
        case NONE:
            return null;
        }

        return null;
    }

    @Override
    public Long countSearchHistoryItems(SearchHistoryRestrictions restrictions) {
        List<Criterion> criterions = buildCriterions(restrictions, SearchHistoryItemState.ACTIVE);
        Criteria searchCriteria = getSessionFactory().getCurrentSession().createCriteria(DBSearchHistoryItem.class);
        for (Criterion criterion : criterions) {
            searchCriteria.add(criterion);
        }

        // The rowCount projection yields a single Number, which is converted to Long.
        Number number = (Number) searchCriteria.setProjection(Projections.rowCount()).uniqueResult();
        return number.longValue();

    }

    @Override
    public Integer deleteSearchHistoryItems(SearchHistoryRestrictions restrictions) {
        // These criteria have no limit, offset or order, so every matching ACTIVE item is loaded.
        // Items already DELETED are not marked or counted again.
        SearchHistoryCriteria criteria = new SearchHistoryCriteria();
        criteria.setRestrictions(restrictions);
        List<DBSearchHistoryItem> items = findSearchHistoryItems(criteria);

        for (DBSearchHistoryItem item : items) {
            // The state change is not saved explicitly; it reaches the database when the session
            // flushes.
            item.setState(SearchHistoryItemState.DELETED);
        }
        // Returns the number of items marked. For example, 3 matching active items returns 3.
        return items.size();

    }

    @Override
    public void saveSearchHistoryItem(DBSearchHistoryItem searchHistoryItem) {
        getSessionFactory().getCurrentSession().saveOrUpdate(searchHistoryItem);
        // Flushing makes the insert or update run within this call rather than at commit, so the
        // service can read the saved id and version right away.
        getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public DBSearchHistoryItem getSearchHistoryItem(Long id, Integer version) {
        DBSearchHistoryItem item = (DBSearchHistoryItem) getSessionFactory().getCurrentSession().get(DBSearchHistoryItem.class, id);

        // A missing row or a version mismatch yields null. For example, asking for id 7 with
        // version 1 while the row holds version 2 returns null.
        if (item != null && item.getVersion().equals(version)) {
            return item;
        } else {
            return null;
        }
    }
}
