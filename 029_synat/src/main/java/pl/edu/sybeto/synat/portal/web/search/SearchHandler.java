package pl.edu.sybeto.synat.portal.web.search;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Search handlers accordingly to given configuration.
 */
public interface SearchHandler {

    /**
     * Build model (fill it with attributes).
     * 
     * @param resourceId
     *            optional database resource (if relevant)
     * @param model
     *            model to fill
     * @param request
     *            http request
     * @param locale
     *            locale
     * @return name of the view
     */
    String buildModel(String resourceId, Model model, HttpServletRequest request, Locale locale);

    /**
     * Build model to use in ajax response.
     * 
     * @param resourceId
     *            optional database resource (if relevant)
     * @param model
     *            model to fill
     * @param request
     *            http request
     * @param locale
     *            locale
     * @return name of the view
     */
    String buildAjaxResponseModel(String resourceId, Model model, HttpServletRequest request, Locale locale);

    /**
     * Build model view redirect to valid advanced URI.
     * 
     * Note: not all types of search are supporting advanced search.
     * 
     * @param request
     *            http request
     * @param locale
     *            locale
     * @return redirect view
     */
    RedirectView buildAdvancedSearchRedirectView(HttpServletRequest request, Locale locale);
}
