/*
 * Handles a GET request that makes the current user observe an object. It reads the object id and
 * type name from the request and builds an observation criterion for the current user and that
 * object. It hands the criterion to the observation service, then redirects the browser to the
 * object's page as given by ObjectTypeViewUtil. Collaborators are injected through setters, and
 * three of them are checked at startup.
 */
package pl.edu.sybeto.synat.portal.web.observation;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterionFactory;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;

/**
 * Controller managing observation criterion creation.
 * 
 */
@Controller
public class ObservationCriterionController implements InitializingBean, MessageSourceAware {

	protected Logger logger = LoggerFactory.getLogger(ObservationCriterionController.class);

	private ObservationService observationService;
	
	private UserBusinessService userBusinessService;

	private NotificationService notificationService;

	private MessageSource messageSource;

	@RequestMapping(value = "/observation/criterion/addToObserved", method = RequestMethod.GET)
	public String observeObject(@RequestParam("id") String objectId, @RequestParam("type") String objectTypeString, HttpServletResponse response) {

		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		// Without a current user profile there is no owner for the criterion, so the request fails
		// with UserProfileNotSetException before anything is stored.
		if(userProfile== null){
			throw new UserProfileNotSetException();
		}
		String userId = userProfile.getId();

		// valueOf needs the exact constant name: type=USER works, while type=user throws
		// IllegalArgumentException before any criterion is created.
		ObservationObjectType objectType = ObservationObjectType.valueOf(objectTypeString);

		ObservationCriterion criterion = ObservationCriterionFactory.create(objectType, objectId, userId);
		// The criterion is stored before the redirect path is computed, so if ObjectTypeViewUtil
		// cannot map the type, its exception comes after addCriterion has already run.
		observationService.addCriterion(criterion);

		// For example, id=42 and type=COLLECTION redirect to /collection/42.
		return "redirect:"+ObjectTypeViewUtil.getView(objectType, objectId);
	}

	// -------------------------- INJECTED DEPENDENCIES --------------------------

	public void setObservationService(ObservationService observationService) {
		this.observationService = observationService;
	}

	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	// --------------------- INTERFACE MessageSourceAware ----------------------

	@Override
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	// --------------------- INTERFACE InitializingBean ----------------------

	@Override
	public void afterPropertiesSet() {
		// Startup fails if any of these three services was not injected; the message source is not
		// checked.
		Assert.notNull(observationService, "observationService required");
		Assert.notNull(userBusinessService, "userBusinessService required");
		Assert.notNull(notificationService, "notificationService required");
	}
}
