package pl.edu.sybeto.synat.messaging.model.data;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;

/**
 * Implementation helps in various manipulations of messages likes quoting latter.
 * 
 * 
 */
public class MailMessageDataFactoryImpl implements MailMessageDataFactory {

    /** length of quoted line */
    private static final int QUOTED_BODY_LINE_LENGTH = 70;

    /** representation of a whitespace in html code */
    private static final String HTML_NB_SPACE = "&nbsp;";

    /** representation of a new line in html code */
    private static final String HTML_BREAK_LINE = "<br/>";

    /**
     * Creates a view of the mail message. This method adapts an existing message to
     * the form easy to view in various browsers (also escapes html tags if presents).
     */
    @Override
    public MailMessageData createView(MailMessage msg) {
        // Every text field is HTML-escaped. The body is escaped before newlines become <br/>; in
        // the other order the inserted tags would be escaped too. A null body throws
        // NullPointerException.
        MailMessageData msgData = new MailMessageData();
        msgData.setSubject(StringEscapeUtils.escapeHtml(msg.getSubject()));
        // make a break line in html code for all lines separated with '\n'
        msgData.setBody(StringEscapeUtils.escapeHtml(msg.getBody()).replaceAll("\n",
                HTML_BREAK_LINE));
        msgData.setSenderDescription(StringEscapeUtils.escapeHtml(msg.getSender()
                .getDescription()));
        msgData.setSenderDisplayId(StringEscapeUtils.escapeHtml(msg.getSender()
                .getDisplayId()));
        msgData.setSendDate(msg.getSendDate());
        msgData.setUnread(msg.hasFlag(MailMessageFlag.UNREAD));
        msgData.setImportant(msg.hasFlag(MailMessageFlag.IMPORTANT));
        msgData.setId(msg.getId());

        // prepare string of receivers (join all descriptions with ", " sign)
        List<String> rcvDesc = new ArrayList<String>();
        // Descriptions are joined first and escaped once. A message with no receivers gives an
        // empty string.
        for (Interlocutor rcvIntrl : msg.getReceivers()) {
            rcvDesc.add(rcvIntrl.getDescription());
        }
        msgData.setReceivers(StringEscapeUtils.escapeHtml(StringUtils.join(rcvDesc,
                ", ")));
        return msgData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MailMessageData createPreview(MailMessage msg) {
        // Starts from the full view, then replaces subject, body and receivers. Text is cut before
        // escaping, so a subject cut to 60 characters, "..." included, can grow once characters
        // like & are escaped.
        MailMessageData msgData = createView(msg);
        msgData.setSubject(StringEscapeUtils.escapeHtml(StringUtils.abbreviate(
                msg.getSubject(), 60)));
        // replace all end line characters with html spaces
        msgData.setBody(StringEscapeUtils.escapeHtml(
                StringUtils.abbreviate(msg.getBody(), 100)).replaceAll("[\n\r]+",
                HTML_NB_SPACE));
        // Receivers were already escaped in createView, so this 50-character limit counts the
        // escaped text.
        msgData.setReceivers(StringUtils.abbreviate(msgData.getReceivers(), 50));
        return msgData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MailMessageData createQuoted(MailMessage msg, String subjectPrefix,
            String quotePrefix, String writtenBy) {
        // Subject and quoted text are not escaped here. The reply is addressed to the original
        // sender's display ID and starts unread and not important.
        MailMessageData msgData = new MailMessageData();
        msgData.setSubject(subjectPrefix + " " + msg.getSubject());
        String quotedBody = prepareBodyForQuoted(msg, quotePrefix, writtenBy);
        msgData.setBody(quotedBody);
        msgData.setSendDate(msg.getSendDate());
        msgData.setUnread(true);
        msgData.setImportant(false);
        msgData.setReceivers(msg.getSender().getDisplayId());
        return msgData;
    }

    /**
     * Creates prefix and prepares whole body (quoted previous message + prefix) in a
     * format like:<br/>
     * <br/>
     * <code>
     *   [send date] [sender description] [writtenBy]<br/>
     *   [quotePrefix] line-1<br/>
     *   [quotePrefix] line-2<br/>
     *   [quotePrefix] ....<br/>
     * </code><br/>
     */
    private static String prepareBodyForQuoted(MailMessage msg, String quotePrefix,
            String writtenBy) {
        // A prefix of ">" becomes "> ". Wrapping at 70 columns keeps longer words whole, and every
        // newline in the wrapped body then gets the prefix, so "hi\nyo" gives "> hi\n> yo".
        quotePrefix = quotePrefix + " ";
        DateFormat df = DateFormat.getDateTimeInstance();
        // wrap whole body to the fixed-length (line is wrapped on new lines)
        final String body = quotePrefix
                + WordUtils.wrap(msg.getBody(), QUOTED_BODY_LINE_LENGTH, "\n", false)
                        .replaceAll("\n", "\n" + quotePrefix);
        // prepare prefix (with previous message metadata)
        final String replyPrefix = "\n\n"
                + df.format(msg.getSendDate()) + " "
                + StringEscapeUtils.escapeHtml(msg.getSender().getDescription()) + " "
                + writtenBy + "\n";
        return replyPrefix + body;
    }

}
