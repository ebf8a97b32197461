/*
 * Manages pending confirmable actions. It looks up a registered ConfirmableAction by name, stores
 * a request under a freshly generated unique token in the RequestFacade, and returns a link made
 * by appending that token to actionUrlPrefix, optionally mailing it through the templated mail
 * sender. When the link is followed or its form is submitted, the request is fetched by token and
 * checked against the action's timeout in minutes. An expired request is removed and the expired
 * view is returned; otherwise the action's controller method runs. Every requestFacade call is
 * made inside a synchronized block on one monitor object, and afterPropertiesSet asserts that four
 * injected properties are non-null.
 */
package pl.edu.sybeto.synat.common.ui.user.actions;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.ui.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.common.ui.user.actions.requests.RequestFacade;

/**
 * Simple implementation of ConfirmableActionService responsible for:<br>
 * - requesting action (generating id, storing it through the request facade, and sending email, providing confirmation link)<br>
 * - confirming action (executing stored action, returning resulting view)
 * <br><br>
 * Whether pending actions survive a restart depends on the RequestFacade implementation used
 * to store requests. To use with another data sources you shoud create appropriate request facade.
 *
 * @see RequestFacade
 * 
 */
public class SimpleConfirmableActionService implements ConfirmableActionService, InitializingBean {
    
    /**
     * The first three keys are added to the e-mail template model; SEND_EMAIL instead is stored in
     * the request's additional params to remember the recipient for later resends.
     */
    public final static String CTX_KEY_TOKEN             = "token";
    public final static String CTX_ACTION_LINK           = "actionLink";
    public final static String CTX_ACTION_EXPIRATION     = "actionExpiration";
    public final static String SEND_EMAIL           = "sendEmail";
    
    
    /**
     * Token source; registerRequest keeps drawing values until the facade holds no request under
     * one, so a token is unique among stored requests.
     */
    protected IdentifierGenerator identifierGenerator = new UUIDGenerator();
    
    private RequestFacade requestFacade;
    
    /**
     * Shared lock, so a containsRequest check and the add, renew or fetch that follows it happen
     * as one step with respect to other threads using this service.
     */
    protected Object requestMonitor = new Object();
    
    // provided through spring-xml files.
    protected Map<String, ConfirmableAction> actionMap = new HashMap<String, ConfirmableAction>();
    
    protected TemplatedMailSender templatedMailSender;
    
    // setup through spring
    private String actionUrlPrefix;
    /**
     * View name returned when a token still exists but its action's timeout has passed.
     */
    private String expiredViewResult;
    
    /**
     * Converts getTimeout minutes to milliseconds for comparison with Date differences; a
     * 30-minute timeout allows 1,800,000 ms.
     */
    private static final long MILIS_PER_MINUTE = 60000L;
    
    
    /**
     * Registers the action without sending any email and returns the confirmation link
     * built from "actionUrlPrefix".
     * @see ConfirmableActionService
     */
   public String requestAction(String actionName, Serializable[] params) {
        // An unknown action name fails before anything is stored, so no token is registered for
        // it.
        ConfirmableAction action = actionMap.get(actionName);
        if (action == null)
            throw new IllegalStateException("Action " + actionName + " not found");
        ConfirmableActionRequest request = new ConfirmableActionRequest(actionName, params);
        // registerRequest sets the token on the request before storing it.
        String token = registerRequest(request);
        return buildConfirmationLink(token);
    }

    @Override
    public String requestAction(String actionName, Serializable[] actionParams, String email, Map<String, Object> additionalParameters) {
        ConfirmableAction action = actionMap.get(actionName);
        if (action == null)
            throw new IllegalStateException("Action " + actionName + " not found");
        
        // prepare parameters set
        Map<String, Object> storedParams = new HashMap<String, Object>(additionalParameters);
        storedParams.put(SEND_EMAIL, email);
        
        ConfirmableActionRequest request = new ConfirmableActionRequest(actionName, actionParams, storedParams);
        // The request is stored before mailing, so its token exists in the facade even if sendMail
        // then fails.
        String token = registerRequest(request);
        
        String confirmationUrl = buildConfirmationLink(token);
        // prepare email model - add special parameters
        Map<String, Object> model = new HashMap<String, Object>(additionalParameters);
        model.put(CTX_KEY_TOKEN, token);
        model.put(CTX_ACTION_LINK, confirmationUrl);
        // The expiration placed in the model is the timeout in minutes as returned by getTimeout,
        // not a computed date.
        model.put(CTX_ACTION_EXPIRATION, action.getTimeout());
        
        templatedMailSender.sendMail(email, action.getEmailSubject(), action.getEmailTemplate(), action.getEmailTemplateHtml(), model);
        return confirmationUrl;
    }

    /**
     * Resend action already invoked
     */
    public String resendAction(String token) {
        // Unknown tokens raise RequestNotFoundException; the timestamp is left as is, so the
        // expiry window still counts from registration or the last renewal.
        ConfirmableActionRequest request = resolveRequest(token);
        return resendRequest(request);
    }

    /**
     * Resend action already invoked after taking action from request and 
     * renewing its creation timestamp
     */
    @Override
    public String renewAction(String token) {
        // Setting the timestamp to now restarts the expiry window; with a 60-minute timeout the
        // link stays valid for 60 minutes from this call.
        ConfirmableActionRequest request = renewRequest(token, new Date());
        return resendRequest(request);
    }
    
    private String resendRequest(ConfirmableActionRequest request) {
        String confirmationUrl = buildConfirmationLink(request.getToken());
        ConfirmableAction action = actionMap.get(request.getActionName());
        if (action == null)
            throw new IllegalStateException("Action " + request.getActionName() + " not found");
        // prepare email model - add special parameters
        String email = (String) request.getAdditionalParams().get(SEND_EMAIL);
        // Removed so the recipient address is not copied into the template model built next.
        request.getAdditionalParams().remove(SEND_EMAIL);
        // put tokens on map
        Map<String, Object> model = new HashMap<String, Object>(request.getAdditionalParams());
        model.put(CTX_KEY_TOKEN, request.getToken());
        model.put(CTX_ACTION_LINK, confirmationUrl);
        model.put(CTX_ACTION_EXPIRATION, action.getTimeout());
        // send email
        templatedMailSender.sendMail(email, action.getEmailSubject(), action.getEmailTemplate(), action.getEmailTemplateHtml(), model);
        return confirmationUrl;
    }

    
    
    // ---------------------------------------------
    
    
    @Override
    public ModelAndView executeControllerAction(String token, HttpServletRequest request) {
        // Expiry uses a strict comparison: with a 30-minute timeout, 31 minutes gives 1,860,000 >
        // 1,800,000 and returns the expired view after removal, while exactly 1,800,000 ms is
        // still accepted.
        ConfirmableActionRequest actionRequest = resolveRequest(token);
        long timeBetween = new Date().getTime() - actionRequest.getTimestamp().getTime();
        if (timeBetween > actionMap.get(actionRequest.getActionName()).getTimeout() * MILIS_PER_MINUTE) {
            removeAction(token);
            return new ModelAndView(expiredViewResult);
        } else {
            ConfirmableAction action = actionMap.get(actionRequest.getActionName());
            // Exceptions from the action or from the removal are wrapped in
            // GeneralServiceException carrying the token.
            try {
                ModelAndView mav = action.controllerInvoke(token, actionRequest.getParams(), request);
                // Removal happens only after controllerInvoke returns normally, so a request whose
                // action threw stays stored.
                if (action.invalidateAfterInvoke()) {
                    removeAction(token);
                }
                return mav;
            } catch (Exception e) {
                throw new GeneralServiceException(e, "Exception invoking action for token {}", token);
            }
            
            
        }
    }
    
    @Override
    public ModelAndView executeControllerSubmitAction(String token, HttpServletRequest request, Object command, BindingResult errors, SessionStatus status) {
        ConfirmableActionRequest actionRequest = resolveRequest(token);
        ConfirmableAction action = actionMap.get(actionRequest.getActionName());
        long timeBetween = new Date().getTime() - actionRequest.getTimestamp().getTime();
        // Same expiry rule as executeControllerAction, checked before the action is called.
        if (timeBetween > action.getTimeout() * MILIS_PER_MINUTE) {
            removeAction(token);
            return new ModelAndView(expiredViewResult);
        }
        try {
            ModelAndView mav = action.controllerSubmit(token, actionRequest.getParams(), request, command, errors, status);
            // When binding reported errors the token is kept even for invalidating actions, so the
            // same form can be corrected and submitted again.
            if (!errors.hasErrors() && action.invalidateAfterInvoke()) {
                removeAction(token);
            }
            return mav;
        } catch (Exception e) {
            throw new GeneralServiceException(e, "Exception invoking action for token {}", token);
        }
    }
    
    // ---------------------------------------------
    
    
    @Override
    public void removeAction(String token) {
        synchronized(requestMonitor) {
            requestFacade.removeRequest(token);
        }
    }
    
    // ---------------------------------------------
    
    
    /**
     * Register request in the request facade generating random token and returning it
     * @return - token generated
     */
    protected String registerRequest(ConfirmableActionRequest request) {
        String token;
        // Generating, checking and adding all happen under one lock, so two concurrent
        // registrations cannot claim the same token.
        synchronized(requestMonitor) {
            do {
                token = identifierGenerator.generate();
            } while (requestFacade.containsRequest(token));
            
            // The token is stored on the request itself so resendRequest can rebuild the link from
            // the fetched request.
            request.setToken(token);
            requestFacade.addRequest(token, request);
            
        }
        return token;
    }
    
    /**
     * Renew timestamp of request associated with token and return it.
     */
    protected ConfirmableActionRequest renewRequest(String token, Date date) {
        // Check, renew and fetch run under one lock, so the token cannot be removed between them;
        // the returned request carries the new timestamp.
        synchronized (requestMonitor) {
            if (!requestFacade.containsRequest(token))
                throw new RequestNotFoundException(token);
            requestFacade.renewRequest(token, date);
            return requestFacade.fetchRequest(token);
        }
    }
    
    /**
     * Get request associated with token.
     */
    protected ConfirmableActionRequest resolveRequest(String token) {
        synchronized(requestMonitor) {
            // Throws instead of returning null, so callers never receive a missing request for an
            // unknown token.
            if (!requestFacade.containsRequest(token))
                throw new RequestNotFoundException(token);
            return requestFacade.fetchRequest(token);
        }
    }
    
    
    protected String buildConfirmationLink(String token) {
        // Plain concatenation, so the prefix must end where the token belongs: prefix "/actions/"
        // and token "abc" give "/actions/abc".
        return actionUrlPrefix + token;
    }
    
    
    // ----------------------------------------
    // SPRING XML INJECTABLE PROPERTIES
    // ----------------------------------------
    
    
    @Required
    public void setActions(Collection<ConfirmableAction> actions) {
        // A new map replaces any earlier registrations; when two actions share an identifier, the
        // later one in the collection wins.
        this.actionMap = new HashMap<String, ConfirmableAction>();
        for (ConfirmableAction action: actions) {
            this.actionMap.put(action.getIdentifier(), action);
        }
    }

    /**
     * @param actionUrlPrefix the actionUrlPrefix to set
     */
    @Required
    public void setActionUrlPrefix(String actionUrlPrefix) {
        this.actionUrlPrefix = actionUrlPrefix;
    }
    
    @Required
    public void setTemplatedMailSender(TemplatedMailSender templatedMailSender) {
        this.templatedMailSender = templatedMailSender;
    }

    /**
     * @return the expiredViewResult
     */
    public String getExpiredViewResult() {
        return expiredViewResult;
    }

    /**
     * @param expiredViewResult the expiredViewResult to set
     */
    public void setExpiredViewResult(String expiredViewResult) {
        this.expiredViewResult = expiredViewResult;
    }
    
    public void setRequestFacade(RequestFacade requestFacade) {
        this.requestFacade = requestFacade;
    }
    
    @Override
    public void afterPropertiesSet() {
        // Fails bean initialization when a required collaborator is missing; actionMap is not
        // checked here.
        Assert.notNull(this.actionUrlPrefix, "actionUrlPrefix required");
        Assert.notNull(this.templatedMailSender, "templatedMailSender required");
        Assert.notNull(this.expiredViewResult, "expiredViewResult required");
        Assert.notNull(this.requestFacade, "requestFacade required");
    }
    
}
