package pl.edu.sybeto.synat.portal.web.messaging;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;

/**
 * Interceptor preparing common model data for mailbox views.
 */
public class MailboxContextInterceptor extends HandlerInterceptorAdapter implements InitializingBean {

//	------------------------------------ CONSTANTS -------------------------------------

	public static final String VALIDATION_FAILED = "validationFailed";

//	------------------------------------- FIELDS -----------------------------------------

	/** The logger. */
	protected Logger logger = LoggerFactory.getLogger(MailboxContextInterceptor.class);

	/** Mailbox View Utils object. */
	private MailboxViewUtils mailboxViewUtils;

// ------------------------ CORE METHODS --------------------------

	/**
	 * After handling, adds some parameters to given model.
	 */
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, 
			Object handler, ModelAndView modelAndView) {
		// There is no ModelAndView when the handler wrote the response itself, so there is nothing
		// to add.
		if (modelAndView == null) {
			return;
		}
	
		// MailMessageController sets this attribute when form validation fails. If it is absent,
		// it counts as false.
		Boolean validFail = (Boolean) request.getAttribute(VALIDATION_FAILED);
		if(validFail == null) {
			validFail = false;
		}
		
		
		// Mailbox data is added only for views that will render: redirects and committed responses
		// are skipped, unless validation failed.
		if ( (!response.isCommitted() && !modelAndView.getViewName().startsWith("redirect:")) || validFail) {
			logger.info("Mailbox Interceptor");
			String mboxTypeName = ServletRequestUtils.getStringParameter(request, "mailboxType", null);

			// Mailbox data is prepared only if the handler set neither currentMbox nor mailboxes.
			// Without a mailboxType parameter, the inbox is used.
			if(!modelAndView.getModel().containsKey("currentMbox") &&
					!modelAndView.getModel().containsKey("mailboxes")) {
				if(mboxTypeName == null) {
					mboxTypeName = MailboxType.INBOX.getNameUrl();
				}
				
				mailboxViewUtils.prepareMailboxesData(mboxTypeName, modelAndView.getModel());
			}
			
			// Defaults are page 1 with 10 results, then sort "default" and "asc". Values the
			// handler already put in the model win over request parameters.
			addIntGETParamToModel(request, modelAndView, "page", 1);
			addIntGETParamToModel(request, modelAndView, "pageResults", 10);
	
			addStringGETParamToModel(request, modelAndView, "sort", "default");
			addStringGETParamToModel(request, modelAndView, "sort_direction", "asc");			
		}

	}
	
	/**
	 * Adds String param to model, if not previously set.
	 * 
	 * @param request request with GET parameters
	 * @param modelAndView target object
	 * @param paramName name of parameter to retrieve
	 * @param defaultValue default value
	 */
	private void addStringGETParamToModel(HttpServletRequest request,
			ModelAndView modelAndView, String paramName, String defaultValue) {
		String stringParam = ServletRequestUtils.getStringParameter(request, paramName, null);
		if(!modelAndView.getModel().containsKey(paramName)) {
			if(stringParam == null) {
				stringParam = defaultValue;
			}
			modelAndView.addObject(paramName,stringParam);
		}
			
	}

	/**
	 * Adds Integer param to model, if not previously set.
	 * 
	 * @param request request with GET parameters
	 * @param modelAndView target object
	 * @param paramName name of parameter to retrieve
	 * @param defaultValue default value
	 */
	private void addIntGETParamToModel(HttpServletRequest request, 
			ModelAndView modelAndView, String paramName, int defaultValue) {
		// -1 marks a parameter that is absent or not a number. An explicit -1 is therefore also
		// replaced by the default.
		int integerParam = ServletRequestUtils.getIntParameter(request, paramName, -1);
		if(!modelAndView.getModel().containsKey(paramName)) {
			if(integerParam == -1) {
				integerParam = defaultValue;
			}
			modelAndView.addObject(paramName,integerParam);
		}
	}

	// -------------------- CONFIGURATION -----------------------
	
	@Override
	public void afterPropertiesSet() {
		// Start-up fails if the view utils were not injected.
		Assert.notNull(mailboxViewUtils, "mailbox view utils required");
	}
	
	/**
	 * Sets mailbox view utils.
	 * 
	 * @param mailboxViewUtils MailboxViewUtils
	 */
	public void setMailboxViewUtils(MailboxViewUtils mailboxViewUtils) {
		this.mailboxViewUtils = mailboxViewUtils;
	}



}
