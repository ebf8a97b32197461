package pl.edu.sybeto.synat.logic.services.observation.impl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.notification.ObservationNotification;

/**
 * Common part of the notification services of the observed objects: the subclass prepares the
 * notifications of a criterion up to a date, this class ties them to the criterion and dates them.
 * A notification lists at most the aggregation number limit of changes.
 */
public abstract class BaseObservationNotificationService<E extends ObservationNotification> implements ObservationObjectNotificationService<E>,
        InitializingBean {

    private int aggregationNumberLimit = 10;

    @Override
    public List<E> getNotifications(ObservationCriterion criterion, Date toDate) {
        // The subclass gives one notification per batch of changes of the criterion's object.
        List<E> notifications = preaperNotifications(criterion, toDate);
        for (E notification : notifications) {
            // Every notification of a run is tied to the criterion and gets toDate as both
            // creation and latest change time, replacing whatever the subclass set.
            notification.setCriterionId(criterion.getId());
            notification.setCreationTimestamp(toDate);
            notification.setLatestChangeTimestamp(toDate);
        }
        return notifications;
    }

    /**
     * The notifications of the changes of the criterion's object since its last fetch up to the
     * date.
     */
    public abstract List<E> preaperNotifications(ObservationCriterion criterion, Date toDate);

    public int getAggregationNumberLimit() {
        return aggregationNumberLimit;
    }

    public void setAggregationNumberLimit(int aggregationNumberLimit) {
        this.aggregationNumberLimit = aggregationNumberLimit;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // The limit caps changes listed in one notification; zero or negative would allow none.
        Assert.isTrue(aggregationNumberLimit > 0, "aggregationNumberLimit must be positive");
    }
}
