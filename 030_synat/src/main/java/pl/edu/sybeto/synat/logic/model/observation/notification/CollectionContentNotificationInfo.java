/*
 * Per-item detail of collection content: the content id, a user id and the content's
 * CollectionDocumentType. The timestamp is inherited from ElementNotificationInfo.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;

public class CollectionContentNotificationInfo extends ElementNotificationInfo {
	private String contentId;
	/**
	 * User id kept per item, separate from any user on the enclosing notification.
	 */
	private String userId;
	private CollectionDocumentType contentType;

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

	public CollectionDocumentType getContentType() {
		return contentType;
	}

	public void setContentType(CollectionDocumentType contentType) {
		this.contentType = contentType;
	}
}
