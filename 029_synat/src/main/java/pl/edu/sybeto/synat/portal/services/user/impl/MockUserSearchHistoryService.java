/*
 * Keeps search histories in memory, as a HashMap from user id to that user's list, with no storage
 * service behind it. Ids come from a UUIDGenerator and are set on the given object, which is
 * stored by reference. The paged fetches filter and then sort with a comparator from
 * PortalQueryHistory. The comparator is chosen by the sort category and reversed for descending
 * order; a copied sublist is returned, and its total is counted before paging. The map and lists
 * are plain collections with no locking.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.comparators.ReverseComparator;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.model.search.sort.SearchHistorySortCategory;
import pl.edu.sybeto.synat.portal.model.search.sort.SearchHistorySortStrategy;
import pl.edu.sybeto.synat.portal.services.user.UserSearchHistoryService;

/**
 * Mock service for user search history. <b>Should not be used in the production
 * environment!</b>.
 */
public class MockUserSearchHistoryService implements UserSearchHistoryService {

    /**
     * Lists are created on first store, or as empty lists by the paged fetches;
     * removeAllUserQueryHistory drops the key entirely.
     */
    private Map<String, List<PortalQueryHistory>> userHistory;

    private IdentifierGenerator identifierGenerator = new UUIDGenerator();

    public MockUserSearchHistoryService() {
        userHistory = new HashMap<String, List<PortalQueryHistory>>();
    }

    @Override
    public void storeUserQueryHistory(String userId, PortalQueryHistory portalQueryHistory) {
        // The id is written onto the caller's object, so the caller sees it after the call.
        String queryId = identifierGenerator.generate();
        portalQueryHistory.setId(queryId);

        if (userHistory.containsKey(userId)) {
            userHistory.get(userId).add(portalQueryHistory);
        } else {
            List<PortalQueryHistory> list = new ArrayList<PortalQueryHistory>();
            list.add(portalQueryHistory);
            userHistory.put(userId, list);
        }
    }

    @Override
    public List<PortalQueryHistory> fetchUserQueryHistory(String id) {
        if (!userHistory.containsKey(id)) {
            return new ArrayList<PortalQueryHistory>();
        }
        // Returns the stored list itself, so changes made by the caller change the stored history.
        return userHistory.get(id);
    }

    @Override
    public CountableResult<PortalQueryHistory> fetchUserQueryHistory(String userId,
            SearchHistorySortStrategy sortStrategy, int fromIndex, int count) {
        // Registers an empty list for an unknown user as a side effect, so the code below always
        // finds a list.
        if (!userHistory.containsKey(userId)) {
            // no user history
            List<PortalQueryHistory> allUserQueries = new ArrayList<PortalQueryHistory>();
            userHistory.put(userId, allUserQueries);
        }
        List<PortalQueryHistory> allUserQueries = userHistory.get(userId);
        // A fromIndex equal to the size passes this check and yields an empty sublist below; only
        // a larger one returns early.
        if (fromIndex > allUserQueries.size()) {
            return new CountableResult<PortalQueryHistory>(new ArrayList<PortalQueryHistory>(), allUserQueries.size());
        }
        Comparator<PortalQueryHistory> sortStrategyComparator;
        if (sortStrategy.getSortCategory() == SearchHistorySortCategory.QUERY) {
            sortStrategyComparator = PortalQueryHistory.getByQueryComparator();
        } else if (sortStrategy.getSortCategory() == SearchHistorySortCategory.AREA) {
            sortStrategyComparator = PortalQueryHistory.getByAreaComparator();
        } else {
            sortStrategyComparator = PortalQueryHistory.getByDateComparator();
        }
        if (sortStrategy.getSortDirection() == SortOrder.Direction.DESCENDING) {
            // ReverseComparator is a raw type from commons-collections, so this assignment is
            // unchecked.
            sortStrategyComparator = new ReverseComparator(sortStrategyComparator);
        }
        // Sorts the stored list in place, so the user's stored order changes with each paged
        // fetch.
        Collections.sort(allUserQueries, sortStrategyComparator);
        // The end index is capped at the size; for example, 7 entries with fromIndex 5 and count 5
        // give toIndex 7 and two entries.
        int toIndex = (fromIndex + count > allUserQueries.size()) ? allUserQueries.size() : fromIndex + count;
        // The page is copied so it does not stay a view backed by the stored list.
        List<PortalQueryHistory> sublist = new ArrayList<PortalQueryHistory>(allUserQueries.subList(fromIndex, toIndex));
        return new CountableResult<PortalQueryHistory>(sublist, allUserQueries.size());
    }

    @Override
    public CountableResult<PortalQueryHistory> fetchUserQueryHistory(Date since, String area, String userId,
            SearchHistorySortStrategy sortStrategy, int fromIndex, int count) {
        if (!userHistory.containsKey(userId)) {
            List<PortalQueryHistory> allUserQueries = new ArrayList<PortalQueryHistory>();
            userHistory.put(userId, allUserQueries);
        }
        List<PortalQueryHistory> allUserQueries = userHistory.get(userId);
        // filtering by date and area
        List<PortalQueryHistory> criteriaMatchQueries = new ArrayList<PortalQueryHistory>();
        for (PortalQueryHistory query : allUserQueries) {
            // since and area must be non-null and every stored entry needs a date and an area; the
            // date test is strict, so an entry dated exactly since is skipped.
            if (query.getDate().after(since) && query.getSearchArea().equals(area)) {
                criteriaMatchQueries.add(query);
            }
        }
        if (fromIndex > criteriaMatchQueries.size()) {
            return new CountableResult<PortalQueryHistory>(new ArrayList<PortalQueryHistory>(), criteriaMatchQueries.size());
        }
        Comparator<PortalQueryHistory> sortStrategyComparator;
        if (sortStrategy.getSortCategory() == SearchHistorySortCategory.QUERY) {
            sortStrategyComparator = PortalQueryHistory.getByQueryComparator();
        } else if (sortStrategy.getSortCategory() == SearchHistorySortCategory.AREA) {
            sortStrategyComparator = PortalQueryHistory.getByAreaComparator();
        } else {
            sortStrategyComparator = PortalQueryHistory.getByDateComparator();
        }
        if (sortStrategy.getSortDirection() == SortOrder.Direction.DESCENDING) {
            sortStrategyComparator = new ReverseComparator(sortStrategyComparator);
        }
        // Only the filtered copy is sorted, so unlike the other paged fetch this one leaves the
        // stored order alone.
        Collections.sort(criteriaMatchQueries, sortStrategyComparator);
        int toIndex = (fromIndex + count > criteriaMatchQueries.size()) ? criteriaMatchQueries.size() : fromIndex + count;
        List<PortalQueryHistory> sublist = new ArrayList<PortalQueryHistory>(criteriaMatchQueries.subList(fromIndex, toIndex));

        // The total is the number of entries passing both filters, before paging.
        return new CountableResult<PortalQueryHistory>(sublist, criteriaMatchQueries.size());
    }

    @Override
    public int getUserQueryHistoryCount(String id) {
        if (!userHistory.containsKey(id)) {
            return 0;
        }
        return userHistory.get(id).size();
    }

    @Override
    public void removeUserQueryHistory(String userId, String queryId) {
        if (!userHistory.containsKey(userId)) {

            return;
        }
        List<PortalQueryHistory> userQueries = userHistory.get(userId);
        for (int i = 0; i < userQueries.size(); i++) {
            // Every stored entry has an id because storeUserQueryHistory sets it; only the first
            // match is removed.
            if (userQueries.get(i).getId().equals(queryId)) {
                userQueries.remove(i);
                break;
            }
        }
    }

    @Override
    public void removeAllUserQueryHistory(String userId) {
        if (!userHistory.containsKey(userId)) {
            // no user history
            return;
        }
        // Removes the whole list, so a later count for this user returns 0 until something is
        // stored again.
        userHistory.remove(userId);
    }

    @Override
    public int getUserQueryHistoryCount(String userId, Date since, String area) {
        if (!userHistory.containsKey(userId)) {
            // no user history
            return 0;
        }
        List<PortalQueryHistory> allUserQueries = userHistory.get(userId);
        int count = 0;
        for (PortalQueryHistory query : allUserQueries) {
            // Uses the same strict date and exact area tests as the filtered fetch, so its count
            // equals that fetch's total.
            if (query.getSearchArea().equals(area) && query.getDate().after(since)) {
                count++;
            }
        }
        return count;
    }

}
