package pl.edu.sybeto.synat.messaging.store.constants;

/**
 * Attribute keys written on every mail message annotation and used as sort keys. Renaming one does
 * not change messages already stored, which keep the old key.
 */
public interface MessagingAnnotationAttributeName {  
    /**
     * mail message send date std attribute name for annotation 
     */
    public static final String SEND_DATE	= "senddate";
    /**
     * mail message subject std attribute name for annotation 
     */
    public static final String SUBJECT		= "subject";
    /**
     * mail message sender std attribute name for annotation 
     */
    public static final String SENDER		= "sender";
    /**
     * message important flag SET attribute std name for annotation  
     */
    public static final String FLAG_IMPORTANT	= "flagimportant";
    /**
     * message unread flag SET attribute std name for annotation 
     */
    public static final String FLAG_UNREAD	= "flagunread";
    /** prefix of the attribute holding the message's external id, followed by the id's domain */
    public static final String EXTERNAL_ID_PREFIX	= "extid:";

}
