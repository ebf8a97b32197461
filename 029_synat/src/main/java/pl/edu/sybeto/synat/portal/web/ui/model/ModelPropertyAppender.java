package pl.edu.sybeto.synat.portal.web.ui.model;

import java.util.Locale;

import javax.servlet.ServletRequest;

import org.springframework.ui.Model;

/**
 * Interface used to define new model object 
 * 
 */
public interface ModelPropertyAppender {

    /**
     * Adds property to <code>Model</code>
     * 
     * @param model
     * @param locale
     * @param request
     */
    void append(Model model, Locale locale, ServletRequest request);
}
