/*
 * Serves the console full-text search pages. One handler shows the form and the other, a POST,
 * runs the search through the injected FulltextSearchService and puts the hits into the results
 * view. Both bind the same fulltextSearchCriteria model attribute, so the criteria entered on the
 * form reach the results page.
 */
package pl.edu.sybeto.synat.console.ui.fulltext.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.console.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.console.ui.fulltext.service.FulltextSearchService;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

@Controller
public class FulltextSearchController {

	private FulltextSearchService fulltextSearchService;

	/**
	 * No method is given here, so any HTTP method on this path returns the form view.
	 */
	@RequestMapping("/fulltextSearch")
	public String getSearchForm(@ModelAttribute("fulltextSearchCriteria") FulltextSearchCriteriaBean fulltextSearchCriteria) {
		return "container.platform.fulltextSearch.form";
	}

	/**
	 * first and count arrive as strings with the defaults 0 and 10 and are parsed below. A
	 * non-numeric value throws NumberFormatException before the search runs. With no parameters, 0
	 * and 10 are passed on as they are.
	 */
	@RequestMapping(value = "/fulltextSearch/formProcessing", method = RequestMethod.POST)
	public String formProcessing(@ModelAttribute("fulltextSearchCriteria") FulltextSearchCriteriaBean fulltextSearchCriteria,
                                 @RequestParam("searchType") String searchType,
                                 @RequestParam(value = "first", defaultValue="0") String first,
                                 @RequestParam(value = "count", defaultValue="10") String count,
                                 Model model) {
		MetadataSearchResults results = fulltextSearchService.search(fulltextSearchCriteria, searchType, Integer.parseInt(first), Integer.parseInt(count));
		// The model gets the number of criteria entries rather than the entries themselves, then
		// the hit list and the count reported by the results object.
		model.addAttribute("criteria", fulltextSearchCriteria.getCriteria().size());
		model.addAttribute("fulltextSearchResults", results.getResults());
        model.addAttribute("fulltextSearchResultsCount", results.getCount());
		return "container.platform.fulltextSearch.results";
	}


	public void setFulltextSearchService(FulltextSearchService fulltextSearchService) {
		this.fulltextSearchService = fulltextSearchService;
	}
}
