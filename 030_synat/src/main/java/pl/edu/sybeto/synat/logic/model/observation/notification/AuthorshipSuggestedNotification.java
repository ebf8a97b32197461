/*
 * Notification pointing to a suggestion package by its numeric id. It also holds a user id as a
 * string, alongside the inherited notification fields.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

public class AuthorshipSuggestedNotification extends ObservationNotification {
	private Long suggestionPackageId;
	private String notificationUserId;

	public Long getSuggestionPackageId() {
		return suggestionPackageId;
	}

	public void setSuggestionPackageId(Long suggestionPackageId) {
		this.suggestionPackageId = suggestionPackageId;
	}

	public String getNotificationUserId() {
		return notificationUserId;
	}

	public void setNotificationUserId(String notificationUserId) {
		this.notificationUserId = notificationUserId;
	}
}
