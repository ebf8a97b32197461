package pl.edu.sybeto.synat.logic.services.observation.impl;

import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.notification.ObservationNotification;

/**
 * Synat observation object notification service with an logic for updating notifications.
 * 
 */
public interface ObservationObjectNotificationService<E extends ObservationNotification> {

	/**
	 * Generates notifications for criterion to given date.
	 * 
	 * @param criterion observation criterion
	 * @param toDate to date from which basing notifications should be generated
	 * @return list of generated notifications
	 */
	List<E> getNotifications(ObservationCriterion criterion, Date toDate);

	/**
	 * Gets a type of object processed by given notification service.
	 */
	ObservationObjectType getType();

}
