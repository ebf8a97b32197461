/*
 * Turns named actions into pending requests that wait for confirmation through a link. Each
 * request is checked against the action definitions given to setActionDefintions and stored in the
 * RequestFacade under a newly generated token that no stored request uses. The caller gets back
 * the configured URL prefix plus that token. The e-mail variant also mails this link, using the
 * definition's subject key, templates and timeout. Resend and renew look the stored request up
 * again by token and mail it once more. Every RequestFacade call runs inside one shared monitor,
 * so token checks, additions and lookups do not interleave between threads.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.context.i18n.LocaleContextHolder;

import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;
import pl.edu.sybeto.synat.common.ui.user.actions.requests.RequestFacade;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.portal.services.user.ActionDefinition;
import pl.edu.sybeto.synat.portal.services.user.ConfirmableActionManager;
import pl.edu.sybeto.synat.common.ui.user.actions.RequestNotFoundException;

/**
 * Generic confirmable action service. It generates requests queued for confirmation (services waits for confirmation e.g. via link
 * sent by e-mail).
 *
 *
 */
public class DefaultConfirmableActionManager implements ConfirmableActionManager, MessageSourceAware {

    /**
     * Keys in the mail template model for the token, the full confirmation link and the
     * definition's timeout.
     */
    public static final String CTX_KEY_TOKEN            = "token";

    public static final String CTX_ACTION_LINK          = "actionLink";

    public static final String CTX_ACTION_EXPIRATION    = "actionExpiration";

    /**
     * Key under which the recipient address is kept in the request's additional parameters, so a
     * later resend knows where to mail.
     */
    public static final String SEND_EMAIL = "sendEmail";

    /**
     * Joined to the token by plain concatenation with no separator, so prefix "p/" and token "t1"
     * give "p/t1".
     */
    private String actionUrlPrefix;

    private RequestFacade requestFacade;

    private TemplatedMailSender templatedMailSender;

    private MessageSource messageSource;

    public void setActionUrlPrefix(String actionUrlPrefix) {
        this.actionUrlPrefix = actionUrlPrefix;
    }

    public void setRequestFacade(RequestFacade requestFacade) {
        this.requestFacade = requestFacade;
    }

    @Required
    public void setTemplatedMailSender(TemplatedMailSender templatedMailSender) {
        this.templatedMailSender = templatedMailSender;
    }

    /**
     * Definitions keyed by identifier; a later definition with the same identifier replaces an
     * earlier one.
     */
    private final Map<String, ActionDefinition> definitionsMap = new HashMap<>();
    /**
     * Produces candidate tokens; registerRequest keeps drawing until one is not already stored.
     */
    private final IdentifierGenerator identifierGenerator = new UUIDGenerator();

    /**
     * Lock held around each RequestFacade call in this class.
     */
    private final Object requestMonitor = new Object();


    /**
     * @see ConfirmableActionManager#requestAction(String, Serializable[])
     */

    @Override
    public String requestAction(String actionName, Serializable[] actionParams) {
        // Called only for its check: an unknown action name throws IllegalStateException before
        // anything is stored.
        getDefinitionByName(actionName);
        ConfirmableActionRequest request = new ConfirmableActionRequest(actionName, actionParams);
        String token = registerRequest(request);
        return buildConfirmationLink(token);
    }

    /**
     * @see ConfirmableActionManager#requestAction(String, Serializable[], String, Map)
     */
    @Override
    public String requestAction(String actionName, Serializable[] actionParams, String email, Map<String, Object> additionalParameters) {

        ActionDefinition actionDef = getDefinitionByName(actionName);
        // A copy, so adding the address does not change the caller's map; the stored copy carries
        // the address for later resends.
        Map<String, Object> storedParams = new HashMap<>(additionalParameters);
        storedParams.put(SEND_EMAIL, email);
        ConfirmableActionRequest request = new ConfirmableActionRequest(actionName, actionParams, storedParams);



        // Registering first supplies the token that both the link and the mail model need.
        String token = registerRequest(request);

        String confirmationUrl = buildConfirmationLink(token);


        // Built from the caller's parameters rather than the stored copy, so the address is not a
        // template value; the three context keys replace any caller entries with the same names.
        Map<String, Object> model = new HashMap<>(additionalParameters);
        model.put(CTX_KEY_TOKEN, token);
        model.put(CTX_ACTION_LINK, confirmationUrl);
        model.put(CTX_ACTION_EXPIRATION, actionDef.getTimeout());

        // The subject is looked up from the definition's key in the locale bound to the current
        // thread, using the message source set through setMessageSource.
        templatedMailSender.sendMail(email, messageSource.getMessage(actionDef.getEmailSubjectKey(), null, LocaleContextHolder.getLocale()),
                actionDef.getEmailTemplate(), actionDef.getEmailTemplateHtml(), model);

        return confirmationUrl;
    }

    /**
     * Throws instead of returning null, so callers can use the result directly.
     */
    private ActionDefinition getDefinitionByName(String actionName) {
        if(!definitionsMap.containsKey(actionName)) {
            throw new IllegalStateException("Action definition" + actionName + " not found");
        }
        return definitionsMap.get(actionName);
    }

    /**
     * @see ConfirmableActionManager#resendAction(String)
     */
    @Override
    public String resendAction(String token) {
        // Throws RequestNotFoundException for an unknown token; the stored request's date is left
        // as it is.
        ConfirmableActionRequest request = resolveRequest(token);

        return resendRequest(request);
    }

    @Override
    public String renewAction(String token) {
        // Passes the current time as the request's new date, then mails the same token again.
        ConfirmableActionRequest request = renewRequest(token, new Date());

        return resendRequest(request);
    }

    private String resendRequest(ConfirmableActionRequest request) {
        String confirmationUrl = buildConfirmationLink(request.getToken());
        ActionDefinition actionDef = getDefinitionByName(request.getActionName());

        // The address is taken out of the request's parameter map so it does not reach the
        // template model.
        String email = (String) request.getAdditionalParams().get(SEND_EMAIL);
        request.getAdditionalParams().remove(SEND_EMAIL);

        Map<String, Object> model = new HashMap<>(request.getAdditionalParams());
        model.put(CTX_KEY_TOKEN, request.getToken());
        model.put(CTX_ACTION_LINK, confirmationUrl);
        model.put(CTX_ACTION_EXPIRATION, actionDef.getTimeout());

        templatedMailSender.sendMail(email, messageSource.getMessage(actionDef.getEmailSubjectKey(), null, LocaleContextHolder.getLocale()),
                actionDef.getEmailTemplate(), actionDef.getEmailTemplateHtml(), model);

        return confirmationUrl;
    }

    protected String buildConfirmationLink(String token) {
        return  (actionUrlPrefix + token);
    }

    /**
     * @see ConfirmableActionManager#removeAction(String)
     */
    @Override
    public void removeAction(String token) {
        synchronized(requestMonitor) {
            requestFacade.removeRequest(token);
        }
    }

    /**
     * Store request token with given request
     * @param request
     * @return token
     */
    protected String registerRequest(ConfirmableActionRequest request) {
        synchronized (requestMonitor) {

            // generating new request id (isn't colliding with another id registered)
            String token;
            // The loop ends only when the facade does not already hold the generated token;
            // holding the monitor keeps another thread from storing that token between the check
            // and the add.
            do {
                token = identifierGenerator.generate();
            } while (requestFacade.containsRequest(token));

            // The token is also kept on the request, so resendRequest can read it back from the
            // fetched request.
            request.setToken(token);

            requestFacade.addRequest(token, request);

            return token;
        }
    }

    /**
     * Renew request date, so confirmation link is active until another expiration appears
     * @param token a token of request to be processed
     * @return processed request object
     */
    protected ConfirmableActionRequest renewRequest(String token, Date date) {
        synchronized (requestMonitor) {
            // Unknown tokens throw RequestNotFoundException before the facade is asked to renew.
            if (!requestFacade.containsRequest(token)) {
                throw new RequestNotFoundException(token);
            }
            requestFacade.renewRequest(token, date);
            return requestFacade.fetchRequest(token);
        }
    }

    /**
     * Check validity of given token. If no request is registered for it, throws exception, otherwise returns the request.
     * @param token a token of request to be processed
     * @return processed request object
     */
    @Override
    public ConfirmableActionRequest resolveRequest(String token) {
        synchronized (requestMonitor) {
            if (!requestFacade.containsRequest(token)) {
                throw new RequestNotFoundException(token);
            }
            return requestFacade.fetchRequest(token);
        }
    }

    /**
     * @see ConfirmableActionManager#setActionDefintions(Collection)
     */
    public void setActionDefintions(Collection<ActionDefinition> definitions) {
        // Adds to the existing entries without clearing them first.
        for (ActionDefinition actionDefinition : definitions) {
            definitionsMap.put(actionDefinition.getIdentifier(), actionDefinition);
        }
    }

    /**
     * @see MessageSourceAware#setMessageSource(MessageSource)
     */
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
