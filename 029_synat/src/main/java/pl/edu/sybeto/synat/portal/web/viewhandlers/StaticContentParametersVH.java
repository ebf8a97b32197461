package pl.edu.sybeto.synat.portal.web.viewhandlers;

import java.util.Collections;

import org.springframework.ui.Model;

import pl.edu.sybeto.synat.portal.renderers.ViewHandler;
import pl.edu.sybeto.synat.portal.web.searchresolver.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.searchresolver.ResponseWrapper;

/**
 * View handler for help search results, it puts the help search URL
 * into the model.
 */
public class StaticContentParametersVH implements ViewHandler {
	
	@Override 
	public void render(RequestWrapper rq, ResponseWrapper re) {
		Model model = re.getModel();
		model.addAttribute("searchURL", "/action/helpSearch");
		// The empty map leaves both search requests unchanged. Only the help search URL is added
		// to the model.
		VHUtils.applyParamsToSearchRequest(rq.getSearchRequest(), rq.getAdditionalSearchRequest(), Collections.<String,String> emptyMap());
	}
}
