/*
 * Fetches pending mail through a Spring Integration mail receiver and returns the first https text
 * found in the first message addressed to the given recipient. The body is flattened recursively
 * into its text parts. If no message matches, it throws MessageNotFoundException, which the
 * invitation step's wait treats as a reason to try again.
 */
package pl.edu.sybeto.synat.tests.jbehave.core.mail;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;

import org.springframework.integration.mail.MailReceiver;

public class EmailPooler {
    
    MailReceiver receiver;
    
    public String poolAllAndGetActivationLink(String recipientEmail) {
        try {
            Message[] receive = receiver.receive();
            for(Message message : receive) {
                Address[] recipients = message.getRecipients(Message.RecipientType.TO);
                for (Address recipient : recipients) {
                    // The comparison uses the address's full toString, so the match must be exact.
                    if (recipientEmail.equals(recipient.toString())) {
                        // The matching message must be multipart; any exception here is rethrown
                        // wrapped in RuntimeException, which the step's wait does not ignore.
                        MimeMultipart content = (MimeMultipart) message.getContent();
                        List<String> stringContents = new LinkedList<>();
                        getEmailContents(content, stringContents);
                        return getActivationLinkFromContents(stringContents);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        
        throw new MessageNotFoundException();
    }
    
    protected String getActivationLinkFromContents(List<String> contents) {
        for (String content : contents) {
            // Dot does not cross line breaks, so the match runs from the first https to the end of
            // that line; with no match in any part, the result is an empty string.
            Pattern pattern = Pattern.compile("https(.*)");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return "";
    }

    protected void getEmailContents(Object part, List<String> contents) throws MessagingException, IOException {
        // String parts are collected in body order, and parts of any other type are skipped.
        if (part instanceof String) {
            contents.add((String) part);
        }
        if (part instanceof MimeMultipart) {
            int count = ((MimeMultipart)part).getCount();
            for (int i = 0; i < count; i++)
                getEmailContents(((MimeMultipart)part).getBodyPart(i).getContent(), contents);
        }
    }

    public void setReceiver(MailReceiver receiver) {
        this.receiver = receiver;
    }
}
