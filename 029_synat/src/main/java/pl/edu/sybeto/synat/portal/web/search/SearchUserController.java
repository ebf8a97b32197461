/*
 * Handles user search: it asks the user search service for one page of 20 results, adds thumbnails
 * to them and puts paging figures into the model. The suggestions endpoint reuses the same model
 * building for page 1 under a different view.
 */
package pl.edu.sybeto.synat.portal.web.search;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.services.user.SearchUserService;

@Controller
public class SearchUserController {
    private static final int ITEM_PER_PAGE = 20;
    private SearchUserService searchUserService;
    private ThumbnailService thumbnailService;

    @RequestMapping(value = "/user/search", method = { RequestMethod.GET, RequestMethod.POST })
    public String searchUsers(@RequestParam String query, @RequestParam int page, Model model) {
        MetadataSearchResults results = searchUserService.searchUsers(query, page, ITEM_PER_PAGE);
        model.addAttribute("resultsDetailed",
                thumbnailService.enrichSearchResultsWithThumbnails(results.getResults()));
        model.addAttribute("resultsDetailedCount", results.getCount());
        int count = ITEM_PER_PAGE;
        // Zero-based offset of the page's first item; page 3 gives 40, so resultFirst is 41 and
        // resultLast is min(60, total), which is 45 when 45 users match.
        int first = (page - 1) * ITEM_PER_PAGE;
        model.addAttribute("resultPage", page);
        // Float division rounded up, so 45 results give 3.0; the attribute is a double, not an
        // int.
        model.addAttribute("pagesCount", Math.ceil(results.getCount() / (float) ITEM_PER_PAGE));
        model.addAttribute("resultFirst", first + 1);
        model.addAttribute("resultLast", Math.min(first + ITEM_PER_PAGE, results.getCount()));
        model.addAttribute("resultItemPerPage", ITEM_PER_PAGE);
        return "/search/user";
    }

    @RequestMapping(value = "/user/getReceiversSuggestions", method = RequestMethod.GET)
    public String getReceiversSuggestions(@RequestParam String query, Model model) {
        // Fills the model exactly as the search page does for page 1, then selects the suggestions
        // view.
        searchUsers(query, 1, model);
        return "/user/receiversSuggestions";
    }

    @Required
    public void setSearchUserService(SearchUserService searchUserService) {
        this.searchUserService = searchUserService;
    }

    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }
}
