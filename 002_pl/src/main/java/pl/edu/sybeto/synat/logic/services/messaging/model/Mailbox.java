/*
 * Value object for a mailbox, given by its owner and type, whose id is set after creation.
 * Equality and the hash both use id, owner and type together. Two mailboxes of the same owner and
 * type that have no id yet are therefore equal.
 */
package pl.edu.sybeto.synat.logic.services.messaging.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A mailbox of one type, owned by an interlocutor; equal to another of the same id, owner and type.
 */
public class Mailbox implements Serializable {

    private static final long serialVersionUID = 8046245920962327741L;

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

    @Override
    public int hashCode() {
        // The id is part of the hash, so setting the id of a mailbox already held in a hash set or
        // map changes its hash there.
        return Objects.hash(id, owner, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Mailbox)) {
            return false;
        }
        Mailbox other = (Mailbox) obj;
        return Objects.equals(id, other.id) && Objects.equals(owner, other.owner) && type == other.type;
    }
}
