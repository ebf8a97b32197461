package pl.edu.sybeto.synat.messaging.store.constants;

/**
 * Stored as the annotation body type and later used to pick the deserializer.
 */
public interface MessagingSerializerTypes {
    /**
     * mailbox serializer id
     */
    public static final String MAILBOX_SERIALIZER = "mailboxSerializer";
    /**
     * mail message serializer id
     */
    public static final String MAILMESSAGE_SERIALIZER = "mailMessageSerializer";
}
