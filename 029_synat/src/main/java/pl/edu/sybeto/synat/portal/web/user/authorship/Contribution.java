package pl.edu.sybeto.synat.portal.web.user.authorship;

import java.io.Serializable;

/**
 * A contributor of a document, as shown with an authorship suggestion: number in the document,
 * name and the user it is assigned to (if any).
 */
public class Contribution implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set. It is the contributor's number in the document, not a user id.
     */
    private Integer contributorId;

    private String name;

    /**
     * Null when the contributor is not assigned to any user.
     */
    private String userId;

    public Integer getContributorId() {
        return contributorId;
    }

    public void setContributorId(Integer contributorId) {
        this.contributorId = contributorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
