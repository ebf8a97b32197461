package pl.edu.sybeto.synat.portal.web.observation.notification;

import pl.edu.sybeto.synat.portal.model.localization.LocalizedMessageData;

/**
 * An action offered on a notification list item.
 */
public class NotificationItemAction {

	private LocalizedMessageData name;

	private String href;

	/**
	 * Both flags are stored as given; nothing here stops them being set together.
	 */
	private boolean ajax;

	private boolean link;

	public NotificationItemAction() {
	}

	public LocalizedMessageData getName() {
		return name;
	}

	public void setName(LocalizedMessageData name) {
		this.name = name;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public boolean isAjax() {
		return ajax;
	}

	public void setAjax(boolean ajax) {
		this.ajax = ajax;
	}

	public boolean isLink() {
		return link;
	}

	public void setLink(boolean link) {
		this.link = link;
	}
}
