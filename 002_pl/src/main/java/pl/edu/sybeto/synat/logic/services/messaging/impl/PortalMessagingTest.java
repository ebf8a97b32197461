/*
 * Collects the constants shared by the messaging tests: message and mailbox ids, user ids with
 * display addresses, mailbox type sets, a flag, subjects, bodies and header values. It also
 * declares the two fixture hooks that the common test base implements and calls before each test.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import java.util.EnumSet;

import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;

/**
 * Defines constants used in messaging module tests.
 */
public interface PortalMessagingTest {
    
    /**
     * Message ids and mailbox ids reuse the same values, for example "1" for both sources. The
     * tests keep them apart by stubbing loadMailMessage and loadMailbox separately.
     */
    static final String SOURCE_MESSAGE_ID = "1";
    
    static final String GLOBAL_MESSAGE_ID = "2";
    
    static final String MESSAGE_ID = "3";
    
    static final String SOURCE_MAILBOX_ID = "1";
    
    static final String TARGET_MAILBOX_ID = "2";
    
    static final String MAILBOX_ID = "3";
    
    static final String DOMAIN_NAME = "domainname";
    
    /**
     * Unlike the other ids, this one carries a prefix before its number.
     */
    static final String EXTERNAL_ID = "external:1";
    
    static final String USER_ID_1 = "1";
    
    static final String USER_DISPLAY_ID_1 = "user.one@mail.example";
    
    static final String USER_ID_2 = "2";
    
    static final String USER_DISPLAY_ID_2 = "user.two@mail.example";
    
    static final String USER_ID_3 = "3";
    
    static final String USER_DISPLAY_ID_3 = "user.three@mail.example";
    
    static final String USER_ID_4 = "4";
    
    static final String USER_DISPLAY_ID_4 = "user.four@mail.example";
    
    /**
     * These three types are the ones the mailbox initialisation test expects to be saved for a new
     * user.
     */
    static final EnumSet<MailboxType> defaultMboxTypes = EnumSet.of(MailboxType.INBOX, MailboxType.OUTBOX, MailboxType.TRASH);
    
    /**
     * Types in this set are expected never to be saved during mailbox initialisation.
     */
    static final EnumSet<MailboxType> nonDefaultMboxTypes = EnumSet.of(MailboxType.OTHER);
    
    static final MailMessageFlag FLAG_1 = MailMessageFlag.IMPORTANT;
    
    static final String UNKNOWN_ID = "unknown";
    
    /**
     * This has the same value as UNKNOWN_ID.
     */
    static final String ISSUE_REPLY_ID = "unknown";
    
    static final String BODY_3 = "Third mail BODY. Regards.";
    
    static final String SUBJECT_3 = "Third mail SUBJECT";
    
    static final String BODY_2 = "Second mail BODY. Regards.";
    
    static final String SUBJECT_2 = "Second mail SUBJECT";
    
    static final String BODY_1 = "First mail BODY. Regards.";
    
    static final String SUBJECT_1 = "First mail SUBJECT";

    static final String SERVICE_ID = "serviceid";
    
    static final String SUBJECT = "subject";

    static final String SUBJECT_KEY = "subject.key";
    
    static final String TXT_TEMPLATE = "txt_template";
    
    static final String HTML_TEMPLATE = "html_template";
    
    static final String HEADER_NAME = "header name";
    
    static final String HEADER_VALUE = "header value";
    
    
    
    /**
     * The common base calls this after prepareServices in its per-test setup, so shared input is
     * rebuilt for every test.
     */
    void setupData();
    
    /**
     * Implementations create the mocks and wire the services under test, which setUp does first.
     */
    void prepareServices();
    
}
