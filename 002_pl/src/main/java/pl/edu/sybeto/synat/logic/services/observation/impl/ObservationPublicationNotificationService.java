/*
 * Reports modifications to an observed publication's content made by someone other than the
 * observer. preaperNotifications uses createIndexQuery to search the injected index for the
 * publication's own document. That document's last modification user must not be the observer, and
 * its last modification timestamp must lie between the criterion's last fetch time and toDate.
 * Each hit becomes its own PublicationContentAddedNotification carrying the publication id, the
 * modifying user and the timestamp, with no aggregation or limit flag. afterPropertiesSet requires
 * the index service to be set.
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
import pl.edu.sybeto.synat.logic.model.observation.notification.PublicationContentAddedNotification;

/**
 * Service with a logic for generating notifications for publication criteria.
 * 
 */
public class ObservationPublicationNotificationService extends BaseObservationNotificationService<PublicationContentAddedNotification> implements InitializingBean {

	/**
	 * Index holding publication documents; it must be injected before preaperNotifications runs.
	 */
	private FulltextIndexService indexService;

	@Override
	public ObservationObjectType getType() {
		return ObservationObjectType.PUBLICATION;
	}

	@Override
	public List<PublicationContentAddedNotification> preaperNotifications(ObservationCriterion criterion, Date toDate) {
		String publicationId = criterion.getObjectId();
		String userId = criterion.getUserId();
		Date fromDate = criterion.getLastFetchTimestamp();
		FulltextSearchQuery searchQuery = createIndexQuery(publicationId, userId, fromDate, toDate);

		FulltextSearchResults results = indexService.performSearch(searchQuery);

		List<PublicationContentAddedNotification> notifications = new ArrayList<PublicationContentAddedNotification>();
		List<FulltextSearchResult> resultList = results.getResults();
		// One notification is made per hit rather than one aggregated notification, and an empty
		// result yields an empty list.
		for (FulltextSearchResult fulltextSearchResult : resultList) {
			List<ResultField> fields = fulltextSearchResult.getFields();
			PublicationContentAddedNotification notification = new PublicationContentAddedNotification();
			notification.setPublicationId(publicationId);
			// Only the first value of each recognised field is read, so a hit that lacks a field
			// leaves that property unset on its notification.
			for (ResultField resultField : fields) {
				if (resultField.getName().equals("contentLastModificationUser")) {
					notification.setUserId(resultField.getValues()[0]);
				}
				if (resultField.getName().equals("contentLastModificationTimestamp")) {
					String timestamp = resultField.getValues()[0];
					// A timestamp that is not in full ISO form with offset throws here and aborts
					// the whole call.
					DateTime dateTime = ISODateTimeFormat.dateTime().parseDateTime(timestamp);
					notification.setTimestamp(dateTime.toDate());
				}
			}
			notifications.add(notification);
		}

		return notifications;
	}

	/**
	 * Creates a search query to get notification info.
	 * 
	 * @param publicationId publication id
	 * @param userId user id
	 * @param fromDate from date
	 * @param toDate to date
	 * @return created search query
	 */
	private FulltextSearchQuery createIndexQuery(String publicationId, String userId, Date fromDate, Date toDate) {
		List<FieldRequest> fieldRequestList = new ArrayList<FieldRequest>();
		ResultsFormat resultsFormat = new ResultsFormat(fieldRequestList);
		List<SearchCriterion> fieldCriterionList = new ArrayList<SearchCriterion>();
		// The id criterion matches the observed publication's own document; the other two criteria
		// filter it by who modified it last and when.
		fieldCriterionList.add(new FieldCriterion("id", publicationId, SearchOperator.AND));
		// boolean exclusion
		fieldCriterionList.add(new FieldCriterion("contentLastModificationUser", userId, SearchOperator.NOT));
		// dates
		String fromDateString = new DateTime(fromDate).toString(ISODateTimeFormat.dateHourMinuteSecond().withZoneUTC()) + "Z";
		// "Z" is appended because the pattern writes no zone, and seconds precision drops
		// milliseconds, e.g. 12:30:05.250 becomes 12:30:05Z. A null lastFetchTimestamp becomes the
		// current instant under Joda.
		String toDateString = new DateTime(toDate).toString(ISODateTimeFormat.dateHourMinuteSecond().withZoneUTC()) + "Z";
		fieldCriterionList.add(new FieldRangeCriterion("contentLastModificationTimestamp", fromDateString, toDateString));
		List<Order> orderList = new ArrayList<Order>();
		orderList.add(new Order("contentLastModificationTimestamp"));
		orderList.add(Order.relevanceOrder());
		// Passes 1 where the other services pass the aggregation limit plus one, so at most a
		// single hit is requested.
		FulltextSearchQuery searchQuery = new FulltextSearchQuery(null, 0, 1, resultsFormat, orderList, fieldCriterionList);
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
