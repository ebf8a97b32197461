package pl.edu.sybeto.synat.messaging.model;

/**
 * A uniform interface for all senders, receivers and the recipients of the messages in the Portal system 
 * 
 */
public interface Interlocutor {

	/**
	 * @return string representing the id of an interlocutor
	 */
	String getInterlocutorId();

	/**
	 * @return identifier of the the interlocutor's human-readable form (e.g. name surname login)
	 */
	String getDisplayId();

	/**
	 * @return String representing the original Id that exists in the Portal (e.g. login or name of external user)
	 */
	String getOriginalIdAsString();
	
	/**
	 * @return String representing internal object associated with user (e.g. user, external user, system)
	 */
	String getDescription();

	/**
	 * Type of the interlocutor which is responsible for algorithm of searching
	 * the appropriate mailbox for incoming or delivering the outcoming e-mail message
     * 
	 * @return enumeration of {@link InterlocutorType} object
	 */
	InterlocutorType getType();

	/** Whether the interlocutor may report issues (is an {@link IssueReporter}). */
	boolean isIssueReporter();
}
