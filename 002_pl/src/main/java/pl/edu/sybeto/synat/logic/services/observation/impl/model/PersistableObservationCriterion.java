/*
 * JPA entity for one observation criterion, recording which user observes which object of which
 * type, when the criterion was created and when its notifications were last fetched. Rows take ids
 * from the OBSERVATION_CRITERION_SEQ sequence through the generator declared here. The service
 * fills the row from a model criterion and rebuilds the model from it, and it filters and sorts on
 * userId, objectId, objectType and creationTimestamp by these property names.
 */
package pl.edu.sybeto.synat.logic.services.observation.impl.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * Stored observation criterion: a user observes an object of a type.
 */
@Entity
@Table(name = "OBSERVATION_CRITERION")
@SequenceGenerator(name = "generator", sequenceName = "OBSERVATION_CRITERION_SEQ")
public class PersistableObservationCriterion extends PersistableEntity {

    private static final long serialVersionUID = 3311809520178935812L;

    /**
     * User and object ids are limited to 128 characters by the column definition.
     */
    @Column(name = "USER_ID", length = 128)
    private String userId;

    @Column(name = "OBJECT_ID", length = 128)
    private String objectId;

    /**
     * Stored as the enum constant's name, so renaming a constant leaves existing rows unreadable,
     * while reordering the constants does not affect them.
     */
    @Column(name = "OBJECT_TYPE")
    @Enumerated(EnumType.STRING)
    private ObservationObjectType objectType;

    @Column(name = "CREATION_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationTimestamp;

    /**
     * Upper bound of the last notification fetch, set by the service after each generation. It
     * stays unchanged when no notification service exists for the object type.
     */
    @Column(name = "LAST_FETCH_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastFetchTimestamp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public ObservationObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObservationObjectType objectType) {
        this.objectType = objectType;
    }

    public Date getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(Date creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public Date getLastFetchTimestamp() {
        return lastFetchTimestamp;
    }

    public void setLastFetchTimestamp(Date lastFetchTimestamp) {
        this.lastFetchTimestamp = lastFetchTimestamp;
    }
}
