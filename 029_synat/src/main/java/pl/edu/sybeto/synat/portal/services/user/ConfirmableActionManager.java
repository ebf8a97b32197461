package pl.edu.sybeto.synat.portal.services.user;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;

/**
 * Registers actions that a user confirms through a link with a token, sent by e-mail.
 */
public interface ConfirmableActionManager {

	/**
	 * @return the token of the registered request
	 */
	String requestAction(String actionName, Serializable[] actionParams);

	/**
	 * Registers the request and mails the confirmation link to the address.
	 *
	 * @return the token of the registered request
	 */
	String requestAction(String actionName, Serializable[] actionParams, String email, Map<String, Object> additionalParameters);

	String resendAction(String token);

	String renewAction(String token);

	void removeAction(String token);

	ConfirmableActionRequest resolveRequest(String token);

	/**
	 * Each definition gives one action's timeout and mail, under its identifier.
	 */
	void setActionDefintions(Collection<ActionDefinition> definitions);
}
