/*
 * Registers a confirmable action and e-mails its confirmation link. setActionDefinitions fills a
 * table of definitions keyed by identifier. requestAction looks the action up and stores a request
 * under a fresh token in the shared RequestFacade; the request holds the caller's parameters plus
 * the recipient address. It then builds the mail model from the caller's parameters plus token,
 * link and timeout, and sends the mail. The request facade, mail sender and message source must be
 * set before requestAction runs, because it calls methods on each of them.
 */
package pl.edu.sybeto.synat.logic.services.user.impl;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;

import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;
import pl.edu.sybeto.synat.common.ui.user.actions.requests.RequestFacade;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.logic.services.user.ActionDefinition;
import pl.edu.sybeto.synat.logic.services.user.ConfirmableActionManager;

/**
 * Stores each requested action under a new random token and mails the confirmation link (the
 * action URL prefix followed by the token) in the user's language; the action's template renders
 * both the plain and the HTML body.
 */
public class DefaultConfirmableActionManager implements ConfirmableActionManager, MessageSourceAware {

    /**
     * Model key under which the template receives the bare token.
     */
    public static final String CTX_KEY_TOKEN = "token";

    /**
     * Model key for the full confirmation URL, the prefix followed by the token.
     */
    public static final String CTX_ACTION_LINK = "actionLink";

    /**
     * Model key for the definition's timeout, so the mail can say how long the link is valid.
     */
    public static final String CTX_ACTION_EXPIRATION = "actionExpiration";

    /**
     * Key of the recipient address in the stored request's parameters; the mail model built later
     * does not receive it.
     */
    public static final String SEND_EMAIL = "sendEmail";

    /**
     * Definitions by identifier; an identifier given twice keeps the later definition.
     */
    private final Map<String, ActionDefinition> definitions = new HashMap<String, ActionDefinition>();

    /**
     * Generated tokens are not assumed to be unique; requestAction checks each one against the
     * facade.
     */
    private final IdentifierGenerator identifierGenerator = new UUIDGenerator();

    private String actionUrlPrefix;

    /**
     * Shared store of pending requests, and also the lock that makes the token check and the
     * insertion one step.
     */
    private RequestFacade requestFacade;

    private TemplatedMailSender templatedMailSender;

    /**
     * Set through MessageSourceAware; resolves the mail subject key in the caller's locale.
     */
    private MessageSource messageSource;

    @Override
    public String requestAction(String actionName, Serializable[] actionParams, String email, Map<String, Object> additionalParameters, Locale locale) {
        // An unknown action name fails before anything is stored or mailed.
        ActionDefinition definition = definitions.get(actionName);
        if (definition == null) {
            throw new IllegalStateException("Action definition " + actionName + " not found");
        }
        // A copy, so adding the address does not change the caller's map; a null
        // additionalParameters throws NullPointerException in the HashMap copy constructor.
        Map<String, Object> stored = new HashMap<String, Object>(additionalParameters);
        stored.put(SEND_EMAIL, email);
        ConfirmableActionRequest request = new ConfirmableActionRequest(actionName, actionParams, stored);
        String token;
        // Between callers that lock on the same facade, two requests cannot both take a token that
        // was free when checked.
        synchronized (requestFacade) {
            // Draws again until the facade does not already hold the token.
            do {
                token = identifierGenerator.generate();
            } while (requestFacade.containsRequest(token));
            request.setToken(token);
            requestFacade.addRequest(token, request);
        }
        // Built again from the caller's map rather than from the stored one, so the address is
        // left out; caller entries named token, actionLink or actionExpiration are overwritten
        // below.
        Map<String, Object> model = new HashMap<String, Object>(additionalParameters);
        model.put(CTX_KEY_TOKEN, token);
        // No separator is added: prefix "/confirm?t=" and token "abc" give "/confirm?t=abc", so
        // the prefix must end with whatever belongs before the token.
        model.put(CTX_ACTION_LINK, actionUrlPrefix + token);
        model.put(CTX_ACTION_EXPIRATION, definition.getTimeout());
        // Mailing happens after storing, so if sending throws, the request stays in the facade and
        // the caller never gets its token.
        templatedMailSender.sendMail(email, messageSource.getMessage(definition.getEmailSubjectKey(), null, locale),
                definition.getEmailTemplateName(), definition.getEmailTemplateName(), model, locale);
        return token;
    }

    /**
     * Adds to the table without clearing it; the identifier is what requestAction's actionName
     * must match.
     */
    public void setActionDefinitions(Collection<ActionDefinition> actionDefinitions) {
        for (ActionDefinition definition : actionDefinitions) {
            definitions.put(definition.getIdentifier(), definition);
        }
    }

    /**
     * @param actionUrlPrefix the confirmation URL without the token, e.g. "https://portal/action/"
     */
    public void setActionUrlPrefix(String actionUrlPrefix) {
        this.actionUrlPrefix = actionUrlPrefix;
    }

    public void setRequestFacade(RequestFacade requestFacade) {
        this.requestFacade = requestFacade;
    }

    public void setTemplatedMailSender(TemplatedMailSender templatedMailSender) {
        this.templatedMailSender = templatedMailSender;
    }

    @Override
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
