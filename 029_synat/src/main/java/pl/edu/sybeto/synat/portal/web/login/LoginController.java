/*
 * Shows the login page. When an errorCode parameter is present, it turns that code into a Spring
 * Security AuthenticationException and stores it under the request attribute
 * "SPRING_SECURITY_LAST_EXCEPTION" for the view, together with the submitted "j_username". Message
 * texts come from the Spring Security accessor until Spring injects an application MessageSource
 * through setMessageSource.
 */
package pl.edu.sybeto.synat.portal.web.login;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.SpringSecurityMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.portal.web.security.NoCredentialsException;

@Controller
public class LoginController implements MessageSourceAware {

	
	private static final Logger logger = LoggerFactory.getLogger(LoginController.class);
	

    /** Accessor for Spring security messages */
    protected MessageSourceAccessor messages = SpringSecurityMessageSource.getAccessor();
    
    protected String				viewName;


	public LoginController() {
	}
	
	
	@RequestMapping("/login")
	public String handleRequest(@RequestParam(value="errorCode", required=false) String errorCodeParam, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		logger.debug("Login View");
		
		// A missing or empty errorCode leaves the request untouched, and only the view name is
		// returned.
		if (!StringUtils.isEmpty(errorCodeParam)){
		    logger.debug("Login error '{}'", errorCodeParam);
		    AuthenticationException exception = getException(errorCodeParam);
		    request.setAttribute("SPRING_SECURITY_LAST_EXCEPTION", exception);
		    request.setAttribute("j_username", request.getParameter("j_username"));
		}
		
		return viewName;
	}
	
	protected AuthenticationException getException(String errorCodeString){
	    // The parameter must match a constant name exactly, for example "USER_LOCKED". For any
	    // other text Enum.valueOf throws IllegalArgumentException, which propagates out of
	    // handleRequest.
	    CasLoginErrorCode errorCode = CasLoginErrorCode.valueOf(errorCodeString);
	    
	    switch (errorCode){
	    case INVALID_EMIAL:
	        // The first three codes become NoCredentialsException, each with its own Reason. The
	        // message key is "msg.login.invalidCredentials." followed by that Reason constant. The
	        // locked and bad-credential codes use Spring Security's own exception types with fixed
	        // keys.
	        return new NoCredentialsException(messages.getMessage("msg.login.invalidCredentials."+NoCredentialsException.Reason.INVALID_LOGIN), NoCredentialsException.Reason.INVALID_LOGIN);
	    case EMPTY_USERNAME:
	        return new NoCredentialsException(messages.getMessage("msg.login.invalidCredentials."+NoCredentialsException.Reason.NO_LOGIN), NoCredentialsException.Reason.NO_LOGIN);
	    case EMPTY_PASSWORD:
	        return new NoCredentialsException(messages.getMessage("msg.login.invalidCredentials."+NoCredentialsException.Reason.NO_PASSWORD), NoCredentialsException.Reason.NO_PASSWORD);
	    case USER_LOCKED:
	        return new LockedException(messages.getMessage("msg.login.locked"));
	    case BAD_CREDENTIALS:
	        return new BadCredentialsException(messages.getMessage("msg.login.fail"));
	    default: 
	        throw new IllegalStateException("Login error '" + errorCode + "' is not supported by login controller");
	    }
	}


    public void setMessageSource(MessageSource messageSource) {
        // From here on, getException resolves its message keys against the injected source instead
        // of the default Spring Security messages.
        this.messages = new MessageSourceAccessor(messageSource);
    }

    @Required
    public void setViewName(String viewName) {
		this.viewName = viewName;
	}

}
