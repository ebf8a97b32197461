package pl.edu.sybeto.synat.logic.services.user;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * Registers actions that a user confirms through a link with a token, sent by e-mail.
 */
public interface ConfirmableActionManager {

    /**
     * Registers the request and mails the confirmation link to the address, in the language of
     * the locale.
     *
     * @return the token of the registered request
     */
    String requestAction(String actionName, Serializable[] actionParams, String email, Map<String, Object> additionalParameters, Locale locale);
}
