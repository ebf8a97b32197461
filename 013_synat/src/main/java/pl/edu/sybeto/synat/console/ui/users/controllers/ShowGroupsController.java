package pl.edu.sybeto.synat.console.ui.users.controllers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

/**
 * Controller used for all the actions related to displaying group details
 */
@ServiceDependency(types = { "synat-user-catalog" })
public class ShowGroupsController extends AbstractController {

    /**
     * controller used in situations, when group id is not provided. Application redirects to the
     * "List groups" page
     * 
     * @return
     */
    @RequestMapping(value = "/users/showGroup")
    public ModelAndView showGroupRedirect() {
        // Requests without a group id fall back to the group list.
        return new ModelAndView("redirect:/users/listGroups");
    }

    /**
     * controller used to display single group details. If groupId parameter is incorrect or
     * corresponding group not exists, application redirects to the "List groups" page
     * 
     * @param groupId
     *            - id of the group to be displayed
     * @return
     */
    @RequestMapping(value = "/users/showGroup/{groupId}")
    public ModelAndView showGroup(final @PathVariable String groupId) {

        ModelAndView results = new ModelAndView();
        Group group = userCatalog.loadGroup(groupId);

        // An empty id or an unknown group redirects to the list instead of showing an error.
        if (StringUtils.isEmpty(groupId) || group == null) {
            results.setViewName("redirect:/users/listGroups");
        } else {

            // proper name of view, which will be displayed
            results.setViewName("container.platform.users.showGroup");

            // adding group, which data will be displayed
            results.addObject("group", group);
            // Subgroups and members are looked up by the loaded group's name, not by the path id.
            results.addObject("subgroups", userCatalog.fetchChildGroups(group.getGroupName()));
            // The 0 and Integer.MAX_VALUE arguments ask for the whole member list at once rather
            // than one page.
            results.addObject(
                    "users",
                    userCatalog.fetchGroupUsers(group.getGroupName(), 0, Integer.MAX_VALUE).getResults());
        }
        return results;
    }

    /**
     * controller used to display all the groups in all the domains.
     * 
     * @return
     */
    @RequestMapping(value = "/users/listGroups")
    public ModelAndView listGroups(@RequestParam(defaultValue = "") String domain) {
        ModelAndView results = new ModelAndView("container.platform.users.listGroups");

        List<String> domains = this.userCatalog.fetchDomains();
        List<Group> groups = new ArrayList<Group>();

        // An empty or missing domain collects the groups of every domain, concatenated in the
        // order the domains were fetched.
        if (StringUtils.isEmpty(domain)) {
            for (String d : domains) {
                groups.addAll(this.userCatalog.listGroups(d, 0, Integer.MAX_VALUE).getResults());
            }
        } else {
            groups.addAll(this.userCatalog.listGroups(domain, 0, Integer.MAX_VALUE).getResults());
        }

        results.addObject("domains", domains);
        results.addObject("groups", groups);
        // The view receives "ALL" as the selected domain when none was given.
        if (StringUtils.isEmpty(domain)) {
            results.addObject("domain", "ALL");
        } else {
            results.addObject("domain", domain);
        }

        return results;
    }

}
