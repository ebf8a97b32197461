/*
 * A mutable holder used both to show a mail message and to back a form for one: ids, subject,
 * body, sender, receivers, send date and several flags. Receivers are kept in a list that starts
 * empty. addReceiver appends to that list, and getReceivers turns it into one display string.
 * Every boolean starts false and every other field starts null until it is set.
 */
package pl.edu.sybeto.synat.portal.model.messaging;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * View and form model of a mail message.
 */
public class MailMessageData {

	private String id;

	private String parentId;

	private String subject;

	private String body;

	private MailMessageInterlocutor sender;

	/**
	 * Starts as an empty list, so addReceiver works on a new object. setReceiversList replaces the
	 * list; after setReceiversList(null), addReceiver throws NullPointerException and getReceivers
	 * returns null.
	 */
	private List<MailMessageInterlocutor> receiversList = new ArrayList<MailMessageInterlocutor>();

	private Date sendDate;

	/**
	 * Every flag from here on defaults to false and changes only through its setter.
	 */
	private boolean unread;

	private boolean important;

	private boolean systemMessage;

	private boolean issueHandlerReceiver;

	private boolean disabledReceivers;

	private boolean disabledSubject;

	public MailMessageData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public MailMessageInterlocutor getSender() {
		return sender;
	}

	public void setSender(MailMessageInterlocutor sender) {
		this.sender = sender;
	}

	/**
	 * @return the receivers' names joined with a comma, as the form shows them
	 */
	public String getReceivers() {
		// Joins the receivers using each one's toString. For example, two receivers shown as A and
		// B give "A, B", and an empty list gives an empty string.
		return StringUtils.join(receiversList, ", ");
	}

	public List<MailMessageInterlocutor> getReceiversList() {
		return receiversList;
	}

	public void setReceiversList(List<MailMessageInterlocutor> receiversList) {
		this.receiversList = receiversList;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isImportant() {
		return important;
	}

	public void setImportant(boolean important) {
		this.important = important;
	}

	public boolean isSystemMessage() {
		return systemMessage;
	}

	public void setSystemMessage(boolean systemMessage) {
		this.systemMessage = systemMessage;
	}

	public boolean isIssueHandlerReceiver() {
		return issueHandlerReceiver;
	}

	public void setIssueHandlerReceiver(boolean issueHandlerReceiver) {
		this.issueHandlerReceiver = issueHandlerReceiver;
	}

	public boolean isDisabledReceivers() {
		return disabledReceivers;
	}

	public void setDisabledReceivers(boolean disabledReceivers) {
		this.disabledReceivers = disabledReceivers;
	}

	public boolean isDisabledSubject() {
		return disabledSubject;
	}

	public void setDisabledSubject(boolean disabledSubject) {
		this.disabledSubject = disabledSubject;
	}

	/**
	 * Appends to whichever list is current, including one passed to setReceiversList, so that
	 * caller's list is changed too. Duplicates are kept.
	 */
	public void addReceiver(MailMessageInterlocutor receiver) {
		receiversList.add(receiver);
	}
}
