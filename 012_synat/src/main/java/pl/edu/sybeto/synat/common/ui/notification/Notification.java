package pl.edu.sybeto.synat.common.ui.notification;

/** A message shown to the user on the next page. */
public class Notification implements java.io.Serializable {
	/**
	 * Both fields are final and set only in the constructor, so a notification never changes once
	 * made.
	 */
	private final NotificationLevel level;

	private final String message;

	public Notification(NotificationLevel level, String message) {
		this.level = level;
		this.message = message;
	}

	public NotificationLevel getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		// Printed as level, a colon and the message.
		return level + ": " + message;
	}
}
