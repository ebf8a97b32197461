package pl.edu.sybeto.synat.portal.model.messaging;

public class MailMessageData {
}
