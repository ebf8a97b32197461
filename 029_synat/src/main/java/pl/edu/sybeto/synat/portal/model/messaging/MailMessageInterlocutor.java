/*
 * Holds an interlocutor's id and display name for the messaging views; MailMessageDataFactoryImpl
 * fills it from Interlocutor objects.
 */
package pl.edu.sybeto.synat.portal.model.messaging;

/**
 * Mail interlocutor bean model
 */
public class MailMessageInterlocutor {

    private String id;
    private String name;

    public MailMessageInterlocutor() {
        super();
    }

    public MailMessageInterlocutor(String id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public MailMessageInterlocutor setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public MailMessageInterlocutor setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String toString() {
        // Printing the object yields only its name, which may be null.
        return name;
    }

}
