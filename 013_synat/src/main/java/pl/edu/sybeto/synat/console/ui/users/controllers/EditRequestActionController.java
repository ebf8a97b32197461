/*
 * Handles the three management links of the invitation list. Each GET under /users/actions takes a
 * token query parameter and passes it to the confirmable action service, which resends, renews or
 * removes the pending action. Each handler then redirects back to /users/listInvitations. The
 * service is the controller's only dependency and is injected through its @Required setter.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionService;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

@Controller
@RequestMapping("/users/actions")
@ServiceDependency(
		types = { "synat-annotations" }
)
@Secured({"ROLE_USER_ADMIN"})
public class EditRequestActionController {

    protected Logger logger = LoggerFactory.getLogger(EditRequestActionController.class);

    private ConfirmableActionService confirmableActionService;

    // These paths are relative to the class mapping, so the full paths are /users/actions/resend,
    // /users/actions/renew and /users/actions/invalidate.
    public static final String RESEND_ACTION_URL = "/resend";
    public static final String RENEW_ACTION_URL = "/renew";
    public static final String INVALIDATE_ACTION_URL = "/invalidate";
    // The redirect: prefix makes the browser issue a new GET for the list after the action.
    public static final String ACTION_LIST_VIEW = "redirect:/users/listInvitations";


    // The token parameter is required by default, so Spring rejects a request without it before
    // the service is called.
    @RequestMapping(value = RESEND_ACTION_URL, method = RequestMethod.GET)
    public String resendActionHandler(@RequestParam String token) {

        confirmableActionService.resendAction(token);
        return ACTION_LIST_VIEW;
    }

    @RequestMapping(value = RENEW_ACTION_URL, method = RequestMethod.GET)
    public String renewActionHandler(@RequestParam String token) {

        confirmableActionService.renewAction(token);
        return ACTION_LIST_VIEW;
    }

    @RequestMapping(value = INVALIDATE_ACTION_URL, method = RequestMethod.GET)
    public String invalidateActionHandler(@RequestParam String token) {
        // Invalidating an action maps onto the service's removeAction.
        confirmableActionService.removeAction(token);

        return ACTION_LIST_VIEW;
    }


    @Required
    public void setConfirmableActionService(ConfirmableActionService confirmableActionService) {
        this.confirmableActionService = confirmableActionService;
    }
}
