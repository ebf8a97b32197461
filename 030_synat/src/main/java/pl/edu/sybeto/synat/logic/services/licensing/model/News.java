/*
 * Auditable named news item with content text, a comment and a status that starts at NEW. The
 * statuses are NEW, WAIT, REJECTED and DONE, and the setters impose no order between them.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import pl.edu.sybeto.synat.api.services.model.general.base.AuditableNamedBeanBase;

public class News extends AuditableNamedBeanBase<News> {

    private static final long serialVersionUID = -4286935596952411765L;

    private String content;
    
    private String comment;
    
    /**
     * The NEW default covers items created without an explicit status.
     */
    private NewsStatus status = NewsStatus.NEW;
    
    
    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public NewsStatus getStatus() {
        return status;
    }

    public void setStatus(NewsStatus status) {
        this.status = status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
    
}
