/*
 * Copies request parameters into the model as directed by two maps from request parameter name to
 * model attribute name. A missing required parameter is logged at warn and skipped. An optional
 * one is looked up without a default. Both maps must be set before append, which iterates them
 * directly.
 */
package pl.edu.sybeto.synat.portal.web.ui.model;

import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * Adds request parameter to model
 * 
 */
public class RequestParameterValueAppender implements ModelPropertyAppender {
    private static final Logger LOGGER = LoggerFactory.getLogger(RequestParameterValueAppender.class);

    /**
     * Key is the request parameter name and value is the model attribute name, so one parameter
     * can be exposed under a different name.
     */
    private Map<String, String> requiredParams;
    private Map<String, String> optionalParams;

    @Override
    public void append(Model model, Locale locale, ServletRequest request) {
        for (Map.Entry<String, String> entry : requiredParams.entrySet()) {
            try {
                // This lookup throws when the parameter is absent, which skips the addAttribute
                // call for that entry only, and the loop continues.
                String value = ServletRequestUtils.getRequiredStringParameter(request, entry.getKey());
                model.addAttribute(entry.getValue(), value);
            } catch (ServletRequestBindingException e) {
                LOGGER.warn("Parameter missing: '{}'", entry.getKey());
            }
        }
        for (Map.Entry<String, String> entry : optionalParams.entrySet()) {
            try {
                // Without a default, an absent optional parameter comes back as null, and the
                // attribute is then added with that null value.
                String value = ServletRequestUtils.getStringParameter(request, entry.getKey());
                model.addAttribute(entry.getValue(), value);
            } catch (ServletRequestBindingException e) {
                LOGGER.debug("Optional parameter missing: '{}'", entry.getKey());
            }
        }
    }

    public void setRequiredParams(Map<String, String> requiredParams) {
        this.requiredParams = requiredParams;
    }

    public void setOptionalParams(Map<String, String> optionalParams) {
        this.optionalParams = optionalParams;
    }

}
