/*
 * Turns a UserProfileQuery into a JPA criteria predicate over stored profiles. The two id fields
 * compare profile columns directly. Every other field that is set adds an EXISTS subquery over
 * this profile's property rows with a given key, joined to each row's value part. All conditions
 * are joined with AND, and fields left null add nothing, so an empty query matches every profile.
 * Each key gets its own subquery, so conditions on different keys may be met by different rows of
 * the same profile.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.dao;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.data.jpa.domain.Specification;

import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;
import pl.edu.sybeto.synat.logic.services.user.profile.converters.UserProfileMappingConstants;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomPropertyValue;

/**
 * Selects stored user profiles by a UserProfileQuery. Ids are columns of the profile; the other
 * conditions look at the stored property values (numbers and dates are stored as text, dates as
 * milliseconds, so they are cast to numbers for comparing).
 */
public class UserProfileSpecification implements Specification<DBUserProfile> {

    /**
     * Name of the value part; valueOf limits each join to parts with this name.
     */
    private static final String VALUE = UserProfileMappingConstants.VALUE.getName();

    private final UserProfileQuery query;

    public UserProfileSpecification(UserProfileQuery query) {
        this.query = query;
    }

    @Override
    public Predicate toPredicate(Root<DBUserProfile> root, CriteriaQuery<?> q, CriteriaBuilder cb) {
        List<Predicate> predicates = new ArrayList<Predicate>();
        // Only null skips the condition; an empty string still has to match.
        if (query.getBusinessId() != null) {
            predicates.add(cb.equal(root.get("businessId"), query.getBusinessId()));
        }
        if (query.getUserCatalogId() != null) {
            predicates.add(cb.equal(root.get("userCatalogId"), query.getUserCatalogId()));
        }
        // Case-insensitive exact match, not a substring. For the flags set, stored one row per
        // item, a profile matches when any one of its flags equals the given flag.
        addTextCondition(root, q, cb, predicates, "email", query.getEmail());
        addTextCondition(root, q, cb, predicates, "name", query.getName());
        addTextCondition(root, q, cb, predicates, "surname", query.getSurname());
        addTextCondition(root, q, cb, predicates, "flags", query.getFlag());
        // Both bounds go into one subquery, so one row must satisfy both. With min 5 and max 10, a
        // row valued "7" matches, but rows "3" and "12" together do not.
        if (query.getMinNotificationSendInterval() != null || query.getMaxNotificationSendInterval() != null) {
            Subquery<Long> sub = q.subquery(Long.class);
            Root<DBUserProfileCustomProperty> property = sub.from(DBUserProfileCustomProperty.class);
            List<Predicate> conditions = propertyOf(root, property, cb, "notificationsSendInterval");
            // Values are stored as text, so they are cast to Long; comparing the text would put
            // "10" before "9".
            Expression<Long> value = valueOf(property, cb, conditions).as(Long.class);
            if (query.getMinNotificationSendInterval() != null) {
                conditions.add(cb.ge(value, query.getMinNotificationSendInterval().longValue()));
            }
            if (query.getMaxNotificationSendInterval() != null) {
                conditions.add(cb.le(value, query.getMaxNotificationSendInterval().longValue()));
            }
            predicates.add(cb.exists(sub.select(property.<Long>get("id")).where(conditions.toArray(new Predicate[0]))));
        }
        if (query.getLastNotificationDateFrom() != null || query.getLastNotificationDateTo() != null) {
            Subquery<Long> sub = q.subquery(Long.class);
            Root<DBUserProfileCustomProperty> property = sub.from(DBUserProfileCustomProperty.class);
            List<Predicate> conditions = propertyOf(root, property, cb, "lastNotificationDate");
            Expression<Long> value = valueOf(property, cb, conditions).as(Long.class);
            if (query.getLastNotificationDateFrom() != null) {
                // Dates are compared as milliseconds, the form in which they are stored.
                conditions.add(cb.ge(value, query.getLastNotificationDateFrom().getTime()));
            }
            if (query.getLastNotificationDateTo() != null) {
                conditions.add(cb.le(value, query.getLastNotificationDateTo().getTime()));
            }
            predicates.add(cb.exists(sub.select(property.<Long>get("id")).where(conditions.toArray(new Predicate[0]))));
        }
        // A conjunction of no predicates is true, which is what lets the empty query match
        // everything.
        return cb.and(predicates.toArray(new Predicate[0]));
    }

    private void addTextCondition(Root<DBUserProfile> root, CriteriaQuery<?> q, CriteriaBuilder cb, List<Predicate> predicates,
            String key, String text) {
        if (text == null) {
            return;
        }
        // Each call builds a subquery of its own, correlated to the outer profile through
        // propertyOf.
        Subquery<Long> sub = q.subquery(Long.class);
        Root<DBUserProfileCustomProperty> property = sub.from(DBUserProfileCustomProperty.class);
        List<Predicate> conditions = propertyOf(root, property, cb, key);
        conditions.add(cb.equal(cb.lower(valueOf(property, cb, conditions)), text.toLowerCase()));
        predicates.add(cb.exists(sub.select(property.<Long>get("id")).where(conditions.toArray(new Predicate[0]))));
    }

    /**
     * Ties the subquery row to the outer profile and to the key; the list is returned mutable so
     * callers can add to it.
     */
    private List<Predicate> propertyOf(Root<DBUserProfile> root, Root<DBUserProfileCustomProperty> property, CriteriaBuilder cb, String key) {
        List<Predicate> conditions = new ArrayList<Predicate>();
        conditions.add(cb.equal(property.get("profile"), root));
        conditions.add(cb.equal(property.get("key"), key));
        return conditions;
    }

    /**
     * Adds the join condition to the caller's list as a side effect, so it must be called before
     * that list is passed to where. The join is an inner join, so a row without a value part never
     * matches.
     */
    private Expression<String> valueOf(Root<DBUserProfileCustomProperty> property, CriteriaBuilder cb, List<Predicate> conditions) {
        Join<DBUserProfileCustomProperty, DBUserProfileCustomPropertyValue> values = property.join("values");
        conditions.add(cb.equal(values.get("name"), VALUE));
        return values.<String>get("value");
    }
}
