/*
 * Holds the criteria of a user profile search as plain fields with getters and setters, on top of
 * the generic Query base, to which it passes itself as the type parameter. It does no filtering of
 * its own; the fields only carry the values to whatever runs the search.
 */
package pl.edu.sybeto.synat.logic.model.user;

import java.util.Date;
import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds user profiles; fields left null do not restrict. */
public class UserProfileQuery extends Query<UserProfileQuery> {
	private String businessId;
	private String userCatalogId;
	private String email;
	private String name;
	private String surname;
	/**
	 * A single flag, while a profile carries a set of flags, as UserProfileTransformer fills it
	 * from the catalog user.
	 */
	private String flag;
	/**
	 * This field and the next are the two ends of a range over the last notification date.
	 */
	private Date lastNotificationDateFrom;
	private Date lastNotificationDateTo;
	/**
	 * Integer rather than int, so that null can stand for no bound; this field and the next are
	 * the two ends of a range over the notification send interval.
	 */
	private Integer minNotificationSendInterval;
	private Integer maxNotificationSendInterval;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getUserCatalogId() {
		return userCatalogId;
	}

	public void setUserCatalogId(String userCatalogId) {
		this.userCatalogId = userCatalogId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public Date getLastNotificationDateFrom() {
		return lastNotificationDateFrom;
	}

	public void setLastNotificationDateFrom(Date lastNotificationDateFrom) {
		this.lastNotificationDateFrom = lastNotificationDateFrom;
	}

	public Date getLastNotificationDateTo() {
		return lastNotificationDateTo;
	}

	public void setLastNotificationDateTo(Date lastNotificationDateTo) {
		this.lastNotificationDateTo = lastNotificationDateTo;
	}

	public Integer getMinNotificationSendInterval() {
		return minNotificationSendInterval;
	}

	public void setMinNotificationSendInterval(Integer minNotificationSendInterval) {
		this.minNotificationSendInterval = minNotificationSendInterval;
	}

	public Integer getMaxNotificationSendInterval() {
		return maxNotificationSendInterval;
	}

	public void setMaxNotificationSendInterval(Integer maxNotificationSendInterval) {
		this.maxNotificationSendInterval = maxNotificationSendInterval;
	}
}
