package pl.edu.sybeto.synat.logic.services.messaging.model;

/**
 * The portal itself as the sender of notices; the display name may be a message key the views
 * resolve (e.g. "msg.discussion.group.mail.sender.moderator").
 */
public class SystemMessageHandlerInterlocutor extends CommonInterlocutor {

    private static final long serialVersionUID = 2419958893813306870L;

    /**
     * Always the id, whatever the display name, so every system sender shares it.
     */
    private static final String SYSTEM = "system";

    public SystemMessageHandlerInterlocutor() {
        this(SYSTEM);
    }

    public SystemMessageHandlerInterlocutor(String displayName) {
        super(InterlocutorType.SYSTEM_USER, SYSTEM, displayName);
    }
}
