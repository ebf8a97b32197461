/*
 * Serializable mailbox record whose owner and type are fixed at construction. The id starts null
 * until setId assigns it.
 */
package pl.edu.sybeto.synat.messaging.model;

import java.io.Serializable;

/**
 * A mailbox of one type, owned by an interlocutor.
 */
public class Mailbox implements Serializable {

	private static final long serialVersionUID = -2318226618873946071L;

	private String id;

	private Interlocutor owner;

	private MailboxType type;

	public Mailbox(Interlocutor owner, MailboxType type) {
		this.owner = owner;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Interlocutor getOwner() {
		return owner;
	}

	public MailboxType getType() {
		return type;
	}
}
