/*
 * Handles links for pending confirmable actions under /users/actions. Each of the three GET
 * handlers reads a required token parameter and passes it to the ConfirmableActionService to
 * resend, renew or remove that action. It then redirects to the invitations list. The service
 * comes only from its setter and is checked once the container has set the bean's properties.
 */
package pl.edu.sybeto.synat.container.ui.users.controllers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionService;

/**
 * Class deals with users action requests like action resend, renew.
 *
 *
 */
@Controller
@RequestMapping("/users/actions")
public class EditRequestActionController implements InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(EditRequestActionController.class);
	
	private ConfirmableActionService confirmableActionService;
	
	/**
	 * Combined with the class-level mapping, this handler answers /users/actions/resend.
	 */
	public static final String RESEND_ACTION_URL = "/resend";
	
	public static final String RENEW_ACTION_URL = "/renew";
	
	public static final String INVALIDATE_ACTION_URL = "/invalidate";
	
	/**
	 * Redirect target shared by all three handlers, so the list is reloaded after each action.
	 */
	public static final String ACTION_LIST_VIEW = "redirect:/users/listInvitations";
	
	
	
	@RequestMapping(value = RESEND_ACTION_URL, method=RequestMethod.GET)
	public String resendActionHandler(@RequestParam String token) {
		// If token is absent, Spring rejects the request before this runs, since @RequestParam
		// defaults to required.
		confirmableActionService.resendAction(token);
		return ACTION_LIST_VIEW;
	}
	
	@RequestMapping(value = RENEW_ACTION_URL, method=RequestMethod.GET)
	public String renewActionHandler(@RequestParam String token) {
		confirmableActionService.renewAction(token);
		return ACTION_LIST_VIEW;
	}
	
	@RequestMapping(value = INVALIDATE_ACTION_URL, method=RequestMethod.GET)
	public String invalidateActionHandler(@RequestParam String token) {
		confirmableActionService.removeAction(token);
		return ACTION_LIST_VIEW;
	}

	
	/**Injections
	 * @param confirmableActionService
	 */
	public void setConfirmableActionService(ConfirmableActionService confirmableActionService) {
		this.confirmableActionService = confirmableActionService;
	}

	@Override
	public void afterPropertiesSet() {
		Assert.notNull(confirmableActionService, "confirmableActionService required");
	}
}
