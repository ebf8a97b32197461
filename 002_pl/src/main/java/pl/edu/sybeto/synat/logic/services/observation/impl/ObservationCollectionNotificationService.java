/*
 * Turns content newly attached to an observed collection into at most one aggregated notification
 * for the observing user. preaperNotifications builds a full-text query through createIndexQuery
 * and runs it on the injected collection content index. It maps each hit's fields into a
 * CollectionContentNotificationInfo and wraps them all in one CollectionContentAddedNotification.
 * The search window runs from the criterion's last fetch timestamp to the given toDate, and items
 * the observing user attached are left out. The index service must be set before use, and
 * afterPropertiesSet enforces this when Spring initialises the bean.
 */
package pl.edu.sybeto.synat.logic.services.observation.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.notification.CollectionContentAddedNotification;
import pl.edu.sybeto.synat.logic.model.observation.notification.CollectionContentNotificationInfo;
import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;

/**
 * Service with a logic for generating collection notifications.
 *
 */
public class ObservationCollectionNotificationService extends BaseObservationNotificationService<CollectionContentAddedNotification> implements InitializingBean {

    /**
     * Index that holds collection contents; it is injected through the setter and checked in
     * afterPropertiesSet.
     */
    private FulltextIndexService collectionContentIndexService;

    @Override
    public ObservationObjectType getType() {
        return ObservationObjectType.COLLECTION;
    }

    /**
     * The criterion's object id is used as the collection id, and its last fetch timestamp is the
     * lower bound of the search window.
     */
    @Override
    public List<CollectionContentAddedNotification> preaperNotifications(ObservationCriterion criterion, Date toDate) {
        String collectionId = criterion.getObjectId();
        String userId = criterion.getUserId();
        Date fromDate = criterion.getLastFetchTimestamp();
        FulltextSearchQuery searchQuery = createIndexQuery(collectionId, userId, fromDate, toDate);

        FulltextSearchResults results = collectionContentIndexService.performSearch(searchQuery);

        List<CollectionContentNotificationInfo> addedContentList = new ArrayList<CollectionContentNotificationInfo>();
        List<FulltextSearchResult> resultList = results.getResults();
        for (FulltextSearchResult fulltextSearchResult : resultList) {
            List<ResultField> fields = fulltextSearchResult.getFields();
            CollectionContentNotificationInfo contentNotificationInfo = new CollectionContentNotificationInfo();
            // Only the first value of each recognised field is read and other fields are ignored,
            // so a hit that lacks a field leaves that property unset on its info.
            for (ResultField resultField : fields) {
                if (resultField.getName().equals("contentId")) {
                    contentNotificationInfo.setContentId(resultField.getValues()[0]);
                }
                if (resultField.getName().equals("contentType")) {
                    // valueOf throws IllegalArgumentException unless the indexed text is exactly
                    // the name of a CollectionDocumentType constant, which aborts the whole call.
                    CollectionDocumentType contentType = CollectionDocumentType.valueOf(resultField.getValues()[0]);
                    contentNotificationInfo.setContentType(contentType);
                }
                if (resultField.getName().equals("contentAttachedByUser")) {
                    contentNotificationInfo.setUserId(resultField.getValues()[0]);
                }
                if (resultField.getName().equals("contentAttachedByUserTimestamp")) {
                    String timestamp = resultField.getValues()[0];
                    // The full ISO pattern with offset is expected here, and a value that does not
                    // match throws and aborts the call.
                    DateTime dateTime = ISODateTimeFormat.dateTime().parseDateTime(timestamp);
                    contentNotificationInfo.setTimestamp(dateTime.toDate());
                }
            }
            addedContentList.add(contentNotificationInfo);
        }
        CollectionContentAddedNotification notification = new CollectionContentAddedNotification();
        notification.setCollectionId(collectionId);
        // The query asked for one hit more than the limit, so a longer list means more content
        // exists. With a limit of 10 and 11 hits, the 11th (the last in the query's sort order) is
        // dropped, 10 remain and the flag is set. With 10 or fewer hits nothing is removed.
        if (addedContentList.size() > getAggregationNumberLimit()) {
            addedContentList.remove(addedContentList.size() - 1);
            notification.setAggregationNumberLimitExceeded(true);
        }
        notification.setAddedContentList(addedContentList);

        List<CollectionContentAddedNotification> notifications = new ArrayList<CollectionContentAddedNotification>();
        // When nothing matched, an empty list is returned rather than a notification with no
        // content.
        if(addedContentList.size() > 0){
            notifications.add(notification);
        }
        return notifications;
    }

    /**
     * Creates search query for collection notification formatted basing on given parameters.
     * @param collectionId collection id
     * @param userId user id
     * @param fromDate from date 
     * @param toDate to date
     * @return created search query
     */
    private FulltextSearchQuery createIndexQuery(String collectionId, String userId, Date fromDate, Date toDate) {
        List<FieldRequest> fieldRequestList = new ArrayList<FieldRequest>();
        ResultsFormat resultsFormat = new ResultsFormat(fieldRequestList);
        List<SearchCriterion> fieldCriterionList = new ArrayList<SearchCriterion>();
        // A hit must belong to the collection, must not have been attached by the observing user,
        // and must have an attach timestamp inside the window.
        fieldCriterionList.add(new FieldCriterion("collectionId", collectionId, SearchOperator.AND));
        fieldCriterionList.add(new FieldCriterion("contentAttachedByUser", userId, SearchOperator.NOT));
        // The pattern writes no zone designator, so "Z" is appended to mark the values as UTC.
        // Seconds precision drops milliseconds, e.g. 12:30:05.250 becomes 12:30:05Z. A null Date
        // makes Joda's DateTime use the current instant.
        String fromDateString = new DateTime(fromDate).toString(ISODateTimeFormat.dateHourMinuteSecond().withZoneUTC()) + "Z";
        String toDateString = new DateTime(toDate).toString(ISODateTimeFormat.dateHourMinuteSecond().withZoneUTC()) + "Z";
        fieldCriterionList.add(new FieldRangeCriterion("contentAttachedByUserTimestamp", fromDateString, toDateString));
        List<Order> orderList = new ArrayList<Order>();
        // Sorting by attach timestamp first decides which hit is the last one, and so which is
        // dropped when the limit is exceeded.
        orderList.add(new Order("contentAttachedByUserTimestamp"));
        orderList.add(Order.relevanceOrder());
        // Requesting the aggregation limit plus one is what lets preaperNotifications detect that
        // the limit was exceeded.
        FulltextSearchQuery searchQuery = new FulltextSearchQuery(null, 0, getAggregationNumberLimit() + 1, resultsFormat, orderList, fieldCriterionList);
        return searchQuery;
    }

    public void setCollectionContentIndexService(FulltextIndexService collectionContentIndexService) {
        this.collectionContentIndexService = collectionContentIndexService;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // The base class checks run first, and a missing index service then fails bean
        // initialisation.
        super.afterPropertiesSet();
        Assert.notNull(collectionContentIndexService, "collectionContentIndexService reqiured");
    }
}
