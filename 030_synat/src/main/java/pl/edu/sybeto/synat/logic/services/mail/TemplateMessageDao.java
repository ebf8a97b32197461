package pl.edu.sybeto.synat.logic.services.mail;

/** Storage of the message templates that the templated mail sender fills in. */
public interface TemplateMessageDao {

}
