/*
 * Checks that a collection observer receives one notification listing the items others added since
 * the last fetch, cut to the aggregation limit. The full-text index is a mock that returns two
 * hits for any query. The service turns each hit's fields into an added-content entry with its id,
 * type and the user who attached it. With the limit set to 1, the test expects one entry and the
 * exceeded flag.
 */
package pl.edu.sybeto.synat.logic.services.observation.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultsImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCollectionCriterion;
import pl.edu.sybeto.synat.logic.model.observation.notification.CollectionContentAddedNotification;
import pl.edu.sybeto.synat.logic.model.observation.notification.CollectionContentNotificationInfo;
import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;

/**
 * An observer of a collection is told what others added to it since the last fetch, at most the
 * aggregation limit of items, with the kind of each item (as the collection index keeps it).
 */
public class ObservationCollectionNotificationServiceTest {

    /**
     * Builds one index hit with the four fields the service reads; the attaching user is always
     * u2, a different user from the observer u1, so each hit counts as added by someone else.
     */
    private static FulltextSearchResult hit(String id, String type, String timestamp) {
        FulltextSearchResultImpl hit = new FulltextSearchResultImpl(id);
        hit.setFields(Arrays.asList(new ResultField("contentId", new String[] { id }, null),
                new ResultField("contentType", new String[] { type }, null),
                new ResultField("contentAttachedByUser", new String[] { "u2" }, null),
                new ResultField("contentAttachedByUserTimestamp", new String[] { timestamp }, null)));
        return hit;
    }

    @Test
    public void observerLearnsOfAddedContentUpToTheLimit() throws Exception {
        FulltextIndexService index = mock(FulltextIndexService.class);
        FulltextSearchResultsImpl results = new FulltextSearchResultsImpl();
        // Two hits in order: d1 (COLLECTION) before d2 (PUBLICATION); the timestamp strings are in
        // ISO form.
        results.setResults(Arrays.asList(hit("d1", "COLLECTION", "2026-12-01T10:00:00.000Z"), hit("d2", "PUBLICATION", "2026-12-02T10:00:00.000Z")));
        // Any query returns both hits, so the test does not depend on how the service builds its
        // query.
        when(index.performSearch(any(FulltextSearchQuery.class))).thenReturn(results);
        ObservationCollectionNotificationService service = new ObservationCollectionNotificationService();
        service.setCollectionContentIndexService(index);
        service.setAggregationNumberLimit(1);
        // Called only after the index and limit are set, as a container would call it.
        service.afterPropertiesSet();
        ObservationCollectionCriterion criterion = new ObservationCollectionCriterion();
        criterion.setId("cr1");
        criterion.setObjectId("c1");
        criterion.setUserId("u1");
        // Last fetch at the epoch, so both hits are newer than it and both count as new.
        criterion.setLastFetchTimestamp(new Date(0));

        List<CollectionContentAddedNotification> notifications = service.getNotifications(criterion, new Date());

        // Two hits against a limit of 1: one notification, its list trimmed to one entry and the
        // exceeded flag set.
        assertEquals(notifications.size(), 1);
        assertEquals(notifications.get(0).getCriterionId(), "cr1");
        assertTrue(notifications.get(0).isAggregationNumberLimitExceeded());
        CollectionContentNotificationInfo added = notifications.get(0).getAddedContentList().get(0);
        assertEquals(notifications.get(0).getAddedContentList().size(), 1);
        // The kept entry is the first hit, and its type string maps to
        // CollectionDocumentType.COLLECTION.
        assertEquals(added.getContentId(), "d1");
        assertEquals(added.getContentType(), CollectionDocumentType.COLLECTION);
        assertEquals(added.getUserId(), "u2");
    }
}
