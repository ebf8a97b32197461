/*
 * Keeps observation criteria and notifications in JPA repositories and converts between the
 * persistable entities and the model objects. Notifications come from one object-type notification
 * service per ObservationObjectType, held in an EnumMap. generateNotifications asks that service
 * for the changes up to now, stores them and then moves the criterion's last fetch time to that
 * same moment. Each notification is stored as a serialized blob under the criterion's user, with
 * an expiration date a fixed number of days after its creation. Reads skip expired rows, and
 * cleanExpiredNotifications deletes them.
 */
package pl.edu.sybeto.synat.logic.services.observation.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.CriteriaQuery;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterionFactory;
import pl.edu.sybeto.synat.logic.model.observation.notification.ObservationNotification;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.observation.impl.model.PersistableObservationCriterion;
import pl.edu.sybeto.synat.logic.services.observation.impl.model.PersistableObservationNotification;
import pl.edu.sybeto.synat.logic.services.observation.impl.repository.ObservationCriterionRepository;
import pl.edu.sybeto.synat.logic.services.observation.impl.repository.ObservationNotificationRepository;

/**
 * Observation criteria and notifications kept in the database (JPA). Notifications of a criterion
 * are made by the notification service of its object type and belong to the criterion's user; they
 * expire after the notification lifetime.
 */
@Transactional
public class ObservationServiceImpl implements ObservationService, ObservationCriterionService, ObservationNotificationService,
        InitializingBean {

    /**
     * Entity property used both for sorting criteria and for their date range filter.
     */
    private static final String CREATION_TIMESTAMP = "creationTimestamp";

    private ObservationCriterionRepository criterionRepository;
    private ObservationNotificationRepository notificationRepository;
    /**
     * Keyed by object type. A criterion whose type has no entry produces no notifications.
     */
    private final Map<ObservationObjectType, ObservationObjectNotificationService<?>> objectNotificationServices = new EnumMap<ObservationObjectType, ObservationObjectNotificationService<?>>(
            ObservationObjectType.class);
    private int notificationLifetimeDays = 30;

    // ------------------------------ criteria ------------------------------

    @Override
    public void addCriterion(ObservationCriterion criterion) {
        PersistableObservationCriterion entity = new PersistableObservationCriterion();
        // The object type is set only when the entity is created. copy leaves it out, so
        // updateCriterion never changes it.
        entity.setObjectType(criterion.getObjectType());
        copy(criterion, entity);
        // The generated numeric key is handed back to the caller's criterion as a string. Later
        // calls that take criterion ids parse it back with Long.valueOf.
        criterion.setId(String.valueOf(criterionRepository.save(entity).getId()));
    }

    @Override
    public void updateCriterion(ObservationCriterion criterion) {
        // The id must be numeric, or Long.valueOf throws NumberFormatException. An id with no
        // stored row is silently ignored.
        PersistableObservationCriterion entity = criterionRepository.findOne(Long.valueOf(criterion.getId()));
        if (entity != null) {
            copy(criterion, entity);
            criterionRepository.save(entity);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public Page<ObservationCriterion> getCriteria(CriteriaQuery query) {
        // Without an order-by property the page is unsorted. Any direction other than ASCENDING
        // sorts descending.
        Sort sort = query.getOrderBy() == null ? null : new Sort(
                query.getSortDirection() == SortOrder.Direction.ASCENDING ? Sort.Direction.ASC : Sort.Direction.DESC, query.getOrderBy());
        org.springframework.data.domain.Page<PersistableObservationCriterion> page = criterionRepository.findAll(
                criteria(query.getUserId(), query.getObjectId(), query.getObjectType(), query.getFromDate(), query.getToDate()),
                new PageRequest(query.getPageNo(), query.getPageSize(), sort));
        // The Spring Data page is rebuilt as the portal's Page, with the content converted to
        // model criteria.
        return new Page<ObservationCriterion>(toCriteria(page.getContent()), page.getTotalPages(), page.getNumber(), page.getSize(),
                page.getTotalElements());
    }

    @Override
    @Transactional(readOnly = true)
    public long countCriteria(CriteriaQuery query) {
        return countCriteria(query.getUserId(), query.getObjectId(), query.getObjectType(), query.getFromDate(), query.getToDate());
    }

    @Override
    @Transactional(readOnly = true)
    public List<ObservationCriterion> getCriteria(String userId) {
        // Every criterion of the user, newest first.
        return toCriteria(criterionRepository.findAll(criteria(userId, null, null, null, null), new Sort(Sort.Direction.DESC, CREATION_TIMESTAMP)));
    }

    @Override
    @Transactional(readOnly = true)
    public List<ObservationCriterion> getCriteria(String userId, String objectId, ObservationObjectType objectType, Date fromDate, Date toDate,
            int firstResult, int maxResults) {
        List<PersistableObservationCriterion> all = criterionRepository.findAll(criteria(userId, objectId, objectType, fromDate, toDate),
                new Sort(Sort.Direction.DESC, CREATION_TIMESTAMP));
        // Paging is done in memory after loading every match. For 25 matches with firstResult 20
        // and maxResults 10 the slice is 20..25, so 5 criteria. With firstResult 30 both bounds
        // clamp to 25 and the result is empty.
        int from = Math.min(firstResult, all.size());
        return toCriteria(all.subList(from, Math.min(all.size(), from + maxResults)));
    }

    @Override
    @Transactional(readOnly = true)
    public long countCriteria(String userId, String objectId, ObservationObjectType objectType, Date fromDate, Date toDate) {
        return criterionRepository.count(criteria(userId, objectId, objectType, fromDate, toDate));
    }

    @Override
    @Transactional(readOnly = true)
    public boolean isObjectObserved(String userId, String objectId) {
        // Any criterion of the user on the object counts, whatever its type or date.
        return countCriteria(userId, objectId, null, null, null) > 0;
    }

    @Override
    public void removeCriteria(String userId, List<String> criterionIds) {
        // The cast selects the Collection overload, so the call does not recurse into this method.
        removeCriteria(userId, (Collection<String>) criterionIds);
    }

    @Override
    public void removeCriteria(String userId, Collection<String> criterionIds) {
        // Ids with no row are skipped by findAll. A criterion owned by another user is left in
        // place, so one user cannot remove another's criteria by id.
        for (PersistableObservationCriterion entity : criterionRepository.findAll(toIds(criterionIds))) {
            if (entity.getUserId().equals(userId)) {
                criterionRepository.delete(entity);
            }
        }
    }

    @Override
    public void removeCriteriaByObjectId(String userId, String objectId) {
        // Deletes whatever the specification matches. A null user or object id drops that
        // restriction.
        criterionRepository.delete(criterionRepository.findAll(criteria(userId, objectId, null, null, null)));
    }

    @Override
    public void removeAllCriteria() {
        criterionRepository.deleteAll();
    }

    // ---------------------------- notifications ----------------------------

    @Override
    public void generateNotifications(ObservationCriterion criterion) {
        // Without a service for the object type, the method returns before touching
        // lastFetchTimestamp.
        ObservationObjectNotificationService<?> service = objectNotificationServices.get(criterion.getObjectType());
        if (service == null) {
            return;
        }
        // One timestamp serves as the upper bound of this fetch and as the new last fetch time, so
        // the next run picks up exactly where this one stopped.
        Date now = new Date();
        // The service returns a list of a wildcard subtype, and copying it into a list of the base
        // type lets it go to addNotifications.
        addNotifications(new ArrayList<ObservationNotification>(service.getNotifications(criterion, now)));
        criterion.setLastFetchTimestamp(now);
        updateCriterion(criterion);
    }

    /**
     * Generates the notifications of every criterion, then drops the expired ones (the portal runs it
     * on a schedule).
     */
    @Override
    public void generateAllNotifications() {
        // Criteria are rebuilt from every stored row. The expired notifications are deleted only
        // after all criteria have produced theirs.
        for (ObservationCriterion criterion : toCriteria(criterionRepository.findAll())) {
            generateNotifications(criterion);
        }
        cleanExpiredNotifications();
    }

    @Override
    public void cleanExpiredNotifications() {
        // Deletes notifications whose expiration lies before the current time.
        notificationRepository.delete(notificationRepository.findByExpirationTimestampBefore(new Date()));
    }

    @Override
    @Transactional(readOnly = true)
    public List<ObservationNotification> getNotifications(String userId, int firstResult, int maxResults) {
        // Only the user's notifications that have not yet expired, newest first, before the
        // in-memory slice below.
        List<PersistableObservationNotification> all = notificationRepository
                .findByUserIdAndExpirationTimestampAfterOrderByCreationTimestampDesc(userId, new Date());
        List<ObservationNotification> notifications = new ArrayList<ObservationNotification>();
        for (PersistableObservationNotification entity : all.subList(Math.min(firstResult, all.size()), Math.min(all.size(), firstResult + maxResults))) {
            // The stored content holds the notification as it was serialized. The id and the new
            // flag are taken from the entity, because markNotNew changes only the entity column
            // and not the blob.
            ObservationNotification notification = (ObservationNotification) SerializationUtils.deserialize(entity.getContent());
            notification.setId(String.valueOf(entity.getId()));
            notification.setNew(entity.isNewNotification());
            notifications.add(notification);
        }
        return notifications;
    }

    @Override
    public void addNotification(ObservationNotification notification) {
        PersistableObservationCriterion criterion = criterionRepository.findOne(Long.valueOf(notification.getCriterionId()));
        // Spring's Assert throws IllegalArgumentException when the criterion is gone, so nothing
        // is stored.
        Assert.notNull(criterion, "no criterion " + notification.getCriterionId());
        // A notification without a creation time is dated now, and its expiration is counted from
        // that date.
        if (notification.getCreationTimestamp() == null) {
            notification.setCreationTimestamp(new Date());
        }
        PersistableObservationNotification entity = new PersistableObservationNotification();
        // The owning user is taken from the criterion, not from the notification.
        entity.setUserId(criterion.getUserId());
        entity.setCriterionId(criterion.getId());
        entity.setNewNotification(notification.isNew());
        entity.setCreationTimestamp(notification.getCreationTimestamp());
        // With the default lifetime of 30 days, a notification created on day 0 expires on day 30.
        entity.setExpirationTimestamp(DateUtils.addDays(notification.getCreationTimestamp(), notificationLifetimeDays));
        entity.setContent(SerializationUtils.serialize(notification));
        // The id is set after serializing, so the stored blob does not contain it.
        // getNotifications fills it back in from the entity.
        notification.setId(String.valueOf(notificationRepository.save(entity).getId()));
    }

    @Override
    public void addNotifications(Collection<ObservationNotification> notifications) {
        for (ObservationNotification notification : notifications) {
            addNotification(notification);
        }
    }

    @Override
    public void removeNotifications(String userId, Collection<String> notificationIds) {
        // The same owner check as removeCriteria: only the user's own notifications among the
        // given ids are deleted.
        for (PersistableObservationNotification entity : notificationRepository.findAll(toIds(notificationIds))) {
            if (entity.getUserId().equals(userId)) {
                notificationRepository.delete(entity);
            }
        }
    }

    @Override
    public void updateNotificationsToNotNew(String userId, Collection<String> notificationIds) {
        markNotNew(userId, notificationRepository.findAll(toIds(notificationIds)));
    }

    @Override
    public void updateAllNotificationsToNotNew(String userId) {
        // Covers every notification of the user, expired or not.
        markNotNew(userId, notificationRepository.findByUserIdOrderByCreationTimestampDesc(userId));
    }

    @Override
    @Transactional(readOnly = true)
    public long countNewNotifications(String userId) {
        // The current time is passed so the repository can count against expiration.
        return notificationRepository.countNew(userId, new Date());
    }

    @Override
    public void removeAllNotifications() {
        notificationRepository.deleteAll();
    }

    @Override
    public void switchNotificationsUser(String email, String userId) {
        // Notifications stored with the email address in place of a user id are moved to the user
        // one by one and saved.
        for (PersistableObservationNotification entity : notificationRepository.findByUserIdOrderByCreationTimestampDesc(email)) {
            entity.setUserId(userId);
            notificationRepository.save(entity);
        }
    }

    // ------------------------------- helpers -------------------------------

    private void markNotNew(String userId, List<PersistableObservationNotification> entities) {
        for (PersistableObservationNotification entity : entities) {
            // Rows of other users and rows already not new are left alone and not saved again.
            if (entity.getUserId().equals(userId) && entity.isNewNotification()) {
                entity.setNewNotification(false);
                notificationRepository.save(entity);
            }
        }
    }

    /**
     * Copies everything except id and object type. The id is given by the repository, and the type
     * is set once in addCriterion.
     */
    private static void copy(ObservationCriterion criterion, PersistableObservationCriterion entity) {
        entity.setUserId(criterion.getUserId());
        entity.setObjectId(criterion.getObjectId());
        entity.setCreationTimestamp(criterion.getCreationTimestamp());
        entity.setLastFetchTimestamp(criterion.getLastFetchTimestamp());
    }

    private static List<ObservationCriterion> toCriteria(List<PersistableObservationCriterion> entities) {
        List<ObservationCriterion> criteria = new ArrayList<ObservationCriterion>();
        for (PersistableObservationCriterion entity : entities) {
            // The factory builds the model criterion for the stored type, object and user, and the
            // stored id, creation time and last fetch time are then set on it.
            ObservationCriterion criterion = ObservationCriterionFactory.create(entity.getObjectType(), entity.getObjectId(), entity.getUserId());
            criterion.setId(String.valueOf(entity.getId()));
            criterion.setCreationTimestamp(entity.getCreationTimestamp());
            criterion.setLastFetchTimestamp(entity.getLastFetchTimestamp());
            criteria.add(criterion);
        }
        return criteria;
    }

    private static List<Long> toIds(Collection<String> ids) {
        List<Long> result = new ArrayList<Long>();
        for (String id : ids) {
            // A non-numeric id throws NumberFormatException and stops the whole operation.
            result.add(Long.valueOf(id));
        }
        return result;
    }

    /** Criteria of the user (and object, type) created between the dates; null values do not restrict. */
    private static Specification<PersistableObservationCriterion> criteria(final String userId, final String objectId,
            final ObservationObjectType objectType, final Date fromDate, final Date toDate) {
        return (root, query, cb) -> {
            List<Predicate> predicates = new ArrayList<Predicate>();
            if (userId != null) {
                predicates.add(cb.equal(root.get("userId"), userId));
            }
            if (objectId != null) {
                predicates.add(cb.equal(root.get("objectId"), objectId));
            }
            if (objectType != null) {
                predicates.add(cb.equal(root.get("objectType"), objectType));
            }
            if (fromDate != null) {
                // Both date bounds are inclusive and apply to the creation time.
                predicates.add(cb.greaterThanOrEqualTo(root.<Date> get(CREATION_TIMESTAMP), fromDate));
            }
            if (toDate != null) {
                predicates.add(cb.lessThanOrEqualTo(root.<Date> get(CREATION_TIMESTAMP), toDate));
            }
            // With no restrictions the predicate list is empty, and an empty conjunction matches
            // every row.
            return cb.and(predicates.toArray(new Predicate[predicates.size()]));
        };
    }

    // ------------------------------- setters -------------------------------

    public void setCriterionRepository(ObservationCriterionRepository criterionRepository) {
        this.criterionRepository = criterionRepository;
    }

    public void setNotificationRepository(ObservationNotificationRepository notificationRepository) {
        this.notificationRepository = notificationRepository;
    }

    /** The services that make the notifications of the criteria of their object types. */
    public void setObjectNotificationServices(List<ObservationObjectNotificationService<?>> services) {
        // A later service for the same object type replaces an earlier one in the map.
        for (ObservationObjectNotificationService<?> service : services) {
            objectNotificationServices.put(service.getType(), service);
        }
    }

    public void setNotificationLifetimeDays(int notificationLifetimeDays) {
        this.notificationLifetimeDays = notificationLifetimeDays;
    }

    @Override
    public void afterPropertiesSet() {
        // Runs after the setters. It fails startup when a repository is missing or the lifetime is
        // not a positive number of days.
        Assert.notNull(criterionRepository, "criterionRepository required");
        Assert.notNull(notificationRepository, "notificationRepository required");
        Assert.isTrue(notificationLifetimeDays > 0, "notificationLifetimeDays must be positive");
    }
}
