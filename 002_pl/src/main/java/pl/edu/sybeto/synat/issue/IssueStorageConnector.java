package pl.edu.sybeto.synat.issue;

import java.util.List;

import pl.edu.sybeto.synat.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.issue.model.Issue;
import pl.edu.sybeto.synat.issue.model.IssueReply;

/**
 * The issue tracker as the portal sees it: reporting issues, replying to them and collecting the
 * replies posted there since the last poll.
 */
public interface IssueStorageConnector {

    /** Reports the issue; returns the id the tracker gave it. */
    String reportIssue(Issue issue) throws IssueHandlerException;

    /** Adds the reply to the issue; returns the id of the reply. */
    String replyToIssue(String issueId, IssueReply reply) throws IssueHandlerException;

    /**
     * Replies posted since the previous call, so each call starts where the last one ended and a
     * reply is collected once.
     */
    List<IssueReply> pollNewIssueReplies() throws IssueHandlerException;
}
