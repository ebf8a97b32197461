/*
 * Fills the model for the discussion groups page and its discipline listing. The main handler
 * resolves two independent view settings, one for groups and one for threads, each from its own
 * request parameter. It branches on each result to choose which listing the discussion service
 * returns. The user's own recent groups and threads, and the discipline data, are added regardless
 * of the options. Every list is capped at MAX_RESULTS, and the three services must be injected
 * through the required setters before use.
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

import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.portal.services.discussion.ListDiscussionService;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * Controller for main discussions page
 * 
 * 
 */
@Controller
public class MainDiscussionsController {

    protected Logger logger = LoggerFactory.getLogger(MainDiscussionsController.class);

    /**
     * Request parameter names read in discussionGroups; the model keys set near the end of that
     * method use the same strings.
     */
    private static final String URL_PARAM_DISPLAY_GROUP_OPTION = "groupOption";
    private static final String URL_PARAM_DISPLAY_DISCUSSION_OPTION = "discussionOption";
    private DisciplineService disciplineService;
    private ViewSettingsService viewSettingService;
    private ListDiscussionService discussionService;
    private static final int MAX_RESULTS = 4;

    @RequestMapping("/groups")
    public String discussionGroups(Model model, HttpServletRequest request)
    {

        // Both calls pass "lastAdded" as the third argument, and the resolved strings drive the
        // two branches below.
        String groupOption = viewSettingService.resolveSetting("groupsList", request.getParameter(URL_PARAM_DISPLAY_GROUP_OPTION), "lastAdded");
        String discussionOption = viewSettingService.resolveSetting("discussionsList", request.getParameter(URL_PARAM_DISPLAY_DISCUSSION_OPTION), "lastAdded");

        // "lastAdded", "mostObserved" and "random" map to their own group lists. Any other string,
        // including null, yields the last seen groups.
        if (StringUtils.equals(groupOption, "lastAdded")) {
            model.addAttribute("groups", discussionService.getLastAddedGroups(MAX_RESULTS));
        } else if (StringUtils.equals(groupOption, "mostObserved")) {
            model.addAttribute("groups", discussionService.getMostObservedGroups(MAX_RESULTS));
        } else if (StringUtils.equals(groupOption, "random")) {
            model.addAttribute("groups", discussionService.getRandomGroups(MAX_RESULTS));
        } else {
            model.addAttribute("groups", discussionService.getLastSeenGroups(MAX_RESULTS));
        }

        // Threads have no "mostObserved" branch. Only "lastAdded" and "random" are matched, so any
        // other value, including "mostObserved" or null, gives the last seen discussions.
        if (StringUtils.equals(discussionOption, "lastAdded")) {
            model.addAttribute("threads", discussionService.getLastAddedDiscussions(MAX_RESULTS));
        } else if (StringUtils.equals(discussionOption, "random")) {
            model.addAttribute("threads", discussionService.getRandomDiscussions(MAX_RESULTS));
        } else {
            model.addAttribute("threads", discussionService.getLastSeenDiscussions(MAX_RESULTS));
        }

        // The resolved options, not the raw parameters, are echoed to the view.
        model.addAttribute("groupOption", groupOption);
        model.addAttribute("discussionOption", discussionOption);

        // The current user's own groups and threads are added on every request, whatever options
        // were chosen.
        model.addAttribute("myGroups", discussionService.getLastAddedUserGroups(MAX_RESULTS));
        model.addAttribute("myThreads", discussionService.getLastAddedUserDiscussions(MAX_RESULTS));

        model.addAttribute("searchConf", SearchType.GROUP);
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());

        return "/discussionGroups";
    }

    /**
     * Same search configuration and discipline data as the main page, but with no group or thread
     * lists.
     */
    @RequestMapping("/groups/disciplines")
    public String discussionGroupsDisciplines(Model model)
    {
        logger.debug("Discussion groups Disciplines View");

        model.addAttribute("searchConf", SearchType.GROUP);
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());

        return "/discussionGroups/disciplines";
    }

    @Required
    public void setDisciplineService(DisciplineService disciplineService)
    {
        this.disciplineService = disciplineService;
    }

    @Required
    public void setViewSettingService(ViewSettingsService viewSettingService)
    {
        this.viewSettingService = viewSettingService;
    }

    @Required
    public void setDiscussionService(ListDiscussionService discussionService)
    {
        this.discussionService = discussionService;
    }

}
