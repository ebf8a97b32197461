package pl.edu.sybeto.synat.common.ui.user.actions;

import java.io.Serializable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * Main service managing <b>pending actions</b>. Spring beans implementing this
 * service should delegate all actions to their pendingActionService.
 *
 */
public interface ConfirmableActionService {
    /**
     * Request action. Method should check if this request is correct and than generate token and save it
     * to be later executed.
     * <br><br>
     * Method will generate an URL from which user will be confirming action,
     * using "actionUrlPrefix" - it should contain pattern reached by DispatcherServlet
     * 
     *
     * @param actionName - the name of action invoked
     * @param actionParams - parameters responsible for the action invoked
     */
    String requestAction(String actionName, Serializable[] actionParams);

    /**
     * Request action. Method should check if this request is correct and than generate token, mail it to user and save 
     * it to be later executed.
     * <br><br>
     * Method will generate an URL from which user will be confirming action,
     * using "actionUrlPrefix" - it should contain pattern reached by DispatcherServlet
     * 
     * @param actionName - the name of action invoked
     * @param actionParams - parameters responsible for the action invoked
     * @param email - destination email
     * @param additionalParams - map of additional parameters which should be put to template
     */
    String requestAction(String actionName, Serializable[] actionParams, String email, Map<String, Object> additionalParams);
    
    /**
     * Remove action by specified token. 
     * @param token - action token
     */
    void removeAction(String token);
    
    /**
     * Invoke action specified by token. This method is invoked from link placed in e-mail.
     * <br><br>
     * Should use <b>ConfirmableAction controller...</b> method.
     * @see ConfirmableAction#controllerInvoke(String, Object[], HttpServletRequest)
     */
    ModelAndView executeControllerAction(String token, HttpServletRequest request);
    
    /**
     * Invokes controllerSubmit method of ConfirmableAction.
     * @see ConfirmableAction#controllerSubmit(String, Object[], HttpServletRequest, Object, BindingResult, SessionStatus)
     */
    ModelAndView executeControllerSubmitAction(String token, HttpServletRequest request, Object command, BindingResult errors, SessionStatus status);
    
    /**
     * Resend an email connected with action specified by token.
     * 
     * @param token - action token
     */
    String resendAction(String token);
    
    /**
     * Resend an email connected with action specified by token after renewing
     * its timestamp.
     * 
     * @param token - action token
     */
    String renewAction(String token);
}
