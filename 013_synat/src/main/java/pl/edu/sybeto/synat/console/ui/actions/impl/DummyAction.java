/*
 * Implements an ActionBase action whose invoke and submit steps ignore all their arguments and
 * return null instead of a ModelAndView.
 */
package pl.edu.sybeto.synat.console.ui.actions.impl;

import javax.servlet.http.HttpServletRequest;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.common.ui.user.actions.impl.ActionBase;

/**
 * Dummy action that does nothing and returns no view.
 */
public class DummyAction extends ActionBase {
    @Override
    public ModelAndView controllerInvoke(String token, Object[] actionParams, HttpServletRequest request) {
        return null;
    }

    @Override
    public ModelAndView controllerSubmit(String token, Object[] actionParams, HttpServletRequest request, Object object, BindingResult result, SessionStatus status) {
        // Submit also ignores the bound object and binding result, so no validation errors are
        // acted on.
        return null;
    }
}
