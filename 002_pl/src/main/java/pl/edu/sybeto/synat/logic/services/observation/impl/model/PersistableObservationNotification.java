/*
 * JPA entity for one stored observation notification. The notification itself is kept as opaque
 * bytes in CONTENT, while the user, criterion, new flag and the two timestamps sit in their own
 * columns. This lets ObservationNotificationRepository select, order and count rows without
 * reading the content.
 */
package pl.edu.sybeto.synat.logic.services.observation.impl.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * Stored notification of a user: the serialized notification with the fields it is looked up by.
 */
@Entity
@Table(name = "OBSERVATION_NOTIFICATION")
@SequenceGenerator(name = "generator", sequenceName = "OBSERVATION_NOTIFICATION_SEQ")
public class PersistableObservationNotification extends PersistableEntity {

    private static final long serialVersionUID = -6010362553823461409L;

    /**
     * Matched by equality in every repository lookup; values longer than 128 characters do not fit
     * the column.
     */
    @Column(name = "USER_ID", length = 128)
    private String userId;

    @Column(name = "CRITERION_ID")
    private Long criterionId;

    /**
     * ObservationNotificationRepository.countNew counts a row only while this is true; as a
     * primitive it reads false until set.
     */
    @Column(name = "IS_NEW")
    private boolean newNotification;

    @Column(name = "CREATION_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationTimestamp;

    /**
     * Compared strictly: a row counts as live only when this is after the given date, so one
     * expiring exactly at that date is already gone.
     */
    @Column(name = "EXPIRATION_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date expirationTimestamp;

    @Lob
    // a serialized notification is longer than the 255 bytes a Lob column gets by default (HSQLDB BLOB(255))
    @Column(name = "CONTENT", length = 1048576)
    private byte[] content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getCriterionId() {
        return criterionId;
    }

    public void setCriterionId(Long criterionId) {
        this.criterionId = criterionId;
    }

    public boolean isNewNotification() {
        return newNotification;
    }

    public void setNewNotification(boolean newNotification) {
        this.newNotification = newNotification;
    }

    public Date getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(Date creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public Date getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void setExpirationTimestamp(Date expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    /**
     * Hands out the stored array itself, and the setter keeps the caller's array, so changes to
     * either array alter this entity's content.
     */
    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
