/*
 * Spring MVC controller for the user and group administration pages under /usersManager, where
 * every handler and binder delegates to one UserCatalog and returns either a named view with model
 * data or a redirect. Form handlers bind a User, Group, UserAssigner or LoginPasswordCredential
 * and check required fields with ValidationUtils. On failed checks they re-render the form with
 * lookup lists, and otherwise they call the catalog and redirect to a detail or list page. The
 * three @InitBinder methods turn submitted string ids in the directGroups, userSet and
 * effectiveGroups collections into catalog objects during binding. userCatalog must be set through
 * the setter before any request, since no handler or editor can work without it.
 */
package pl.edu.sybeto.synat.container.ui.usersManager.controller;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.propertyeditors.CustomCollectionEditor;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ValidationUtils;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;
import pl.edu.sybeto.synat.api.services.usercatalog.model.GroupName;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.container.ui.usersManager.model.UserAssigner;

@Controller
@RequestMapping(value = "/usersManager")
public class UsersManagerController {

    /**
     * Sole state of the controller, shared by all handlers and by the anonymous collection editors
     * registered below; nothing in this class assigns it except setUserCatalog.
     */
    private UserCatalog userCatalog;

    /**
     * Paging values arrive as strings and go through Integer.parseInt, so a non-numeric
     * firstResult or maxResults throws NumberFormatException. With no parameters the search starts
     * at 0 and asks for 10 results.
     */
    @RequestMapping(value = "/listUsers", method = RequestMethod.GET)
    public ModelAndView listUsers(@RequestParam(defaultValue = "0") String firstResult, @RequestParam(defaultValue = "10") String maxResults,
            @RequestParam(defaultValue = "") String domain, @RequestParam(defaultValue = "") String[] groups,
            @RequestParam(defaultValue = "") String[] roles, @RequestParam(defaultValue = "") String[] flags) {
        ModelAndView results = new ModelAndView("container.platform.usersManager.listUsers");

        List<String> domainsList = userCatalog.fetchDomains();

        // Each array filter is copied into a HashSet, so repeated values such as groups=a&groups=a
        // collapse to one entry; the fourth filter is always passed as null.
        PaginationResult<UserData> paginationResult = userCatalog.searchUsers(domain, new HashSet<String>(Arrays.asList(groups)), new HashSet<String>(
                Arrays.asList(roles)), null, new HashSet<String>(Arrays.asList(flags)), Integer.parseInt(firstResult), Integer.parseInt(maxResults));

        // Both paging values are stored as Integer objects here, whereas listGroups stores the raw
        // strings.
        results.addObject("firstResult", Integer.valueOf(Integer.parseInt(firstResult)));
        results.addObject("maxResults", Integer.valueOf(Integer.parseInt(maxResults)));
        // totalCount and usersDataList both come from the single searchUsers call above, so they
        // describe the same query.
        results.addObject("totalCount", paginationResult.getTotalCount());
        results.addObject("domainsList", domainsList);
        results.addObject("usersDataList", paginationResult.getResults());

        return results;
    }

    /**
     * A null result from loadUser sends the browser back to the user list instead of rendering an
     * empty detail page.
     */
    @RequestMapping(value = "/showUser/{userId}/{domain}")
    public ModelAndView showUser(@PathVariable String userId, @PathVariable String domain) {
        ModelAndView results = new ModelAndView();

        UserData userData = userCatalog.loadUser(userId, domain);

        if (userData != null) {
            results.setViewName("container.platform.usersManager.showUser");
            results.addObject("userData", userData);
        }
        else {
            results.setViewName("redirect:/usersManager/listUsers");
        }

        return results;
    }

    /**
     * Same flow as showUser, but loadUser receives a null domain, leaving the catalog to decide
     * how the id is resolved without one.
     */
    @RequestMapping(value = "/showUser/{userId}")
    public ModelAndView showUserNoDomain(@PathVariable String userId) {
        ModelAndView results = new ModelAndView();

        UserData userData = userCatalog.loadUser(userId, null);

        if (userData != null) {
            results.setViewName("container.platform.usersManager.showUser");
            results.addObject("userData", userData);
        }
        else {
            results.setViewName("redirect:/usersManager/listUsers");
        }

        return results;
    }

    /**
     * No HTTP method is restricted, so one mapping both shows and submits the form; any request
     * whose checks fail renders the create form.
     */
    @RequestMapping(value = "/createUser")
    public ModelAndView createUser(@ModelAttribute User user, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();

        // rejectIfEmptyOrWhitespace rejects a field whose value is null or whose text is blank;
        // all four checks use the same message code, so several fields can be rejected at once.
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "domain", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "identifiers", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "roles", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "flags", "container.platform.usersManager.formValidation.empty");

        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.usersManager.createUser");
            // target holds this handler's own path, while the edit handlers put their editUser
            // path under the same key.
            results.addObject("target", "/usersManager/createUser");
            results.addObject("user", user);
            results.addObject("domainList", userCatalog.fetchDomains());
        }
        else {
            // addUser returns the new id, and the redirect carries no domain, so for id 42 the
            // path /usersManager/showUser/42 is served by showUserNoDomain.
            String newUserId = userCatalog.addUser(user);
            results.setViewName("redirect:/usersManager/showUser/" + newUserId);
        }

        return results;
    }

    /**
     * The status text is added before deleteUser runs, but the ModelAndView is only returned if
     * deleteUser completes normally.
     */
    @RequestMapping(value = "removeUser/{userId}/{domain}")
    public ModelAndView removeUser(@PathVariable String userId, @PathVariable String domain) {
        ModelAndView results = new ModelAndView("redirect:/usersManager/listUsers");
        results.addObject("status", "User removed correctly");
        userCatalog.deleteUser(userId, domain);
        return results;
    }

    /**
     * Same as removeUser, except that deleteUser receives a null domain.
     */
    @RequestMapping(value = "/removeUser/{userId}")
    public ModelAndView removeUserNoDomain(@PathVariable String userId) {
        ModelAndView results = new ModelAndView("redirect:/usersManager/listUsers");
        results.addObject("status", "User removed correctly");
        userCatalog.deleteUser(userId, null);
        return results;
    }

    /**
     * The path id drives only the reload of the stored user on failed checks and the redirect
     * target, while updateUser receives the bound User as submitted.
     */
    @RequestMapping(value = "/editUser/{userId}")
    public ModelAndView editUserNoDomain(@PathVariable String userId, @ModelAttribute User user, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();

        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "domain", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "identifiers", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "roles", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "flags", "container.platform.usersManager.formValidation.empty");

        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.usersManager.editUser");
            results.addObject("target", "/usersManager/editUser/" + userId);
            // On failed checks the form is refilled from the stored user rather than from the
            // submitted values.
            results.addObject("user", userCatalog.loadUser(userId, null).getUser());
            results.addObject("domainList", userCatalog.fetchDomains());
        }
        else {
            userCatalog.updateUser(user);
            results.setViewName("redirect:/usersManager/showUser/" + userId);
        }

        return results;
    }

    /**
     * Same flow as editUserNoDomain, but the stored user is reloaded with the given domain.
     */
    @RequestMapping(value = "/editUser/{userId}/{domain}")
    public ModelAndView editUser(@PathVariable String userId, @PathVariable String domain, @ModelAttribute User user, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();

        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "domain", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "identifiers", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "roles", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "flags", "container.platform.usersManager.formValidation.empty");

        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.usersManager.editUser");
            results.addObject("target", "/usersManager/editUser/" + userId);
            results.addObject("user", userCatalog.loadUser(userId, domain).getUser());
            results.addObject("domainList", userCatalog.fetchDomains());
        }
        else {
            userCatalog.updateUser(user);
            // The redirect drops the domain, so the detail page is served by showUserNoDomain with
            // a null domain.
            results.setViewName("redirect:/usersManager/showUser/" + userId);
        }

        return results;
    }

    @RequestMapping(value = "/showGroup")
    public ModelAndView showGroupRedirect() {
        // A bare /showGroup without an id goes straight to the group list.
        return new ModelAndView("redirect:/usersManager/listGroups");
    }

    @RequestMapping(value = "/showGroup/{groupId}")
    public ModelAndView showGroup(@PathVariable String groupId) {
        ModelAndView results = new ModelAndView();

        Group group = userCatalog.loadGroup(groupId);

        // Both an empty id and a group the catalog does not return lead to the group list.
        if (groupId.isEmpty() || group == null) {
            results.setViewName("redirect:/usersManager/listGroups");
        }
        else {
            results.setViewName("container.platform.usersManager.showGroup");
            results.addObject("group", group);
            results.addObject("subgroups", userCatalog.fetchChildGroups(group.getGroupName()));
            // Members are fetched from offset 0 with Integer.MAX_VALUE as the page size, so the
            // page shows every user of the group in one list.
            results.addObject("users", userCatalog.fetchGroupUsers(group.getGroupName(), 0, Integer.MAX_VALUE).getResults());
        }
        return results;
    }

    /**
     * Entries of userSet reach this method already converted to User objects by userInitBinder.
     */
    @RequestMapping(value = "/assignUser")
    public ModelAndView assignUser(@ModelAttribute UserAssigner userAssigner, BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();

        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "groupId", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "userSet", "container.platform.usersManager.formValidation.empty");

        if (bindingResult.hasErrors()) {
            results.setViewName("container.platform.usersManager.assignUser");
            results.addObject("userAssigner", userAssigner);
            // The group and user lists for the form are fetched unfiltered, with the groups again
            // using offset 0 and Integer.MAX_VALUE to get them all.
            results.addObject("groupList", userCatalog.listGroups(null, 0, Integer.MAX_VALUE).getResults());
            results.addObject("userList", userCatalog.listUsers(null, null));
        }
        else {
            results.setViewName("redirect:/usersManager");
            // addObject without a name derives the attribute name from the value's class, so this
            // stores "OK" under the name "string".
            results.addObject("OK");

            // The group is resolved to its GroupName once, and that same name is used for every
            // assignUser call in the loop.
            GroupName groupName = userCatalog.loadGroup(userAssigner.getGroupId()).getGroupName();
            for (User u : userAssigner.getUserSet())
                userCatalog.assignUser(u.getId(), groupName);
        }

        return results;
    }

    @RequestMapping(value = "/addCredential")
    public ModelAndView addCredential(@ModelAttribute LoginPasswordCredential loginPasswordCredential, BindingResult bindingResult) {
        // The view starts as the form and is only replaced by a redirect when all three checks
        // pass.
        ModelAndView results = new ModelAndView("container.platform.usersManager.addCredential");

        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "userId", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "expireDate", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "password", "container.platform.usersManager.formValidation.empty");

        // The user list is added in both outcomes, including the redirect.
        results.addObject("users", userCatalog.listUsers(null, null));

        if (!bindingResult.hasErrors()) {
            // The redirect goes to the credential owner's detail page without a domain, so
            // showUserNoDomain serves it.
            results.setViewName("redirect:/usersManager/showUser/" + loginPasswordCredential.getUserId());
            userCatalog.addCredential(loginPasswordCredential);

        }

        return results;
    }

    @RequestMapping(value = "/credential/{id}/remove")
    public String removeCredential(@PathVariable String id) {
        userCatalog.deleteCredential(id);
        return "redirect:/usersManager/listUsers";
    }

    @RequestMapping(value = "/findUser")
    public ModelAndView findUser() {
        ModelAndView results = new ModelAndView("container.platform.usersManager.findUser");
        // status holds a message code rather than display text.
        results.addObject("status", "container.platform.usersManager.listUsers.title");
        return results;
    }

    @InitBinder
    protected void directGroupsInitBinder(WebDataBinder binder) throws Exception {
        binder.registerCustomEditor(Set.class, "directGroups", new CustomCollectionEditor(Set.class) {

            @Override
            protected Object convertElement(Object element) {
                if (element instanceof GroupName) {
                    return element;
                }
                if (element instanceof String) {
                    Group group = userCatalog.loadGroup((String) element);
                    return group.getGroupName();
                }
                return null;
            }
        });
    }

    @InitBinder
    protected void userInitBinder(WebDataBinder binder) throws Exception {
        binder.registerCustomEditor(Set.class, "userSet", new CustomCollectionEditor(Set.class) {

            @Override
            protected Object convertElement(Object element) {
                if (element instanceof User) {
                    return element;
                }
                if (element instanceof String) {
                    return userCatalog.loadUser((String) element, null).getUser();
                }
                return null;
            }
        });
    }

    @InitBinder
    protected void effectiveGroupsInitBinder(WebDataBinder binder) throws Exception {
        binder.registerCustomEditor(Set.class, "effectiveGroups", new CustomCollectionEditor(Set.class) {

            @Override
            protected Object convertElement(Object element) {
                if (element instanceof Group) {
                    return element;
                }
                if (element instanceof String) {
                    Group group = userCatalog.loadGroup((String) element);
                    return group.getGroupName();
                }
                return null;
            }
        });
    }

    /* Groups */
    @RequestMapping(value = "/listGroups")
    public ModelAndView listGroups(
            @RequestParam(defaultValue = "") String domain,
            @RequestParam(defaultValue = "0") String firstResult,
            @RequestParam(defaultValue = "10") String maxResults) {

        // Groups are listed with the parsed paging values, but firstResult and maxResults go back
        // into the model as the original strings.
        ModelAndView results = new ModelAndView("container.platform.usersManager.listGroups");

        results.addObject("domainsList", userCatalog.fetchDomains());
        // Unlike the other handlers, this stores the whole listGroups result rather than its
        // getResults() list.
        results.addObject("groupsList",
                userCatalog.listGroups(domain, Integer.parseInt(firstResult), Integer.parseInt(maxResults)));
        results.addObject("firstResult",firstResult);
        results.addObject("maxResults",maxResults);
        
        // The empty default domain is shown as "ALL", while listGroups itself still receives the
        // empty string.
        if (domain.isEmpty()){
            results.addObject("domain","ALL");
        }else{
            results.addObject("domain",domain);
        }
        
        return results;
    }


    @RequestMapping(value = "/createGroup")
    public ModelAndView createGroup2(@ModelAttribute Group group, BindingResult bindingResult) {

        ModelAndView results = new ModelAndView();
        
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "id", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "groupName.name", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "groupName.domain", "container.platform.usersManager.formValidation.empty");
        
        if(bindingResult.hasErrors()){
            results.setViewName("container.platform.usersManager.createGroup");
            results.addObject("status", "container.platform.usersManager.formValidation.failed");
            results.addObject("formTarget", "/usersManager/createGroup");
            results.addObject("domainList", userCatalog.fetchDomains());
            results.addObject("groupList",
                userCatalog.listGroups(null, 0, Integer.MAX_VALUE).getResults());
            
        }else{
            // addGroup returns the id used to build the redirect to the new group's detail page.
            String id = userCatalog.addGroup(group);
            results.setViewName("redirect:/usersManager/showGroup/" + id);
            results.addObject("status", "container.platform.usersManager.formValidation.ok");
        }
        return results;
    }

    @RequestMapping(value = "/removeGroup/{groupId}")
    public ModelAndView removeGroup(@PathVariable String groupId, @RequestParam(defaultValue = "true") Boolean cascade) {
        GroupName groupName = userCatalog.loadGroup(groupId).getGroupName();
        userCatalog.deleteGroup(groupName, cascade);

        return new ModelAndView("redirect:/usersManager/listGroups");
    }

    @RequestMapping(value = "/editGroup/{groupId}")
    public ModelAndView editGroup(@PathVariable String groupId, @ModelAttribute Group group, BindingResult bindingResult) {

        ModelAndView results = new ModelAndView();

        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "groupName.name", "container.platform.usersManager.formValidation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "groupName.domain", "container.platform.usersManager.formValidation.empty");

        if(bindingResult.hasErrors()){
        results.setViewName("container.platform.usersManager.editGroup");
        results.addObject("status", "container.platform.usersManager.formValidation.failed");
        results.addObject("formTarget", "/usersManager/editGroup/"+groupId);
        // On failed checks the form is refilled from the stored group, not from the submitted
        // values.
        results.addObject("group", userCatalog.loadGroup(groupId));
        results.addObject("domainList", userCatalog.fetchDomains());
        results.addObject("groupList",
                userCatalog.listGroups(null, 0, Integer.MAX_VALUE).getResults());

        }else{
            userCatalog.updateGroup(group);

            results.setViewName("redirect:/usersManager/listGroups");
            results.addObject("status", "container.platform.usersManager.formValidation.ok");
        }



        return results;
    }

    /* Getters and Setters */
    public UserCatalog getUserCatalog() {
        return userCatalog;
    }

    /**
     * Only setter for userCatalog; it carries no injection annotation, so the catalog has to be
     * supplied from outside the class.
     */
    public void setUserCatalog(UserCatalog userCatalog) {
        this.userCatalog = userCatalog;
    }
}
