/*
 * Shared string constants for the issue processor tests; IssueProcessorTestCommon implements this
 * interface so every subclass can use them unqualified.
 */
package pl.edu.sybeto.synat.issueprocessor.impl;

public interface IssueProcessorTest {
    String ISSUE_REPLY_ID1 = "issuereplyid1";
    String ISSUE_REPLY_ID2 = "issuereplyid2";
    String ISSUE_REPLY_ID3 = "issuereplyid3";

    String ISSUE_ID1 = "issueId1";
    String ISSUE_ID2 = "issueId2";
    String ISSUE_ID3 = "issueId3";

    String CATEGORY_ID1 = "categoryid1";

    String USER_ID1 = "userid1";

    /**
     * Ids set on the event; the ROOT ids below are what the getThreadRootId stubs return for them.
     */
    String MAIL_MESSAGE_ID_1 = "mail_message_id1";
    String MAIL_MESSAGE_ID_2 = "mail_message_id2";

    String ROOT_MAIL_MESSAGE_ID1 = "root_mail_msg_id1";
    String ROOT_MAIL_MESSAGE_ID2 = "root_mail_msg_id2";

    String EVENT_SUBJECT = "Subject";
    String EVENT_BODY = "Body";

    String SERVICE_ID = "serviceId";

    String MESSAGE_SUBJECT = "Message subject";
    String MESSAGE_BODY = "Message body";
}
