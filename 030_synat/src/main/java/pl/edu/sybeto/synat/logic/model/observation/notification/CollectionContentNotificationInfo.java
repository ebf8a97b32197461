package pl.edu.sybeto.synat.logic.model.observation.notification;

public class CollectionContentNotificationInfo extends ElementNotificationInfo {
	private String contentId;
	private String userId;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
