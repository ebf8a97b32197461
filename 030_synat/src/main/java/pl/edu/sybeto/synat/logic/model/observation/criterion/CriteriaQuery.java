/*
 * Paged query for observation criteria, filtered by user, observed object type and id, and a
 * from/to date range. Every instance, including the one each builder wraps, starts ordered by
 * creation timestamp, newest first. Fields are set either through the plain setters or through
 * CriteriaBuilder, whose chained setters assign the wrapped query's fields directly.
 */
package pl.edu.sybeto.synat.logic.model.observation.criterion;

import java.util.Date;

import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;

public class CriteriaQuery extends Query<CriteriaQuery> {

    private static final long serialVersionUID = 6914563482803374057L;
    private String userId;
    private ObservationObjectType objectType;
    private Date fromDate;
    private Date toDate;
    private String objectId;

    /**
     * The default order is set in the constructor, so queries built directly and queries built by
     * CriteriaBuilder both start with it.
     */
    public CriteriaQuery() {        
        this.setOrderBy("creationTimestamp", SortOrder.Direction.DESCENDING);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ObservationObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObservationObjectType objectType) {
        this.objectType = objectType;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public Date getToDate() {
        return toDate;
    }

    /**
     * Returns a new builder on every call, and each builder wraps its own new query.
     */
    public static CriteriaBuilder getBuilder() {
        return new CriteriaBuilder();
    }

    public static class CriteriaBuilder extends Query.Builder<CriteriaBuilder, CriteriaQuery> {

        public CriteriaBuilder() {
            super(new CriteriaQuery());
        }

        /**
         * Like the other builder setters, this one writes the outer query's private field
         * directly, which a nested class may do, rather than calling the public setter. It returns
         * the builder for chaining.
         */
        public CriteriaBuilder setToDate(Date toDate) {
            query.toDate = toDate;
            return this;
        }

        public CriteriaBuilder setFromDate(Date fromDate) {
            query.fromDate = fromDate;
            return this;
        }

        public CriteriaBuilder setUserId(String userId) {
            query.userId = userId;
            return this;
        }

        public CriteriaBuilder setObjectType(ObservationObjectType objectType) {
            query.objectType = objectType;
            return this;
        }

        public CriteriaBuilder setObjectId(String objectId) {
            query.objectId = objectId;
            return this;
        }
    }
}
