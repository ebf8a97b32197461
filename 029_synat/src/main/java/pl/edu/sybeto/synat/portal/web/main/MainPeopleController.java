/*
 * Builds the model for the people page, which shows two lists: portal users and resource authors.
 * Each list's ordering comes from its own resolved view setting, read from a separate request
 * parameter. The chosen option strings are put in the model alongside the lists. Both lists are
 * capped at MAX_RESULTS and served by the people list service.
 */
package pl.edu.sybeto.synat.portal.web.main;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.edu.sybeto.synat.portal.services.people.ListPeopleService;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * Controller for main people pages
 * 
 * 
 */
@Controller
public class MainPeopleController {

    protected Logger logger = LoggerFactory.getLogger(MainPeopleController.class);
    private static final String URL_PARAM_DISPLAY_OPTION_USER = "userOption";
    private static final String URL_PARAM_DISPLAY_OPTION_CONTRIBUTORS = "contributorsOption";
    private ViewSettingsService viewSettingService;
    private ListPeopleService peopleService;
    private static final int MAX_RESULTS = 4;

    @RequestMapping("/people")
    public String peopleHandle(Model model, HttpServletRequest request)
    {
        logger.debug("Main people View");

        // Users pass "mostPublications" as the third argument to the settings service, and authors
        // pass "mostArticles".
        String userOption = viewSettingService.resolveSetting("usersList", request.getParameter(URL_PARAM_DISPLAY_OPTION_USER), "mostPublications");
        model.addAttribute("userOption", userOption);

        String authorsOption = viewSettingService.resolveSetting("authorsList", request.getParameter(URL_PARAM_DISPLAY_OPTION_CONTRIBUTORS), "mostArticles");
        // The author option is stored under the request parameter's name, "contributorsOption",
        // while its setting key is "authorsList".
        model.addAttribute("contributorsOption", authorsOption);

        model.addAttribute("searchConf", SearchType.PERSON);

        // Three user options are matched. Any other value, including null, shows the most observed
        // users.
        if (StringUtils.equals(userOption, "mostRecentUsers")) {
            model.addAttribute("peopleUsersList", peopleService.getRecentUsers(MAX_RESULTS));
        } else if (StringUtils.equals(userOption, "mostCollections")) {
            model.addAttribute("peopleUsersList", peopleService.getMostUsersWithMostCollections(MAX_RESULTS));
        } else if (StringUtils.equals(userOption, "mostPublications")) {
            model.addAttribute("peopleUsersList", peopleService.getMostUsersWithMostPublications(MAX_RESULTS));
        } else {
            model.addAttribute("peopleUsersList", peopleService.getMostObservedUsers(MAX_RESULTS));
        }

        // Only "mostArticles" selects the most creative authors; every other value shows the most
        // observed authors.
        if (StringUtils.equals(authorsOption, "mostArticles")) {
            model.addAttribute("peopleAuthorsList", peopleService.getMostCreativeAuthors(MAX_RESULTS));
        } else {
            model.addAttribute("peopleAuthorsList", peopleService.getMostObservedAuthors(MAX_RESULTS));
        }

        return "/people";
    }

    @Required
    public void setViewSettingService(ViewSettingsService viewSettingService)
    {
        this.viewSettingService = viewSettingService;
    }

    @Required
    public void setPeopleService(ListPeopleService peopleService)
    {
        this.peopleService = peopleService;
    }

}
