/*
 * Tests the mail message validator with messages that are valid except for one field, each
 * expected to produce exactly one error. A fully valid message must produce none. Each test uses a
 * fresh Spring BindException as the Errors sink, bound to the message under the name
 * "messageData". validate writes its rejections there and the assertions read them back.
 */
package pl.edu.sybeto.synat.portal.web.messaging;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.Collections;

import org.apache.commons.lang.StringUtils;
import org.springframework.validation.BindException;
import org.springframework.validation.Errors;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.portal.model.messaging.MailMessageData;
import pl.edu.sybeto.synat.portal.model.messaging.MailMessageInterlocutor;

public class MailMessageDataValidatorTest {

    private MailMessageDataValidator mailMessageValidator = new MailMessageDataValidator();

    @Test
    public void shouldRejectMessageWithTooLongSubject() {
        //given
        MailMessageData messageData = new MailMessageData();
        messageData.setBody("body");
        // 256 characters is expected to fail, so the subject limit sits below that; the valid case
        // uses the 7-character "subject".
        messageData.setSubject(StringUtils.repeat("a", 256));
        // Receiver identical to the valid case, so the subject is the only faulty field.
        MailMessageInterlocutor interlocutor = new MailMessageInterlocutor("id", "a b");
        messageData.setReceiversList(Collections.singletonList(interlocutor));
        // BindException implements Errors and records rejections against the target object's
        // fields.
        Errors errors = new BindException(messageData, "messageData");

        //when
        mailMessageValidator.validate(messageData, errors);

        //then
        assertTrue(errors.hasErrors());
        // Exactly one error shows the other fields pass and a too-long subject is reported once.
        assertEquals(errors.getErrorCount(), 1);
    }

    @Test
    public void shouldRejectMessageWithEmptySubject() {
        //given
        MailMessageData messageData = new MailMessageData();
        messageData.setBody("body");
        // An empty subject must be rejected as well, with a single error.
        messageData.setSubject("");
        MailMessageInterlocutor interlocutor = new MailMessageInterlocutor("id", "a b");
        messageData.setReceiversList(Collections.singletonList(interlocutor));
        Errors errors = new BindException(messageData, "messageData");

        //when
        mailMessageValidator.validate(messageData, errors);

        //then
        assertTrue(errors.hasErrors());
        assertEquals(errors.getErrorCount(), 1);
    }

    @Test
    public void shouldRejectMessageWithoutInterlocutorId() {
        //given
        MailMessageData messageData = new MailMessageData();
        messageData.setBody("body");
        messageData.setSubject("subject");
        // Only the receiver's first constructor argument is empty here; that alone must produce
        // one error.
        MailMessageInterlocutor interlocutor = new MailMessageInterlocutor("", "a b");
        messageData.setReceiversList(Collections.singletonList(interlocutor));
        Errors errors = new BindException(messageData, "messageData");

        //when
        mailMessageValidator.validate(messageData, errors);

        //then
        assertTrue(errors.hasErrors());
        assertEquals(errors.getErrorCount(), 1);
    }

    @Test
    public void shouldValidateMessageSuccessfully() {
        //given
        MailMessageData messageData = new MailMessageData();
        messageData.setBody("body");
        messageData.setSubject("subject");
        MailMessageInterlocutor interlocutor = new MailMessageInterlocutor("id", "a b");
        messageData.setReceiversList(Collections.singletonList(interlocutor));
        Errors errors = new BindException(messageData, "messageData");

        //when
        mailMessageValidator.validate(messageData, errors);

        //then
        assertFalse(errors.hasErrors());
    }

}
