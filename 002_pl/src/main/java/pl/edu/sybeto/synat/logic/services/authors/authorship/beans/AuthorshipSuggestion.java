/*
 * Describes one proposed authorship as a value object made of document id, author number, author
 * name and role. The suggestions service turns these into a stored package. Both equals and
 * hashCode use all four fields through Objects.equals and Objects.hash. As a result, null fields
 * compare equal to null fields, and duplicate suggestions collapse in hash-based collections.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

import java.io.Serializable;
import java.util.Objects;

/**
 * A proposed authorship: the author (number, name, role) of a document. Equal when all four are
 * equal.
 */
public class AuthorshipSuggestion implements Serializable {

    private static final long serialVersionUID = -6520958934302306934L;

    private String documentId;

    private Integer authorNo;

    private String authorName;

    private String authorRole;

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

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorRole() {
        return authorRole;
    }

    public void setAuthorRole(String authorRole) {
        this.authorRole = authorRole;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false; instances of subclasses
        // also pass this check.
        if (!(obj instanceof AuthorshipSuggestion)) {
            return false;
        }
        AuthorshipSuggestion other = (AuthorshipSuggestion) obj;
        return Objects.equals(documentId, other.documentId) && Objects.equals(authorNo, other.authorNo)
                && Objects.equals(authorName, other.authorName) && Objects.equals(authorRole, other.authorRole);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal suggestions get equal hash codes. Changing
        // a field after the object is put in a HashSet makes it unfindable there.
        return Objects.hash(documentId, authorNo, authorName, authorRole);
    }

    @Override
    public String toString() {
        return "AuthorshipSuggestion [documentId=" + documentId + ", authorNo=" + authorNo + ", authorName=" + authorName
                + ", authorRole=" + authorRole + "]";
    }
}
