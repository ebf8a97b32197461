/*
 * An action whose invoke and submit handlers ignore all their arguments and return null, producing
 * no model or view.
 */
package pl.edu.sybeto.synat.container.ui.actions.impl;

import javax.servlet.http.HttpServletRequest;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.ui.user.actions.impl.ActionBase;

/**
 * Dummy action that does nothing.
 */
public class DummyAction  extends ActionBase {

	
	/**
	 * Returns null for every action name and parameter array.
	 */
	public ModelAndView controllerInvoke(String actionName, Object[] actionParams, HttpServletRequest request) {
		return null;
	}

	
	/**
	 * Neither reads the binding result nor touches the session status; always returns null.
	 */
	public ModelAndView controllerSubmit(String actionName, Object[] actionParams, HttpServletRequest request, Object invokeBean, BindingResult result,
			SessionStatus sessionStatus) {
		return null;
	}
	
}
