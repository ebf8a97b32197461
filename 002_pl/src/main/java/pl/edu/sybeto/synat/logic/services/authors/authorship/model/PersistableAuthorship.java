/*
 * JPA entity for the AUTHOR_AUTHORSHIP table that ties a user id to one author position in a
 * document, together with that link's status, role, forced flag, assignment process id and
 * last-modified timestamp. It owns a sorted set of PersistableAuthorshipLog entries, which are
 * saved and deleted along with it, and it may point to one suggestions package. Both associations
 * load lazily, and toString leaves them out. AuthorshipSpecification filters on these fields by
 * name, and AuthorshipRepository can reassign userId in bulk.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.model;

import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.hibernate.annotations.SortComparator;
import org.springframework.data.annotation.LastModifiedDate;

import pl.edu.sybeto.synat.logic.common.ComparableReverseComparator;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * Entity that represents authorships
 * 
 * 
 */
@Entity
@Table(name = "AUTHOR_AUTHORSHIP")
@SequenceGenerator(name = "generator", sequenceName = "AUTHOR_AUTHORSHIP_SEQ")
public class PersistableAuthorship extends PersistableEntity {

    private static final long serialVersionUID = -2909756392290170998L;

    /**
     * Owner of the authorship, at most 128 characters; AuthorshipRepository.switchUserId rewrites
     * it for many rows at once without going through this setter.
     */
    @Column(name = "USER_ID", length = 128)
    private String userId;

    /**
     * Identifier of the document the authorship refers to, limited to 128 characters like userId.
     */
    @Column(name = "DOCUMENT_ID", length = 128)
    private String documentId;

    /**
     * Position of the author within the document; AuthorshipSpecification filters on it under the
     * query name authorNo.
     */
    @Column(name = "AUTHOR_NO")
    private Integer authorNoInDocument;

    @Column(name = "AUTHOR_NAME")
    private String authorNameInDocument;

    @Column(name = "AUTHOR_ROLE")
    private String authorRole;

    /**
     * Stored as the enum constant's name, so renaming an AuthorshipStatus constant leaves existing
     * rows unreadable.
     */
    @Column(name = "STATUS")
    @Enumerated(EnumType.STRING)
    private AuthorshipStatus status;

    /**
     * A new instance starts unforced until setForced(true) is called.
     */
    @Column(name = "FORCED")
    private boolean forced = false;

    @Column(name = "ASSIGNMENT_PROCESS_ID")
    private String assignmentProcessId;

    /**
     * Marked for Spring Data auditing, which fills it on save when auditing is enabled for this
     * entity; the setter can still overwrite it.
     */
    @Column(name = "MODIFICATION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    @LastModifiedDate
    private Date modificationDate;

    /**
     * The inverse side: the link is stored by each entry's authorship field, so an entry added
     * here must also have setAuthorship called. Removing an entry from the set deletes its row.
     * Order comes from PersistableAuthorshipLog.compareTo, so two entries that compare as 0 count
     * as one element.
     */
    @OneToMany(cascade = { CascadeType.ALL }, orphanRemoval = true, fetch = FetchType.LAZY, mappedBy = "authorship")
    @SortComparator(ComparableReverseComparator.class)
    private SortedSet<PersistableAuthorshipLog> log = new TreeSet<PersistableAuthorshipLog>();

    /**
     * Optional link; a null value stores NULL in the SUGGESTIONS_PACKAGE column.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "SUGGESTIONS_PACKAGE", nullable = true, foreignKey = @ForeignKey(name = "FK_AUTHORSHIP_SUGGESTIONS_PACKAGE"))
    private PersistableAuthorshipSuggestionsPackage suggestionsPackage;

    // --------------------- GETTERS & SETTERS ---------------------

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

    public AuthorshipStatus getStatus() {
        return status;
    }

    public void setStatus(AuthorshipStatus status) {
        this.status = status;
    }

    public SortedSet<PersistableAuthorshipLog> getLog() {
        return log;
    }

    public void setLog(SortedSet<PersistableAuthorshipLog> log) {
        this.log = log;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PersistableAuthorshipSuggestionsPackage getSuggestionsPackage() {
        return suggestionsPackage;
    }

    public void setSuggestionsPackage(PersistableAuthorshipSuggestionsPackage suggestionsPackage) {
        this.suggestionsPackage = suggestionsPackage;
    }

    public void setAssignmentProcessId(String assignmentProcessId) {
        this.assignmentProcessId = assignmentProcessId;
    }

    public String getAssignmentProcessId() {
        return assignmentProcessId;
    }

    /**
     * @return the modificationDate
     */
    public Date getModificationDate() {
        return modificationDate;
    }

    /**
     * @param modificationDate
     *            the modificationDate to set
     */
    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /**
     * @param authorRole
     *            the authorRole to set
     */
    public void setAuthorRole(String authorRole) {
        this.authorRole = authorRole;
    }

    /**
     * @return the authorRole
     */
    public String getAuthorRole() {
        return authorRole;
    }

    // --------------------- OVERRIDDEN METHODS ---------------------

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The builder comes from PersistableEntity. Excluding suggestionsPackage and log keeps
        // printing an authorship from walking into the lazily loaded package and log collection.
        ReflectionToStringBuilder builder = getBuilder();
        builder.setExcludeFieldNames(new String[] { "suggestionsPackage", "log" });
        return builder.toString();
    }
}
