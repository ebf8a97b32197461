/*
 * JPA entity for the AUTHOR_AUTHORSHIP_LOG table: one entry per recorded status, with an optional
 * note, attached to exactly one authorship. The creating user and the creation date are marked for
 * Spring Data auditing. compareTo gives entries that are still new an order by construction time,
 * because these entries live in the TreeSet held by PersistableAuthorship.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;

import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * Entity that represents an authorship log
 * 
 * 
 */
@Entity
@Table(name = "AUTHOR_AUTHORSHIP_LOG")
@SequenceGenerator(name = "generator", sequenceName = "AUTHOR_AUTHORSHIP_LOG_SEQ")
public class PersistableAuthorshipLog extends PersistableEntity {

    private static final long serialVersionUID = 2126082517853582562L;

    /**
     * Read by System.nanoTime() when the object is built. It is neither a column nor serialised,
     * and it only serves to order unsaved entries.
     */
    @Transient
    private final transient long time = System.nanoTime();

    /**
     * Required owning side of PersistableAuthorship.log; the AUTHORSHIP_ID column cannot be null,
     * and the authorship loads together with the entry.
     */
    @JoinColumn(name = "AUTHORSHIP_ID", nullable = false, foreignKey = @ForeignKey(name = "FK_AUTHORSHIP_LOG_AUTHORSHIP"))
    @ManyToOne(fetch = FetchType.EAGER, optional = false)
    private PersistableAuthorship authorship;

    @Column(name = "STATUS")
    @Enumerated(EnumType.STRING)
    private AuthorshipStatus status;

    @Column(name = "USER_ID")
    @CreatedBy
    private String userId;

    @Column(name = "DATE")
    @CreatedDate
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    /**
     * Free text note, mapped to a TEXT column so its length is not limited by a varchar size.
     */
    @Column(name = "NOTE", columnDefinition = "TEXT")
    private String note;

    // --------------------- GETTERS & SETTERS ---------------------

    public AuthorshipStatus getStatus() {
        return status;
    }

    public void setStatus(AuthorshipStatus status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public PersistableAuthorship getAuthorship() {
        return authorship;
    }

    public void setAuthorship(PersistableAuthorship authorship) {
        this.authorship = authorship;
    }

    // --------------------- OVERRIDDEN METHODS ---------------------

    /*
     * (non-Javadoc)
     * 
     * @see pl.edu.sybeto.synat.services.common.model.PersistableEntity#compareTo(pl.edu.sybeto.synat.services.common.model.PersistableEntity)
     */
    @Override
    public int compareTo(PersistableEntity o) {
        // When both entries report isNew(), the one built earlier sorts first: an entry built at
        // nanoTime 100 compared with one built at 250 gives a negative result. The cast assumes
        // the other entity is also a log entry, which holds inside the log set. All other pairs
        // use the inherited comparison.
        if (isNew() && o.isNew()) {
            return Long.compare(time, ((PersistableAuthorshipLog) o).time);
        }
        return super.compareTo(o);
    }
}
