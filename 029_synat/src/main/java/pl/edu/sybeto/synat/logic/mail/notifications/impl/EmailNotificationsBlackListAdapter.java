/*
 * Turns each call of the portal's black-list interface into a call on the logic-services black
 * list, which is set through setBlackList. The notification type is converted on the way. Apart
 * from that one reference it holds no state.
 */
package pl.edu.sybeto.synat.logic.mail.notifications.impl;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.mail.notifications.NotificationType;

/**
 * {@link EmailNotificationsBlackList} kept in the logic services' black list (the annotation based one), the
 * notification types matched by name: both views of an address see the same blocks.
 */
public class EmailNotificationsBlackListAdapter implements EmailNotificationsBlackList, InitializingBean {

	private pl.edu.sybeto.synat.logic.services.mail.notifications.EmailNotificationsBlackList blackList;

	@Override
	public boolean isNotificationAllowedForEmail(NotificationType type, String email) {
		return blackList.isNotificationAllowedForEmail(toLogicType(type), email);
	}

	@Override
	public void disallowNotificationForEmail(NotificationType type, String email) {
		blackList.disallowNotificationForEmail(toLogicType(type), email);
	}

	@Override
	public void allowAllNotificationsTypesForEmail(String email) {
		blackList.allowAllNotificationsTypesForEmail(email);
	}

	private static pl.edu.sybeto.synat.logic.services.mail.notifications.NotificationType toLogicType(NotificationType type) {
		// Types are matched by enum constant name. valueOf throws IllegalArgumentException when
		// the logic enum has no constant of the same name. A null type fails with
		// NullPointerException on name().
		return pl.edu.sybeto.synat.logic.services.mail.notifications.NotificationType.valueOf(type.name());
	}

	public void setBlackList(pl.edu.sybeto.synat.logic.services.mail.notifications.EmailNotificationsBlackList blackList) {
		this.blackList = blackList;
	}

	@Override
	public void afterPropertiesSet() {
		// Spring runs this once the properties are set, so a bean wired without a black list fails
		// at startup rather than on its first call.
		Assert.notNull(blackList, "blackList required");
	}
}
