/*
 * Mutable model of one copy of a mail message. The constructor sets content, sender, receivers and
 * initial flags; ids, mailbox, parent and send date are set later through setters. Flags live in
 * an EnumSet, so each flag is held at most once, and removeFlag refuses to clear a held flag that
 * is not removable. External ids map a domain to one id. Adding and reading them throw rather than
 * overwrite an id or return null for a missing domain.
 */
package pl.edu.sybeto.synat.messaging.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.mailmessage.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageHasNoDomainIdException;
import pl.edu.sybeto.synat.messaging.exceptions.MessageHasDomainIdAssignedException;

/**
 * One copy of a mail message, kept in one mailbox. Headers carry delivery hints between the
 * services; external ids tie the message to the same message in another system (by domain).
 */
public class MailMessage implements Serializable {

	private static final long serialVersionUID = 4012567151209547834L;

	private String id;

	private String globalMailMessageId;

	private String mailboxId;

	private String parentId;

	private String subject;

	private String body;

	private Interlocutor sender;

	private List<Interlocutor> receivers;

	/**
	 * Set to the moment the object is built unless setSendDate replaces it.
	 */
	private Date sendDate = new Date();

	private Set<MailMessageFlag> flags = EnumSet.noneOf(MailMessageFlag.class);

	private Map<String, String> headers = new HashMap<String, String>();

	private Map<String, String> externalIds = new HashMap<String, String>();

	public MailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
		this.subject = subject;
		this.body = body;
		this.sender = sender;
		// The receivers are copied into a new list, so later changes to the caller's list do not
		// reach the message; a null list throws NullPointerException.
		this.receivers = new ArrayList<Interlocutor>(receivers);
		// Duplicate flags collapse to one entry, and passing no flags leaves the set empty.
		this.flags.addAll(Arrays.asList(flags));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGlobalMailMessageId() {
		return globalMailMessageId;
	}

	public void setGlobalMailMessageId(String globalMailMessageId) {
		this.globalMailMessageId = globalMailMessageId;
	}

	public String getMailboxId() {
		return mailboxId;
	}

	public void setMailboxId(String mailboxId) {
		this.mailboxId = mailboxId;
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

	public String getBody() {
		return body;
	}

	public Interlocutor getSender() {
		return sender;
	}

	public void setSender(Interlocutor sender) {
		this.sender = sender;
	}

	public List<Interlocutor> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<Interlocutor> receivers) {
		this.receivers = receivers;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public boolean hasFlag(MailMessageFlag flag) {
		return flags.contains(flag);
	}

	public void setFlag(MailMessageFlag flag) {
		flags.add(flag);
	}

	public void removeFlag(MailMessageFlag flag) {
		// Removing a non-removable flag the message does not hold is not an error. For example,
		// removeFlag(REPLIED) on a fresh message just returns.
		if (!flag.isRemovable() && flags.contains(flag)) {
			throw new NonRemovableFlagException(flag);
		}
		flags.remove(flag);
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public boolean hasHeader(String name) {
		return headers.containsKey(name);
	}

	public String getHeaderVal(String name) {
		return headers.get(name);
	}

	/**
	 * Returns the live map, so changes made through it alter the message's headers.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	/** A message holds at most one external id in a domain. */
	public void addExternalId(String domain, String externalId) throws MessageHasDomainIdAssignedException {
		// A second id in the same domain throws even when it equals the id already held.
		if (externalIds.containsKey(domain)) {
			throw new MessageHasDomainIdAssignedException();
		}
		externalIds.put(domain, externalId);
	}

	public boolean hasExternalIdInDomain(String domain) {
		return externalIds.containsKey(domain);
	}

	public String getExternalIdForDomain(String domain) throws MailMessageHasNoDomainIdException {
		// The check uses containsKey, so a domain stored with a null id returns null instead of
		// throwing.
		if (!externalIds.containsKey(domain)) {
			throw new MailMessageHasNoDomainIdException();
		}
		return externalIds.get(domain);
	}

	public Map<String, String> getExternalIds() {
		return externalIds;
	}
}
