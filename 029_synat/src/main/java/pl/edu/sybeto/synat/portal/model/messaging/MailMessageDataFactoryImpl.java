/*
 * Builds the MailMessageData view models the portal shows for a MailMessage. createView copies the
 * message and HTML-escapes every text field. createPreview reuses that view and shortens its
 * subject and body. createQuoted starts a draft whose body quotes the original message. Only the
 * quoting path uses the injected UserSettingsHolder, to format the quoted send date.
 */
package pl.edu.sybeto.synat.portal.model.messaging;

import java.text.DateFormat;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.portal.web.utils.settings.UserSettingsHolder;

/**
 * Mail message data factory
 */
public class MailMessageDataFactoryImpl implements MailMessageDataFactory {

    private static final int QUOTED_BODY_LINE_LENGTH = 70;
    private static final String HTML_NB_SPACE = "&nbsp;";
    private static final String HTML_BREAK_LINE = "<br/>";

    private UserSettingsHolder userSettingsHolder;

    @Override
    public MailMessageData createView(MailMessage msg) {
        MailMessageData msgData = new MailMessageData();
        msgData.setSubject(StringEscapeUtils.escapeHtml(msg.getSubject()));
        // Escaping runs before newlines become <br/>, so the inserted tags survive while any
        // markup typed in the body is shown as plain text; reversing the order would escape the
        // tags too.
        msgData.setBody(StringEscapeUtils.escapeHtml(msg.getBody()).replaceAll("\n", HTML_BREAK_LINE));
        msgData.setSender(new MailMessageInterlocutor(StringEscapeUtils.escapeHtml(msg.getSender().getOriginalIdAsString()),
                StringEscapeUtils.escapeHtml(msg.getSender().getDisplayName())));
        msgData.setSendDate(msg.getSendDate());
        msgData.setUnread(msg.hasFlag(MailMessageFlag.UNREAD));
        msgData.setImportant(msg.hasFlag(MailMessageFlag.IMPORTANT));
        msgData.setId(msg.getId());

        // A message from an issue handler marks receivers and subject as disabled and flags the
        // receiver as the issue handler.
        if (msg.getSender().getType() == InterlocutorType.ISSUE_HANDLER_USER) {
            msgData.setDisabledReceivers(true);
            msgData.setDisabledSubject(true);
            msgData.setIssueHandlerReceiver(true);
        }
        if (msg.getSender().getType() == InterlocutorType.SYSTEM_USER) {
            msgData.setSystemMessage(true);
        }

        for (Interlocutor rcvIntrl : msg.getReceivers()) {
            msgData.addReceiver(new MailMessageInterlocutor(StringEscapeUtils.escapeHtml(rcvIntrl.getOriginalIdAsString()),
                    StringEscapeUtils.escapeHtml(rcvIntrl.getDisplayName())));
        }
        return msgData;
    }

    @Override
    public MailMessageData createPreview(MailMessage msg) {
        // Starting from the full view leaves sender, flags, receivers and id filled in; only
        // subject and body are replaced.
        MailMessageData msgData = createView(msg);
        // Abbreviation counts raw characters, including the trailing "...", and escaping
        // afterwards can lengthen the text: "a<b" becomes "a&lt;b".
        msgData.setSubject(StringEscapeUtils.escapeHtml(StringUtils.abbreviate(msg.getSubject(), 60)));
        msgData.setBody(StringEscapeUtils.escapeHtml(
                        StringUtils.abbreviate(msg.getBody(), 200)).replaceAll("[\n\r]+", HTML_NB_SPACE));
        return msgData;
    }

    @Override
    public MailMessageData createQuoted(MailMessage msg, String subjectPrefix, String quotePrefix, String writtenBy, MailboxType mBoxType, boolean emptyReceivers) {
        MailMessageData msgData = new MailMessageData();
        String quotedBody = prepareBodyForQuoted(msg, quotePrefix, writtenBy);
        msgData.setBody(quotedBody);
        msgData.setSendDate(msg.getSendDate());
        msgData.setUnread(true);
        msgData.setImportant(false);
        if (!emptyReceivers) {
            // Quoting from the outbox addresses the original receivers again, while any other
            // mailbox addresses the original sender; unlike createView, these values are not
            // HTML-escaped.
            if (MailboxType.OUTBOX.equals(mBoxType)) {
                for (Interlocutor interlocutor : msg.getReceivers()) {
                    msgData.addReceiver(new MailMessageInterlocutor(interlocutor.getOriginalIdAsString(), interlocutor.getDisplayName()));
                }
            } else {
                msgData.addReceiver(new MailMessageInterlocutor(msg.getSender().getOriginalIdAsString(), msg.getSender().getDisplayName()));
            }
        }

        if (msg.getSender().getType() == InterlocutorType.ISSUE_HANDLER_USER) {
            //if message from Issue Handler then reply message = issue message
            msgData.setDisabledReceivers(true);
            msgData.setDisabledSubject(true);
            msgData.setIssueHandlerReceiver(true);
            msgData.setSubject(msg.getSubject());
        } else {
            msgData.setSubject(subjectPrefix + " " + msg.getSubject());
        }

        return msgData;
    }

    private String prepareBodyForQuoted(MailMessage msg, String quotePrefix, String writtenBy) {
        quotePrefix += " ";
        DateFormat df = userSettingsHolder.getDateTimeFormat();
        // Wrapping breaks at word boundaries near 70 columns without splitting long words; every
        // newline, wrapped or original, then gets the prefix, so body "a\nb" with prefix ">"
        // becomes "> a\n> b".
        String body = quotePrefix + WordUtils.wrap(msg.getBody(), QUOTED_BODY_LINE_LENGTH, "\n", false).replaceAll("\n", "\n" + quotePrefix);
        // Two leading newlines leave room above the quote, followed by the date in the user's
        // format, the escaped sender name and the writtenBy text.
        String replyPrefix = "\n\n" + df.format(msg.getSendDate()) + " " + escapeXml(msg.getSender().getDisplayName()) + " " + writtenBy + "\n";
        return replyPrefix + body;
    }

    private String escapeXml(String s) {
        // Ampersands go first; replacing them later would turn the "&lt;" just produced into
        // "&amp;lt;".
        return s.replaceAll("&", "&amp;").replaceAll(">", "&gt;")
                .replaceAll("<", "&lt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
    }

    /**
     * prepareBodyForQuoted uses the holder without a null check, so it must be set before
     * createQuoted is called.
     */
    @Required
    public void setUserSettingsHolder(UserSettingsHolder userSettingsHolder) {
        this.userSettingsHolder = userSettingsHolder;
    }
}
