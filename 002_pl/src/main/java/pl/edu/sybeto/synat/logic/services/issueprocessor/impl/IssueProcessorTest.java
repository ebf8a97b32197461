/*
 * Shared test constants. IssueProcessorTestCommon implements this interface so that it and its
 * subclasses use the names unqualified; interface fields are implicitly public, static and final.
 */
package pl.edu.sybeto.synat.logic.services.issueprocessor.impl;

public interface IssueProcessorTest {
	
	// ids
	static final String ISSUE_REPLY_ID1 = "issuereplyid1";
	static final String ISSUE_REPLY_ID2 = "issuereplyid2";
	static final String ISSUE_REPLY_ID3 = "issuereplyid3";
	/**
	 * In the listener tests this is the id that reportIssue returns and that a thread root
	 * carries.
	 */
	static final String ISSUE_ID1 = "issueId1";
	static final String ISSUE_ID2 = "issueId2";
	static final String ISSUE_ID3 = "issueId3";
	static final String CATEGORY_ID1 = "categoryid1";
	static final String USER_ID1 = "userid1";
	static final String MAIL_MESSAGE_ID_1 = "mail_message_id1";
	static final String MAIL_MESSAGE_ID_2 = "mail_message_id2";
	static final String ROOT_MAIL_MESSAGE_ID1 = "root_mail_msg_id1";
	static final String ROOT_MAIL_MESSAGE_ID2 = "root_mail_msg_id2";
	static final String EVENT_SUBJECT = "Subject";
	static final String EVENT_BODY = "Body";
	static final String SERVICE_ID = "serviceId";

	static final String MESSAGE_SUBJECT = "Message subject";
	static final String MESSAGE_BODY = "Message body";

}
