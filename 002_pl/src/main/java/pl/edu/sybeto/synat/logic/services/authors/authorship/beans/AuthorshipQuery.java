/*
 * Holds the criteria for looking up authorships, on top of the shared Query base. Each scalar
 * field stays null until it is set, and by the class description a null field leaves that
 * criterion out. The statuses set starts as an empty mutable HashSet, so callers can add to it
 * directly without creating a set first.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

import java.util.HashSet;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Finds authorships; fields left null (and an empty status set) do not restrict.
 */
public class AuthorshipQuery extends Query<AuthorshipQuery> {

    private static final long serialVersionUID = 3640209862532411722L;

    private String userId;

    private String documentId;

    private Integer authorNo;

    private String authorRole;

    private String assignmentProcessId;

    /**
     * Being a set, adding the same status twice has no effect. getStatuses returns this live set,
     * so callers can add statuses in place.
     */
    private Set<AuthorshipStatus> statuses = new HashSet<AuthorshipStatus>();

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

    public Integer getAuthorNo() {
        return authorNo;
    }

    public void setAuthorNo(Integer authorNo) {
        this.authorNo = authorNo;
    }

    public String getAuthorRole() {
        return authorRole;
    }

    public void setAuthorRole(String authorRole) {
        this.authorRole = authorRole;
    }

    public String getAssignmentProcessId() {
        return assignmentProcessId;
    }

    public void setAssignmentProcessId(String assignmentProcessId) {
        this.assignmentProcessId = assignmentProcessId;
    }

    public Set<AuthorshipStatus> getStatuses() {
        return statuses;
    }

    public void setStatuses(Set<AuthorshipStatus> statuses) {
        this.statuses = statuses;
    }
}
