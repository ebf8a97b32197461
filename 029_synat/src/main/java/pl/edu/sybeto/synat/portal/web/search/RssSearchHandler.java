package pl.edu.sybeto.synat.portal.web.search;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

/**
 * Search handler whose results can also be given as an RSS feed.
 */
public interface RssSearchHandler extends SearchHandler {

    /**
     * Build model of the RSS feed of the search.
     * 
     * @return name of the RSS view
     */
    String buildRssModel(String resourceId, Model model, HttpServletRequest request, Locale locale);
}
