package pl.edu.sybeto.synat.common.ui.user.actions;

import javax.servlet.http.HttpServletRequest;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
* An interface designed to handler confirmable actions. 
* <br><br>
* Whenever some event should be confirmed by user we may use this interface to 
* provide some action for user. To use confirmable actions user should use
* {@link ConfirmableActionService}
*
*/
public interface ConfirmableAction {

    /**
    * Provides identifier indicating this action.
    */
    String getIdentifier();
    
    /**
    * Provides template name used when sending e-mail to confirm its validity.
    */
    String getEmailTemplate();
    
    /**
    * Provides HTML template name used when sending e-mail to confirm its validity.
    */
    String getEmailTemplateHtml();
    
    /**
    * Provides subject used when sending e-mail to confirm its validity.
    */
    String getEmailSubject();
    
    /**
    * Provides information how long (in minutes) action confirmation will be valid.
    */
    long getTimeout();
    
    /**
    * Should this action be invalidated after executing it's controller action. 
    * <br><br>
    * <b>Note: </b> controllerSubmit method will not invalidate this action if
    * {@link BindingResult#hasErrors()} is returning true;
    */
    boolean invalidateAfterInvoke();
    
    /**
    * Method executed after visiting link from e-mail message. It's similiar to
    * normal Spring's controller method.
    * 
    * @return optional view object
    */
    ModelAndView controllerInvoke(String token, Object[] params, HttpServletRequest request);
    
    /**
    * Method executed after submitting data in user's <i>Waiting for your confirmation</i> form.
    * It's similiar to normal Spring's MutliAction method.
    * 
    * @return optional view object
    */
    ModelAndView controllerSubmit(String token, Object[] params, HttpServletRequest request, Object command, BindingResult errors, SessionStatus status);
    
}
