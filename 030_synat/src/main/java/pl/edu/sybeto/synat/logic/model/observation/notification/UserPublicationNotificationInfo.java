package pl.edu.sybeto.synat.logic.model.observation.notification;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds information about a user publication to be delivered via Observation.
 *
 */
public class UserPublicationNotificationInfo implements Serializable {

    /**
     * serial
     */
    private static final long serialVersionUID = 6890723327936807597L;

    private String publicationId;
    
    /**
     * The Date is stored and returned as given, so callers holding the same instance see each
     * other's changes.
     */
    private Date timestamp;

    /**
     * @return the publicationId
     */
    public String getPublicationId() {
        return publicationId;
    }
    
    /**
     * @param publicationId the publicationId to set
     */
    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }
    
    /**
     * @return the timestamp
     */
    public Date getTimestamp() {
        return timestamp;
    }
    
    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
