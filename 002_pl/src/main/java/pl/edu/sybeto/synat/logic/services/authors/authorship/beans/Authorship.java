/*
 * Carries one authorship between the service and its callers as a plain bean. It holds the
 * identifying fields (user, document, author number and name, role), the current status with its
 * forced flag and assignment process id, the modification date, and the change log. The log starts
 * as an empty mutable list, so entries can be added without a null check, although setLog can
 * replace it with null. toString prints the id inherited from the base class together with the
 * user, document, author number and name, and status; it leaves out the role, flags, dates and
 * log.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;

/**
 * A user's authorship of one author (contributor number) of a document, with its history, newest
 * first.
 */
public class Authorship extends BeanBase<Authorship> {

    private static final long serialVersionUID = 5318279929512512930L;

    private String userId;

    private String documentId;

    /**
     * Boxed Integer, so an author number that was never set stays null instead of reading as 0.
     */
    private Integer authorNoInDocument;

    private String authorNameInDocument;

    private String authorRole;

    private AuthorshipStatus status;

    private boolean forced;

    private String assignmentProcessId;

    private Date modificationDate;

    /**
     * The class description orders entries newest first. getLog returns this same list, so changes
     * made through it change the bean.
     */
    private List<AuthorshipLog> log = new ArrayList<AuthorshipLog>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public Integer getAuthorNoInDocument() {
        return authorNoInDocument;
    }

    public void setAuthorNoInDocument(Integer authorNoInDocument) {
        this.authorNoInDocument = authorNoInDocument;
    }

    public String getAuthorNameInDocument() {
        return authorNameInDocument;
    }

    public void setAuthorNameInDocument(String authorNameInDocument) {
        this.authorNameInDocument = authorNameInDocument;
    }

    public String getAuthorRole() {
        return authorRole;
    }

    public void setAuthorRole(String authorRole) {
        this.authorRole = authorRole;
    }

    public AuthorshipStatus getStatus() {
        return status;
    }

    public void setStatus(AuthorshipStatus status) {
        this.status = status;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public String getAssignmentProcessId() {
        return assignmentProcessId;
    }

    public void setAssignmentProcessId(String assignmentProcessId) {
        this.assignmentProcessId = assignmentProcessId;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public List<AuthorshipLog> getLog() {
        return log;
    }

    public void setLog(List<AuthorshipLog> log) {
        this.log = log;
    }

    @Override
    public String toString() {
        return "Authorship [id=" + getId() + ", userId=" + userId + ", documentId=" + documentId + ", authorNo="
                + authorNoInDocument + ", authorName=" + authorNameInDocument + ", status=" + status + "]";
    }
}
