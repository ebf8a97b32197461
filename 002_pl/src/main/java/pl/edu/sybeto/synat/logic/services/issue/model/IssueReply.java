/*
 * Mutable bean for one note on a tracker issue. MantisDataTransformer maps referenceId to and from
 * the Mantis note id, issueId to the bug id and authorId to the note's reporter. The id field is
 * neither read nor set by those conversions.
 */
package pl.edu.sybeto.synat.logic.services.issue.model;

import java.util.Date;
import java.util.Objects;

/**
 * A reply (note) on an issue: its text, its author in the tracker and, where it answers a portal
 * mail message, the reference to it.
 */
public class IssueReply {

    private String id;
    private String issueId;
    private String contents;
    private String authorId;
    /**
     * Parsed into the note id when sending, so it must be numeric when present.
     */
    private String referenceId;
    /**
     * Sent as both submission and modification time, and read back from the modification time.
     */
    private Date timestamp;

    public IssueReply() {
    }

    /**
     * Leaves author, reference and timestamp null; a null timestamp sends the note without dates.
     */
    public IssueReply(String issueId, String contents) {
        this.issueId = issueId;
        this.contents = contents;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IssueReply)) {
            return false;
        }
        IssueReply other = (IssueReply) o;
        return Objects.equals(id, other.id) && Objects.equals(issueId, other.issueId) && Objects.equals(contents, other.contents)
                && Objects.equals(authorId, other.authorId) && Objects.equals(referenceId, other.referenceId)
                && Objects.equals(timestamp, other.timestamp);
    }

    @Override
    public int hashCode() {
        // Hashes three of the six compared fields, which keeps equal replies hashing alike.
        return Objects.hash(id, issueId, contents);
    }
}
