package pl.edu.sybeto.synat.messaging.model.data;

public class MailMessageData {
}
