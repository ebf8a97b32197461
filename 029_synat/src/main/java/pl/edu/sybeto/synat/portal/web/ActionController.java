/*
 * Exposes one URL that runs a confirmable action identified by the actionToken request parameter.
 * It hands both plain GET requests and form submissions to ConfirmableActionService, which returns
 * the resulting view. The service is injected through its setter, and afterPropertiesSet refuses
 * to start without it.
 */
package pl.edu.sybeto.synat.portal.web;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionService;

@Controller
@SessionAttributes("userProfile")
public class ActionController implements InitializingBean{

	protected Logger	logger	= LoggerFactory.getLogger(ActionController.class);
	
    private ConfirmableActionService confirmableActionService;
	
    @RequestMapping(value = "/action/execute.action", method = { RequestMethod.GET })
    public ModelAndView executeActionHandler(HttpServletRequest request){
    	// A missing parameter yields null, which is logged and passed on unchanged.
    	String token = request.getParameter("actionToken");
    	logger.trace("token: {}", token);
    	return confirmableActionService.executeControllerAction(token, request);
    }
    
    /**
     * Unlike the GET handler, this passes the session-held userProfile object on to the service,
     * together with its BindingResult and SessionStatus.
     */
    @RequestMapping(value = "/action/execute.action", method = { RequestMethod.POST })
    public ModelAndView executeSubmitActionHandler(@ModelAttribute("userProfile") Object object, BindingResult result, SessionStatus status, HttpServletRequest request){
    	String token = request.getParameter("actionToken");
    	logger.trace("token: {}", token);
    	return confirmableActionService.executeControllerSubmitAction(token, request, object, result, status);
    }

	public void setConfirmableActionService(ConfirmableActionService confirmableActionService) {
		this.confirmableActionService = confirmableActionService;
	}

	@Override
	public void afterPropertiesSet() {
		Assert.notNull(confirmableActionService, "confirmableActionService required");
	}
}
