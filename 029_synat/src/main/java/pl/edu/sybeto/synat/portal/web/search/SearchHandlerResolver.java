package pl.edu.sybeto.synat.portal.web.search;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

import pl.edu.sybeto.synat.portal.web.constants.SearchViewConfiguration;

/**
 * Resolve builders for given search type.
 */
public interface SearchHandlerResolver {

    /**
     * Resolve builder
     * 
     * @throws GeneralBusinessException
     *             if builder does not exists
     */
    SearchHandler resolve(SearchViewConfiguration searchConfiguration);

    /**
     * Build model with fixed builder attribute.
     * 
     * @param searchConfiguration
     *            type of search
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
    String buildModel(SearchViewConfiguration searchConfiguration, String resourceId, Model model, HttpServletRequest request, Locale locale);

}
