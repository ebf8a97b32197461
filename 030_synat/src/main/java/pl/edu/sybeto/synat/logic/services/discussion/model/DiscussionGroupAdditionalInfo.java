package pl.edu.sybeto.synat.logic.services.discussion.model;

/** Asks a group query for one more part of the group data; the arguments page that part (first, count). */
public class DiscussionGroupAdditionalInfo implements java.io.Serializable {
	private final DiscussionGroupAdditionalInfoType type;

	/**
	 * The array is kept as given, not copied, so changes by the caller show through getArguments.
	 */
	private final Object[] arguments;

	public DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType type, Object... arguments) {
		this.type = type;
		this.arguments = arguments;
	}

	public DiscussionGroupAdditionalInfoType getType() {
		return type;
	}

	public Object[] getArguments() {
		return arguments;
	}
}
