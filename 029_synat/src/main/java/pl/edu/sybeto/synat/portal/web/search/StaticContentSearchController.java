package pl.edu.sybeto.synat.portal.web.search;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Static controller, with request redirect based on form used for search.
 * 
 */
@Controller
public class StaticContentSearchController implements InitializingBean{
	
    
    protected Logger logger = LoggerFactory.getLogger(StaticContentSearchController.class);

 
	private SearchFacade searchFacade;
	
	private static final String SEARCH_URL ="/action/helpSearch";
	
	/**
	 * Search in help content. Redirects are passed through, otherwise the help results view is shown.
	 * 
	 * @param model
	 * @param request
	 * @return
	 */
	@RequestMapping(value = { SEARCH_URL }, method = RequestMethod.GET)
	public String searchHandler(Model model, HttpServletRequest request, Locale locale) 
	    throws UnsupportedEncodingException{
		
		// The search type comes from the request parameter and defaults to "all", which renders
		// brief results data into the help view.
		String result = searchFacade.searchHandler(model, request, locale); 
		// Redirects must be returned unchanged so the query state is carried in the URL; only
		// rendered results are switched to the help view.
		if(result.startsWith("redirect:")){
			return result;
		}
		// The view needs this URL so its paging and sort links post back to the help search rather
		// than the main search.
		model.addAttribute("searchURL", SEARCH_URL);
		return "/search/helpResults";
	}


	public void setSearchFacade(SearchFacade searchFacade) {
		this.searchFacade = searchFacade;
	}


	@Override
	public void afterPropertiesSet() {
		Assert.notNull(searchFacade, "searchFacade required");
	}
		
	
}
