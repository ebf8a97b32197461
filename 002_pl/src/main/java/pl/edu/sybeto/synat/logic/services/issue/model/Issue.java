/*
 * Mutable bean carrying an issue between the portal and the tracker connector.
 * MantisDataTransformer turns it into Mantis issue data and back. Its ids are decimal strings of
 * Mantis numeric ids, while portalUserId and portalCategoryId are the portal's own values.
 */
package pl.edu.sybeto.synat.logic.services.issue.model;

import java.util.Date;
import java.util.Objects;

/**
 * An issue reported to the issue tracker: title, description, the reporting portal user and the
 * portal category; the tracker gives it an id and may assign it to a handler.
 */
public class Issue {

    /**
     * Null until the tracker gives one; once set, the transformer fetches and overlays the stored
     * issue, so it must be numeric.
     */
    private String id;
    private String title;
    private String description;
    private String portalUserId;
    private String portalCategoryId;
    /**
     * Decimal id of the handler's tracker account; null leaves the handler unchanged when sending.
     */
    private String assignedTo;
    /**
     * Submission time, sent as the Mantis date_submitted.
     */
    private Date timestamp;

    public Issue() {
    }

    /**
     * Leaves id, assignee and timestamp null, as for a new report.
     */
    public Issue(String title, String description, String portalUserId, String portalCategoryId) {
        this.title = title;
        this.description = description;
        this.portalUserId = portalUserId;
        this.portalCategoryId = portalCategoryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPortalUserId() {
        return portalUserId;
    }

    public void setPortalUserId(String portalUserId) {
        this.portalUserId = portalUserId;
    }

    public String getPortalCategoryId() {
        return portalCategoryId;
    }

    public void setPortalCategoryId(String portalCategoryId) {
        this.portalCategoryId = portalCategoryId;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Issue)) {
            return false;
        }
        Issue other = (Issue) o;
        // Compares all seven fields, including assignee and timestamp.
        return Objects.equals(id, other.id) && Objects.equals(title, other.title) && Objects.equals(description, other.description)
                && Objects.equals(portalUserId, other.portalUserId) && Objects.equals(portalCategoryId, other.portalCategoryId)
                && Objects.equals(assignedTo, other.assignedTo) && Objects.equals(timestamp, other.timestamp);
    }

    @Override
    public int hashCode() {
        // Hashes five of the seven compared fields; equal issues still hash alike, because
        // equality checks these five too.
        return Objects.hash(id, title, description, portalUserId, portalCategoryId);
    }
}
