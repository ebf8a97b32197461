/*
 * Records one history entry of an authorship as a plain bean: the status reached, the acting
 * user's id, the date and a free-text note. These entries fill the log list of Authorship. All
 * four fields start null, and nothing here checks them.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

import java.util.Date;

import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;

/**
 * One change of an authorship: the new status, who made it, when and why.
 */
public class AuthorshipLog extends BeanBase<AuthorshipLog> {

    private static final long serialVersionUID = -3007216393311545331L;

    /**
     * The status the authorship moved to with this change.
     */
    private AuthorshipStatus status;

    private String userId;

    private Date date;

    private String note;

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
}
