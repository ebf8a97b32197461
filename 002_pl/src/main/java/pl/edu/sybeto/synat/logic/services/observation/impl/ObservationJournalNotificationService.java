/*
 * Builds at most one aggregated notification that lists publications newly created under an
 * observed journal. preaperNotifications uses createIndexQuery to search the injected index for
 * documents whose journal ancestor is the criterion's object and that the observing user did not
 * create. Their creation timestamp must lie between the criterion's last fetch time and toDate.
 * Each hit becomes a JournalPublicationNotificationInfo, and one hit beyond the aggregation limit
 * is fetched so that overflow can be flagged. afterPropertiesSet requires the index service to be
 * set.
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
import pl.edu.sybeto.synat.logic.model.observation.notification.JournalPublicationAddedNotification;
import pl.edu.sybeto.synat.logic.model.observation.notification.JournalPublicationNotificationInfo;

/**
 * Service with a logic for generating notifications for journal criteria.
 * 
 */
public class ObservationJournalNotificationService extends BaseObservationNotificationService<JournalPublicationAddedNotification> implements InitializingBean {

	/**
	 * Index searched for journal publications; it must be injected before preaperNotifications
	 * runs.
	 */
	private FulltextIndexService indexService;

	@Override
	public ObservationObjectType getType() {
		return ObservationObjectType.JOURNAL;
	}

	@Override
	public List<JournalPublicationAddedNotification> preaperNotifications(ObservationCriterion criterion, Date toDate) {
		String journalId = criterion.getObjectId();
		String userId = criterion.getUserId();
		Date fromDate = criterion.getLastFetchTimestamp();
		FulltextSearchQuery searchQuery = createIndexQuery(journalId, userId, fromDate, toDate);

		FulltextSearchResults results = indexService.performSearch(searchQuery);

		List<JournalPublicationNotificationInfo> addedPublicationList = new ArrayList<JournalPublicationNotificationInfo>();
		List<FulltextSearchResult> resultList = results.getResults();
		for (FulltextSearchResult fulltextSearchResult : resultList) {
			List<ResultField> fields = fulltextSearchResult.getFields();
			JournalPublicationNotificationInfo info = new JournalPublicationNotificationInfo();
			// Only "id" and "date_#_creationTimestamp" are read, each from its first value, so a
			// hit that lacks either leaves that property unset.
			for (ResultField resultField : fields) {
				if (resultField.getName().equals("id")) {
					info.setPublicationId(resultField.getValues()[0]);
				}
				if (resultField.getName().equals("date_#_creationTimestamp")) {
					String timestamp = resultField.getValues()[0];
					// A timestamp that is not in full ISO form with offset throws here and aborts
					// the whole call.
					DateTime dateTime = ISODateTimeFormat.dateTime().parseDateTime(timestamp);
					info.setTimestamp(dateTime.toDate());
				}
			}
			addedPublicationList.add(info);
		}
		JournalPublicationAddedNotification notification = new JournalPublicationAddedNotification();
		notification.setJournalId(journalId);
		// For example, with a limit of 5 the query returns up to 6 hits. With 6 hits the last is
		// removed, 5 are kept and the flag is set.
		if (addedPublicationList.size() > getAggregationNumberLimit()) {
			addedPublicationList.remove(addedPublicationList.size() - 1);
			notification.setAggregationNumberLimitExceeded(true);
		}
		notification.setAddedPublicationList(addedPublicationList);

		List<JournalPublicationAddedNotification> notifications = new ArrayList<JournalPublicationAddedNotification>();
		// A notification is added only when at least one publication matched, so the returned list
		// is empty otherwise.
		if (!addedPublicationList.isEmpty()) {
			notifications.add(notification);
		}
		return notifications;
	}

	/**
	 * Creates a search query to get notification info.
	 * 
	 * @param journalId journal id
	 * @param userId user id
	 * @param fromDate from date
	 * @param toDate to date
	 * @return created search query
	 */
	private FulltextSearchQuery createIndexQuery(String journalId, String userId, Date fromDate, Date toDate) {
		List<FieldRequest> fieldRequestList = new ArrayList<FieldRequest>();
		ResultsFormat resultsFormat = new ResultsFormat(fieldRequestList);
		List<SearchCriterion> fieldCriterionList = new ArrayList<SearchCriterion>();
		// journal ancestor criterion
		fieldCriterionList.add(new FieldCriterion("ancestorId_#_bwmeta1.level.hierarchy_Journal_Journal", journalId, SearchOperator.AND));
		// boolean exclusion
		fieldCriterionList.add(new FieldCriterion("createdByUser", userId, SearchOperator.NOT));
		// dates
		String fromDateString = new DateTime(fromDate).toString(ISODateTimeFormat.dateHourMinuteSecondMillis().withZoneUTC()) + "Z";
		// Unlike the collection and publication services, millisecond precision is kept here, e.g.
		// 12:30:05.250 stays 12:30:05.250Z. "Z" is appended because the pattern writes no zone,
		// and a null lastFetchTimestamp becomes the current instant under Joda.
		String toDateString = new DateTime(toDate).toString(ISODateTimeFormat.dateHourMinuteSecondMillis().withZoneUTC()) + "Z";
		fieldCriterionList.add(new FieldRangeCriterion("date_#_creationTimestamp", fromDateString, toDateString));
		List<Order> orderList = new ArrayList<Order>();
		// Sorting by creation timestamp first decides which hit is dropped when the limit is
		// exceeded.
		orderList.add(new Order("date_#_creationTimestamp"));
		orderList.add(Order.relevanceOrder());
		// Requesting the aggregation limit plus one lets preaperNotifications tell that more
		// publications exist than it reports.
		FulltextSearchQuery searchQuery = new FulltextSearchQuery(null, 0, getAggregationNumberLimit() + 1, resultsFormat, orderList, fieldCriterionList);
		return searchQuery;
	}

	public void setIndexService(FulltextIndexService indexService) {
		this.indexService = indexService;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The base class checks run first, and a missing index service then fails bean
		// initialisation.
		super.afterPropertiesSet();
		Assert.notNull(indexService, "indexService reqiured");
	}

}
