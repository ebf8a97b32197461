/*
 * Paged query for notifications, narrowed by user, notification type, read flag and e-mail flag,
 * with an open map for further parameters. The flags are Boolean wrappers, so each may be left
 * null. Instances are made directly or through the builder from getBuilder, whose chained setters
 * write into the query it wraps.
 */
package pl.edu.sybeto.synat.logic.model.observation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Query object for notifications.
 *
 * 
 */
public class NotificationQuery extends Query<NotificationQuery> {

    private static final long serialVersionUID = 5139232747509579256L;
    private String userId;
    private ObservationNotificationType type;
    private Boolean notRead;
    private Boolean sentViaEmail;

    public NotificationQuery() {

    }

    public NotificationQuery(Integer pageNo, Integer pageSize) {
        super(pageNo, pageSize);
    }

    /**
     * Each instance gets its own map, and the getter returns that live map. Callers add parameters
     * by putting entries into it, because no setter replaces the map.
     */
    private Map<String, Serializable> additionalQueryParameters = new HashMap<String, Serializable>();

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSentViaEmail(Boolean sentViaEmail) {
        this.sentViaEmail = sentViaEmail;
    }

    public Boolean getSentViaEmail() {
        return sentViaEmail;
    }

    public String getUserId() {
        return userId;
    }

    public void setType(ObservationNotificationType type) {
        this.type = type;
    }

    public ObservationNotificationType getType() {
        return type;
    }

    public void setNotRead(Boolean notRead) {
        this.notRead = notRead;
    }

    public Boolean getNotRead() {
        return notRead;
    }

    public Map<String, Serializable> getAdditionalQueryParameters() {
        return additionalQueryParameters;
    }

    /**
     * Each call wraps a fresh query made with the no-argument constructor. The builder adds only a
     * user id setter to what the base builder offers.
     */
    public static NotificationQueryBuilder getBuilder() {
        return new NotificationQueryBuilder(new NotificationQuery());
    }

    public static class NotificationQueryBuilder extends Query.Builder<NotificationQueryBuilder, NotificationQuery> {
        public NotificationQueryBuilder(NotificationQuery query) {
            super(query);
        }

        /**
         * Goes through the query's public setter and returns the builder, so calls can be chained.
         */
        public NotificationQueryBuilder setUserId(String userId){
            query.setUserId(userId);
            return this;
        }

    }
}
