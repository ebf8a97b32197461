/*
 * Carries a report or a reply sent to the issue handler: the message id, subject, body, reporting
 * user id and portal category, with a flag telling a reply from a new report. The constructor
 * fills the base event's timestamp, source service and tag; the other fields are set through
 * setters.
 */
package pl.edu.sybeto.synat.logic.services.messaging.model;

import java.util.Date;

import pl.edu.sybeto.synat.events.BaseEvent;

/**
 * A report (or a reply to a report) sent to the issue handler; the issue processor passes it on to
 * the issue tracker.
 */
public class IssuePostedEvent extends BaseEvent {

    private static final long serialVersionUID = 6910393522536926376L;

    /**
     * False unless setReply(true) is called, so the event counts as a new report by default.
     */
    private boolean reply;

    private String mailMessageId;

    private String subject;

    private String body;

    private String userId;

    private String portalCategoryId;

    public IssuePostedEvent(Date timestamp, String sourceService, String tag) {
        // The date is kept as epoch milliseconds; a null date throws NullPointerException here.
        this.timestamp = timestamp.getTime();
        this.sourceService = sourceService;
        this.tag = tag;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public String getMailMessageId() {
        return mailMessageId;
    }

    public void setMailMessageId(String mailMessageId) {
        this.mailMessageId = mailMessageId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPortalCategoryId() {
        return portalCategoryId;
    }

    public void setPortalCategoryId(String portalCategoryId) {
        this.portalCategoryId = portalCategoryId;
    }
}
