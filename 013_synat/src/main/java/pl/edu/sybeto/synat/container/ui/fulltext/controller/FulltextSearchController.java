/*
 * Serves the fulltext search form and processes its POST. The bound criteria bean, the search type
 * and the paging values go to the fulltext search service. The results, their total count and the
 * number of filled criteria are then put in the model for the results view.
 */
package pl.edu.sybeto.synat.container.ui.fulltext.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.container.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.container.ui.fulltext.service.FulltextSearchService;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

/**
 * Fulltext search controller.
 */
@Controller
public class FulltextSearchController {

    /**
     * Set through setFulltextSearchService; formProcessing dereferences it, so it must be injected
     * before any search.
     */
    private FulltextSearchService fulltextSearchService;


    /**
     * Only renders the form; the criteria bean is bound from the request and exposed to the view
     * as fulltextSearchCriteria.
     */
    @RequestMapping("/fulltextSearch")
    public String getSearchForm(@ModelAttribute("fulltextSearchCriteria") FulltextSearchCriteriaBean fulltextSearchCriteria) {
        return "container.platform.fulltextSearch.form";
    }


    @RequestMapping(value = "/fulltextSearch/formProcessing", method = RequestMethod.POST)
    public String formProcessing(@ModelAttribute("fulltextSearchCriteria") FulltextSearchCriteriaBean fulltextSearchCriteria,
                                 @RequestParam("searchType") String searchType,
                                 @RequestParam(value = "first", defaultValue = "0") String first,
                                 @RequestParam(value = "count", defaultValue = "10") String count, Model model) {
        // Paging arrives as strings and is parsed here, so a missing first or count means 0 and
        // 10, while a non-numeric value throws NumberFormatException.
        MetadataSearchResults results = fulltextSearchService.search(fulltextSearchCriteria, searchType, Integer.parseInt(first), Integer.parseInt(count));
        // Counts only the non-empty fields, so filling in just name and id gives 2; getCriteria
        // needs every bean field non-null.
        model.addAttribute("criteria", fulltextSearchCriteria.getCriteria().size());
        model.addAttribute("fulltextSearchResults", results.getResults());
        model.addAttribute("fulltextSearchResultsCount", results.getCount());
        return "container.platform.fulltextSearch.results";
    }


    /**
     * @param fulltextSearchService searchService
     */
    public void setFulltextSearchService(FulltextSearchService fulltextSearchService) {
        this.fulltextSearchService = fulltextSearchService;
    }
}
