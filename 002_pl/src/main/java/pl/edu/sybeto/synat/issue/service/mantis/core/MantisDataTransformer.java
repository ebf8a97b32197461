/*
 * Converts between the portal's Issue and IssueReply beans and the Mantis SOAP types. An issue
 * with an id is first read from Mantis through the proxy, and its fields are then laid over that
 * data. Categories go both ways through the IssueCategoryMapper, which must be set before either
 * issue method is called, or they fail on a null mapper. Remote faults become
 * IssueHandlerException subclasses via AxisFaultExceptionTransformer. Ids are parsed as decimal
 * BigIntegers, so non-numeric ids fail with NumberFormatException.
 */
package pl.edu.sybeto.synat.issue.service.mantis.core;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import biz.futureware.mantisconnect.AccountData;
import biz.futureware.mantisconnect.IssueData;
import biz.futureware.mantisconnect.IssueNoteData;

import pl.edu.sybeto.synat.issue.model.Issue;
import pl.edu.sybeto.synat.issue.model.IssueReply;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.IssueCategoryMapper;
import pl.edu.sybeto.synat.logic.services.issue.mantis.core.MantisConnectPortTypeProxy;
import pl.edu.sybeto.synat.logic.services.issue.mantis.model.SynatIssueData;

/**
 * Turns the portal's issues and replies into Mantis issues and notes and back; the category
 * mapper gives the Mantis project and category of a portal category. An issue that has an id is
 * laid over its current Mantis data.
 */
public class MantisDataTransformer {

    /**
     * Used only to load an existing issue, so that fields the portal does not carry keep their
     * tracker values.
     */
    private final MantisConnectPortTypeProxy mantisProxy;

    private IssueCategoryMapper issueCategoryMapper;

    public MantisDataTransformer(MantisConnectPortTypeProxy mantisProxy) {
        this.mantisProxy = mantisProxy;
    }

    public void setIssueCategoryMapper(IssueCategoryMapper issueCategoryMapper) {
        this.issueCategoryMapper = issueCategoryMapper;
    }

    /**
     * For id "42", this fetches bug 42 and overwrites its summary, description, submission date,
     * portal user, category and project. For a null id, it fills a fresh SynatIssueData.
     */
    public IssueData transformIssueToIssueData(Issue issue) {
        SynatIssueData data;
        try {
            // A remote fault is turned into an authentication, unreachable-service or connection
            // exception before it leaves this method.
            data = issue.getId() == null ? new SynatIssueData() : mantisProxy.mc_issue_get(new BigInteger(issue.getId()));
        } catch (RemoteException e) {
            throw AxisFaultExceptionTransformer.transformToException(e);
        }
        data.setSummary(issue.getTitle());
        data.setDescription(issue.getDescription());
        // A null timestamp writes a null submission date, even over one loaded from Mantis.
        data.setDate_submitted(toCalendar(issue.getTimestamp()));
        data.setPortalUserId(issue.getPortalUserId());
        data.setCategory(issueCategoryMapper.getMantisCategory(issue.getPortalCategoryId()));
        data.setProject(issueCategoryMapper.getMantisProject(issue.getPortalCategoryId()));
        // A null assignee leaves any handler already set on the loaded issue in place.
        if (issue.getAssignedTo() != null) {
            data.setHandler(account(issue.getAssignedTo()));
        }
        return data;
    }

    public Issue transformIssueDataToIssue(IssueData issueData) {
        // A plain IssueData is wrapped so that the portal user id getter is available.
        SynatIssueData data = issueData instanceof SynatIssueData ? (SynatIssueData) issueData : new SynatIssueData(issueData);
        Issue issue = new Issue();
        issue.setId(data.getId() == null ? null : data.getId().toString());
        issue.setTitle(data.getSummary());
        issue.setDescription(data.getDescription());
        issue.setTimestamp(toDate(data.getDate_submitted()));
        issue.setPortalUserId(data.getPortalUserId());
        // The assignee is set only when both the handler and its id are present; otherwise it
        // stays null.
        if (data.getHandler() != null && data.getHandler().getId() != null) {
            issue.setAssignedTo(data.getHandler().getId().toString());
        }
        // The project and category pair is mapped back to one portal category id.
        issue.setPortalCategoryId(issueCategoryMapper.getPortalCategory(data.getProject(), data.getCategory()));
        return issue;
    }

    /** The reply's time is the note's last modification. */
    public IssueReply transformIssueNoteDataToIssueReply(IssueNoteData note) {
        IssueReply reply = new IssueReply();
        // Note 7 on bug 42 becomes a reply with issueId "42" and referenceId "7"; the reply's own
        // id stays null.
        reply.setIssueId(note.getBug_id() == null ? null : note.getBug_id().toString());
        reply.setReferenceId(note.getId() == null ? null : note.getId().toString());
        reply.setContents(note.getText());
        reply.setTimestamp(toDate(note.getLast_modified()));
        if (note.getReporter() != null && note.getReporter().getId() != null) {
            reply.setAuthorId(note.getReporter().getId().toString());
        }
        return reply;
    }

    /**
     * Inverse of the note-to-reply conversion: referenceId "7" and issueId "42" give note id 7 on
     * bug 42. Null ids are left unset.
     */
    public IssueNoteData transformIssueReplyToIssueNoteData(IssueReply reply) {
        IssueNoteData note = new IssueNoteData();
        if (reply.getReferenceId() != null) {
            note.setId(new BigInteger(reply.getReferenceId()));
        }
        if (reply.getIssueId() != null) {
            note.setBug_id(new BigInteger(reply.getIssueId()));
        }
        note.setText(reply.getContents());
        // Each call builds its own Calendar, so both dates hold the same instant without sharing
        // an object.
        note.setDate_submitted(toCalendar(reply.getTimestamp()));
        note.setLast_modified(toCalendar(reply.getTimestamp()));
        if (reply.getAuthorId() != null) {
            note.setReporter(account(reply.getAuthorId()));
        }
        return note;
    }

    /**
     * Builds an account reference carrying only the id; no other account data is sent.
     */
    private static AccountData account(String id) {
        AccountData account = new AccountData();
        account.setId(new BigInteger(id));
        return account;
    }

    /**
     * Null stays null. Otherwise the result is a calendar in the default time zone set to the same
     * instant.
     */
    private static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Date toDate(Calendar calendar) {
        return calendar == null ? null : calendar.getTime();
    }
}
