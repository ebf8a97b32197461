/*
 * Abstract serializable base for per-item notification details, giving each item its own
 * timestamp.
 */
package pl.edu.sybeto.synat.logic.model.observation.notification;

import java.util.Date;

public abstract class ElementNotificationInfo implements java.io.Serializable {
	private Date timestamp;

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
}
