package pl.edu.sybeto.synat.logic.services.discussion.model;

/** Asks a thread query for one more part of the thread data; the arguments page that part (first, count). */
public class DiscussionThreadAdditionalInfo implements java.io.Serializable {
	private final DiscussionThreadAdditionalInfoType type;

	private final Object[] arguments;

	/**
	 * The arguments array is kept as given, not copied.
	 */
	public DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType type, Object... arguments) {
		this.type = type;
		this.arguments = arguments;
	}

	public DiscussionThreadAdditionalInfoType getType() {
		return type;
	}

	public Object[] getArguments() {
		return arguments;
	}
}
