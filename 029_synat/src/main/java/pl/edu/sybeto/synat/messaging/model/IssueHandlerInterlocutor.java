package pl.edu.sybeto.synat.messaging.model;

/**
 * The issue handler (the operators of the issue tracker): reports are sent to it and the replies
 * of the tracker come from it.
 */
public class IssueHandlerInterlocutor extends CommonInterlocutor {

	public IssueHandlerInterlocutor(String displayName) {
		super(displayName, displayName, InterlocutorType.ISSUE_HANDLER_USER);
	}

	@Override
	public String getInterlocutorId() {
		// The type and the display id are joined by a colon, so two handlers with one display name
		// get one id.
		return getType() + ":" + getDisplayId();
	}

	/** The issue handler stands for no portal user. */
	@Override
	public String getOriginalIdAsString() {
		return null;
	}
}
