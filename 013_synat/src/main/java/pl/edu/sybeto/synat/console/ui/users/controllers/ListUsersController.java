/*
 * Renders one page of user profiles at /users/list. Paging, sort order and per-field filters are
 * read from request parameters, turned into a UserProfileQuery and passed to
 * UserProfileService.fetchPage. The resulting page is returned to the view together with the
 * echoed paging, sort and filter values, so the form can redisplay the user's choices. Filters
 * arrive as two parallel arrays, field names and values, that are paired by index.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.usercatalog.model.search.UserField;
import pl.edu.sybeto.synat.api.services.usercatalog.model.search.UserFilterCondition;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;

@Controller
@ServiceDependency(types={"user-profile-service"})
@Secured("ROLE_USER_VIEW")
public class ListUsersController {

    // These are strings because @RequestParam defaultValue only accepts string literals. They are
    // parsed as integers further down.
    private static final String DEFAULT_FIRST_RESULT    = "0";
    private static final String DEFAULT_MAX_RESULTS     = "10";

    //~~~ vars

    private UserProfileService profileService;

    //~~~ <editor-folder desc="Redirect controllers interest">

    @RequestMapping("/users/list")
    public ModelAndView listUsers(@RequestParam(defaultValue = DEFAULT_FIRST_RESULT) String pageNo,
                                  @RequestParam(defaultValue = DEFAULT_MAX_RESULTS) String pageSize,
                                  @RequestParam(defaultValue = "") String[] filterField,
                                  @RequestParam(defaultValue = "") String[] filterValue,
                                  HttpServletRequest request)
    {

        // If the "order" parameter is missing, the list sorts ascending.
        boolean isAscending = ServletRequestUtils.getBooleanParameter(request, "order", true);
        // UserField.ID is passed as the fallback sort field for a missing or unrecognised "sortBy"
        // value.
        UserField sortField = UserField.fromString(request.getParameter("sortBy"), UserField.ID);
        Set<UserFilterCondition> filterCondition = new HashSet<>();
        Map<String,String> filters = new HashMap<>();
        // Names and values pair by index. If the two arrays differ in length, every filter is
        // dropped; filterField=[email,name] with filterValue=[x] yields no filters.
        if( filterField.length == filterValue.length ){
            for( int i=0; i< filterField.length; i++ ){
                // Blank values are skipped, so an empty filter box adds no condition.
                if( StringUtils.isNotBlank(filterValue[i])){
                    filterCondition.add(new UserFilterCondition(UserField.fromString(filterField[i], UserField.ID), filterValue[i]));
                    // The map stores the trimmed value keyed by the raw field name. If a field
                    // name repeats, the later value wins.
                    String value = StringUtils.trim(filterValue[i]);
                    filters.put(filterField[i], value);
                }
            }
        }

        ModelAndView results = new ModelAndView("container.platform.users.list");

        UserProfileQuery query = new UserProfileQuery();
            // Integer.parseInt throws NumberFormatException for non-numeric pageSize or pageNo,
            // before any query is run.
            query.setPageSize(Integer.parseInt(pageSize));
            query.setPageNo(Integer.parseInt(pageNo));
            query.setSortDirection(isAscending ? SortOrder.Direction.ASCENDING : SortOrder.Direction.DESCENDING);
            query.setOrderBy(sortField.getFiledName());
            // A field with no filter entry returns null from the map, leaving that criterion
            // unset. A key matches only if the request sent exactly the name that getFiledName
            // returns.
            query.setBusinessId(filters.get(UserField.ID.getFiledName()));
            query.setUserCatalogId(filters.get(UserField.USERCATALOGID.getFiledName()));
            query.setEmail(filters.get(UserField.EMAIL.getFiledName()));
            query.setName(filters.get(UserField.NAME.getFiledName()));
            query.setSurname(filters.get(UserField.SURNAME.getFiledName()));

        Page<UserProfile> userProfilePage = profileService.fetchPage(query);
        List<UserProfile> userProfiles = userProfilePage.getResult();

        // The paging values are parsed again for the view, which receives them as integers rather
        // than the raw strings.
        results.addObject("pageNo", Integer.parseInt(pageNo));
        results.addObject("pageSize", Integer.parseInt(pageSize));
        results.addObject("totalCount", userProfilePage.getTotalSize());
        results.addObject("usersDataList", userProfiles);
        // The sort direction is sent back as "true" or "false" so the view can build links that
        // keep it.
        results.addObject("order", Boolean.toString(isAscending));
        results.addObject("sortBy", sortField);
        // The trimmed filters go back to the view so the filter form can be filled in again.
        results.addObject("filters", filters);
        return results;
    }

    @Required
    public void setProfileService(UserProfileService profileService) {
        this.profileService = profileService;
    }
}
