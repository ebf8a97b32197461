package pl.edu.sybeto.synat.portal.web.resources;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Handler for pages on detail page.
 *
 */
public interface DetailPageHandler {

    /**
     * Constant no limit value
     */
    int NO_LIMIT_VALUE = -1;
    /**
     * Maximum abstract length
     */
    int ABSTRACT_CUT_LIMIT = 900;
    /**
     * Maximum title length
     */
    int TITLE_CUT_LIMIT = 200;
    
    /**
     * Checks if detail page handler can render details for element.
     * @param element @see {@link ElementMetadata}
     * @return booleans value
     */
    boolean isApplicable(ElementMetadata element, String tabType);
    

    /**
     * Method that inserts page data to model.
     * 
     * @param model spring model
     * @param element element metadata
     * @param request http servlet request
     * @param locale request locale
     * @return view path
     */
    String render(Model model, ElementMetadata element, HttpServletRequest request, Locale locale);
    
}
