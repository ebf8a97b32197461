/*
 * Lists users for the invitations page. It reads paging and filter parameters, asks the catalog
 * for one page of matching users, and pairs each user with that user's request from the request
 * facade. The model carries the paging values, the total count, the domain list and the selected
 * domain next to the enriched page.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.users.model.UserRequests;
import pl.edu.sybeto.synat.common.ui.user.actions.requests.RequestFacade;

@ServiceDependency(types = { "synat-user-catalog", "synat-annotations" })
@Secured({ "ROLE_USER_VIEW" })
public class ListInvitationsController extends AbstractController {

    // Set through setRequestFacade; enrichData calls it once for each listed user.
    private RequestFacade requestFacade;

    /**
     * Gets defaultPaginationResult of User List.
     * 
     * @param firstResult starting spot
     * @param maxResults maximum amount of results on page
     * @param domain 
     * @return
     */
    @RequestMapping(value = "/users/listInvitations", method = RequestMethod.GET)
    public ModelAndView listUsers(
            @RequestParam(defaultValue = "0") String firstResult,
            @RequestParam(defaultValue = "10") String maxResults,
            @RequestParam(defaultValue = "") String domain,
            @RequestParam(defaultValue = "") String[] groups,
            @RequestParam(defaultValue = "") String[] roles) {

        ModelAndView results = new ModelAndView("/listInvitations");

        List<String> domainsList = userCatalog.fetchDomains();

        // Any groups or roles array that contains an empty string becomes null, and the default
        // [""] for an absent parameter is such an array; groups=a&groups=b gives the set {a, b}.
        // The fourth argument is null and the fifth is a one-element set holding INACTIVE.
        // firstResult and maxResults must be integers, or parseInt throws NumberFormatException.
        PaginationResult<UserData> defaultPaginationResult = userCatalog.searchUsers(domain,
                    ArrayUtils.contains(groups, "") ? null : new HashSet<String>(Arrays.asList(groups)),
                    ArrayUtils.contains(roles, "") ? null : new HashSet<String>(Arrays.asList(roles)),
                null, new HashSet<String>(Arrays.asList("INACTIVE")), Integer.parseInt(firstResult),
                            Integer.parseInt(maxResults));

        
        // The paging values are stored as parsed integers, not as the raw request strings.
        results.addObject("firstResult", Integer.parseInt(firstResult));
        results.addObject("maxResults", Integer.parseInt(maxResults));
        results.addObject("totalCount", defaultPaginationResult.getTotalCount());
        results.addObject("domainsList", domainsList);

        results.addObject("domain", domain);

        results.addObject("usersDataList", enrichData(defaultPaginationResult.getResults()));

        return results;
    }
    
    // Builds one UserRequests per user in page order, pairing each UserData with the facade's
    // request for that user's id; an empty page gives an empty list.
    public List<UserRequests> enrichData(List<UserData> input){
        List<UserRequests> result = new ArrayList<UserRequests>();
        for (UserData userData : input) {
            result.add(new UserRequests(userData, requestFacade.fetchUserRequest(userData.getUser().getId())));
        }
        return result;
    }

    public void setRequestFacade(RequestFacade requestFacade) {
        this.requestFacade = requestFacade;
    }


}
