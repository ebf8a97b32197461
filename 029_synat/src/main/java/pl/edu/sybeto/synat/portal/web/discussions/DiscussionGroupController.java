/*
 * Serves the discussion group pages and form posts: viewing a group through its tabs, creating a
 * group, starting a thread, joining, asking to join, accepting or rejecting join requests, and
 * leaving. Each tab handler fetches the group from DiscussionService with only the extra data that
 * tab needs. It converts the group to a DiscussionGroupForm for the request locale, looks up the
 * current user's role in the group, and fills the model with shared header attributes plus flags
 * derived from visibility and role. Post handlers validate with validators held in fields, call
 * the service with the current user's id as executor, then publish a localized notification and
 * redirect. Join-request decisions also mail the requester. afterPropertiesSet asserts that every
 * service given through the plain setters is present; the message source comes through
 * MessageSourceAware.
 */
package pl.edu.sybeto.synat.portal.web.discussions;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.discussion.DiscussionService;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.GroupWithNameAlreadyExistsException;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfoType;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupUserRole;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupVisibility;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadSortField;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.SystemMessageHandlerInterlocutor;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.discussions.forms.DiscussionGroupForm;
import pl.edu.sybeto.synat.portal.web.discussions.forms.JoinGroupForm;
import pl.edu.sybeto.synat.portal.web.discussions.validators.JoinGroupFormValidator;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * Controller for discussion group pages.
 */
@Controller
public class DiscussionGroupController implements InitializingBean, MessageSourceAware {

    protected Logger log = LoggerFactory.getLogger(getClass());
  
    private DiscussionService discussionService;
    private DisciplineService disciplineService;
    private ThumbnailService thumbnailService;
    private UserBusinessService userBusinessService;

    /**
     * These validators are created here rather than injected, so one instance of each serves every
     * request handled by this controller.
     */
    private DiscussionGroupDataValidator discussionGroupValidator = new DiscussionGroupDataValidator();
    private JoinGroupFormValidator joinGroupValidator = new JoinGroupFormValidator();
    private DiscussionNewThreadFormValidator newThreadValidator = new DiscussionNewThreadFormValidator();

    private DiscussionGroupConverter discussionGroupConverter;
    private ViewSettingsService viewSettingsService;
    private NotificationService notificationService;
    private MailMessageService mailMessageService;
    private MessageSource messageSource;
    /**
     * The summary tab loads only this many members and threads, starting at offset 0.
     */
    private static final int SUMMARY_MEMBERS_COUNT = 3;
    private static final int SUMMARY_THREADS_COUNT = 3;
    /**
     * Passed unchanged to the new-group view as addModeratorUsersCount, both on the first render
     * and when the form is shown again with errors.
     */
    private static final int ADD_MODERATOR_USERS_COUNT = 20;
    /**
     * Fallbacks used by parseSortDirection and parseSortField when the request parameter is
     * missing or unrecognised, giving newest last post first.
     */
    private static final SortOrder.Direction DEFAULT_SORT_DIRECTION = SortOrder.Direction.DESCENDING;
    private static final DiscussionThreadSortField DEFAULT_SORT_FIELD = DiscussionThreadSortField.LAST_POST_DATE;
    
    
    /*********************************** Initialization logic ***********************************/

    @Override
    public void afterPropertiesSet() throws Exception {
        // Any missing collaborator makes Assert throw IllegalArgumentException, so the controller
        // fails at startup instead of on the first request that needs it.
        Assert.notNull(discussionService, "discussionService required");
        Assert.notNull(disciplineService, "disciplineService required");
        Assert.notNull(thumbnailService, "thumbnailService required");
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(discussionGroupConverter, "discussionGroupConverter required");
        Assert.notNull(viewSettingsService, "viewSettingService required");
        Assert.notNull(notificationService, "notificationService required");
        Assert.notNull(mailMessageService, "mailMessageService required");
        
    }

    
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Lets data binding turn request parameters into DiscussionGroupVisibility values, for
        // example when the new-group POST binds a DiscussionGroup.
        binder.registerCustomEditor(DiscussionGroupVisibility.class, new DiscussionGroupVisibilityEditor());
    }

    
    /*********************************** Controller actions ***********************************/

    @RequestMapping(value = "/group/{id:.+}", method = RequestMethod.GET)
    public String discussionGroup(@PathVariable String id, Model model, Locale locale) {
        // The bare group URL renders exactly the summary tab, including its view name and model.
        return discussionGroupSummary(id, model, locale);
    }

    /**
     * The {id:.+} pattern, used by every group mapping here, lets the id contain dots, which
     * Spring's suffix matching would otherwise cut off as a file extension.
     */
    @RequestMapping(value = "/group/{id:.+}/tab/summary", method = RequestMethod.GET)
    public String discussionGroupSummary(@PathVariable String id, Model model, Locale locale) {
        // One service call returns detailed info, the first SUMMARY_MEMBERS_COUNT members and the
        // first SUMMARY_THREADS_COUNT threads sorted by last post date, newest first. The user id
        // is null for a visitor without a profile.
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId(), 
                new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.DETAILED_INFO), 
                new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.MEMBERS, 0, SUMMARY_MEMBERS_COUNT), 
                new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.THREADS, 0, SUMMARY_THREADS_COUNT, 
                        DiscussionThreadSortField.LAST_POST_DATE, SortOrder.Direction.DESCENDING));

        DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
        // The role is fetched apart from the group data and drives only the tab and button flags
        // set below.
        DiscussionGroupUserRole groupRole = discussionService.getGroupUserRole(id, retrieveCurrentUserId());

        model.addAttribute("mainTitle", groupForm.getName());
        model.addAttribute("groupId", id);
        model.addAttribute("tabType", "summary");
        model.addAttribute("group", groupForm);
        model.addAttribute("thumbnail", groupForm.getGroupIcon());

        // The full lists of fields of science and disciplines in the request locale are handed to
        // the view along with the group.
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience(locale));
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines(locale));

        // The two helpers write different model keys, so their order does not matter. Only the
        // summary and threads tabs add the security flags.
        fillModelWithRenderingOptionalTabsInfo(model, groupForm, groupRole);
        fillModelWithSecurityInfo(model, groupForm, groupRole);

        return "/discussion/group/summary";
    }

    @RequestMapping(value = "/group/{id:.+}/tab/members", method = RequestMethod.GET)
    public String discussionGroupMembers(@PathVariable String id, Model model, Locale locale, HttpServletRequest request) {
        // Pages are 1-based and default to page 1 with 10 items per page. getIntParameter with a
        // default never throws, so a non-numeric value also falls back to the default.
        int page = ServletRequestUtils.getIntParameter(request, "resultPage", 1);
        int count = ServletRequestUtils.getIntParameter(request, "resultItemPerPage", 10);
        // Converts the page to a zero-based offset for the service: page 3 with 10 per page gives
        // first = 20.
        int first = (page - 1) * count;
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId(), 
                new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.MEMBERS, first, count));

        DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
        DiscussionGroupUserRole groupRole = discussionService.getGroupUserRole(id, retrieveCurrentUserId());

        model.addAttribute("mainTitle", groupForm.getName());
        model.addAttribute("groupId", id);
        model.addAttribute("tabType", "members");
        model.addAttribute("group", groupForm);
        model.addAttribute("thumbnail", groupForm.getGroupIcon());

        // The member total comes from the raw group data, while the threads tab reads its total
        // from the converted form.
        model.addAttribute("resultsDetailedCount", groupData.getMembersCount());
        model.addAttribute("resultPage", page);
        // Float division then ceil gives the page count as a double: 23 members at 10 per page
        // gives 2.3, which rounds up to 3.0.
        model.addAttribute("pagesCount", Math.ceil((float) groupData.getMembersCount() / count));
        // resultFirst is one-based and resultLast is capped by the total: for page 3 of 23 members
        // at 10 per page they are 21 and min(30, 23) = 23.
        model.addAttribute("resultFirst", first + 1);
        model.addAttribute("resultLast", Math.min(first + count, groupData.getMembersCount()));
        model.addAttribute("resultItemPerPage", count);

        fillModelWithRenderingOptionalTabsInfo(model, groupForm, groupRole);

        return "/discussion/group/members";
    }

    @RequestMapping(value = "/group/{id:.+}/tab/threads", method = RequestMethod.GET)
    public String discussionGroupThreads(@PathVariable String id, Model model, Locale locale, HttpServletRequest request) {
        int page = ServletRequestUtils.getIntParameter(request, "resultPage", 1);
        int count = ServletRequestUtils.getIntParameter(request, "resultItemPerPage", 10);
        // Both parsers fall back to the defaults, so a request with no sort parameters lists
        // threads by last post date, newest first.
        DiscussionThreadSortField sortField = parseSortField(request.getParameter("resultOrder"));
        SortOrder.Direction sortDirection = parseSortDirection(request.getParameter("resultDirection"));
        int first = (page - 1) * count;

        // Only the requested page of threads is loaded, already sorted by the service with the
        // chosen field and direction.
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId(), 
                new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.THREADS, first, count, sortField, sortDirection));

        DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
        DiscussionGroupUserRole groupRole = discussionService.getGroupUserRole(id, retrieveCurrentUserId());

        model.addAttribute("mainTitle", groupForm.getName());
        model.addAttribute("groupId", id);
        model.addAttribute("tabType", "threads");
        model.addAttribute("group", groupForm);
        model.addAttribute("thumbnail", groupForm.getGroupIcon());

        model.addAttribute("resultsDetailedCount", groupForm.getThreadsTotalCount());
        model.addAttribute("resultPage", page);
        model.addAttribute("pagesCount", Math.ceil((float) groupForm.getThreadsTotalCount() / count));
        model.addAttribute("resultFirst", first + 1);
        model.addAttribute("resultLast", Math.min(first + count, groupForm.getThreadsTotalCount()));
        model.addAttribute("resultItemPerPage", count);
        // The direction and order are echoed back using the same tokens the parse methods accept,
        // so links built from them by the view parse back to the same sort.
        model.addAttribute("resultDirection", sortDirection == SortOrder.Direction.ASCENDING ? "asc" : "desc");
        // parseSortField only yields LAST_POST_DATE or SUBJECT, so the else branch here always
        // stands for SUBJECT.
        if (sortField == DiscussionThreadSortField.LAST_POST_DATE) {
            model.addAttribute("resultOrder", "sortLastPostDate");
        } else {
            model.addAttribute("resultOrder", "sortSubject");
        }

        fillModelWithRenderingOptionalTabsInfo(model, groupForm, groupRole);
        fillModelWithSecurityInfo(model, groupForm, groupRole);

        return "/discussion/group/threads";
    }

    @RequestMapping(value = "/group/{id:.+}/tab/joinRequests", method = RequestMethod.GET)
    public String discussionGroupJoinRequests(@PathVariable String id, Model model, Locale locale) {
        // Loads a fixed window of the first 10 membership requests; this tab reads no paging
        // parameters.
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId(), 
                new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.MEMBERSHIP_REQUESTS, 0, 10));

        DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
        DiscussionGroupUserRole groupRole = discussionService.getGroupUserRole(id, retrieveCurrentUserId());

        model.addAttribute("mainTitle", groupForm.getName());
        model.addAttribute("groupId", id);
        model.addAttribute("tabType", "joinRequests");
        model.addAttribute("group", groupForm);
        model.addAttribute("thumbnail", groupForm.getGroupIcon());

        fillModelWithRenderingOptionalTabsInfo(model, groupForm, groupRole);

        return "/discussion/group/joinRequests";
    }

    @RequestMapping(value = "/group/{id:.+}/tab/similars", method = RequestMethod.GET)
    public String discussionGroupSimilars(@PathVariable String id, Model model, Locale locale) {
        // The similars and collections tabs ask for no additional info, so the group comes back
        // with only its basic data for the page header.
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId());

        DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
        DiscussionGroupUserRole groupRole = discussionService.getGroupUserRole(id, retrieveCurrentUserId());

        model.addAttribute("mainTitle", groupForm.getName());
        model.addAttribute("groupId", id);
        model.addAttribute("tabType", "similars");
        model.addAttribute("group", groupForm);
        model.addAttribute("thumbnail", groupForm.getGroupIcon());

        fillModelWithRenderingOptionalTabsInfo(model, groupForm, groupRole);

        return "/discussion/group/similars";
    }

    @RequestMapping(value = "/group/{id:.+}/tab/collections", method = RequestMethod.GET)
    public String discussionGroupCollections(@PathVariable String id, Model model, Locale locale) {
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId());

        DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
        DiscussionGroupUserRole groupRole = discussionService.getGroupUserRole(id, retrieveCurrentUserId());

        model.addAttribute("mainTitle", groupForm.getName());
        model.addAttribute("groupId", id);
        model.addAttribute("tabType", "collections");
        model.addAttribute("group", groupForm);
        model.addAttribute("thumbnail", groupForm.getGroupIcon());

        fillModelWithRenderingOptionalTabsInfo(model, groupForm, groupRole);

        return "/discussion/group/collections";
    }

    @RequestMapping(value = "/new-group", method = RequestMethod.GET)
    public String newDiscussionGroupGet(Model model, HttpServletRequest request, Locale locale) {
        // Pre-fills the form with the current user as both the only member and the only moderator,
        // marked LOGGED_USER.
        DiscussionGroup discussionGroup = new DiscussionGroup();
        PersonData creatorPerson = new PersonData();
        UserProfile up = userBusinessService.getCurrentUserProfile();
        creatorPerson.setId(up.getId());
        creatorPerson.setPortalRole(PersonPortalRole.LOGGED_USER);
        creatorPerson.setName(up.getName().getValue());
        creatorPerson.setSurname(up.getSurname().getValue());

        discussionGroup.getMembers().add(creatorPerson);
        discussionGroup.getModerators().add(creatorPerson);
        
        model.addAttribute("discussionGroup", discussionGroup);
        model.addAttribute("addModeratorUsersCount", ADD_MODERATOR_USERS_COUNT);
        
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience(locale));
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines(locale));

        return "/discussion/group/new";
    }

    @RequestMapping(value = "/new-group", method = RequestMethod.POST)
    public String newDiscussionGroupPost(
            @ModelAttribute DiscussionGroup discussionGroup, BindingResult result, Model model, Locale locale) {
        // Stays null unless addGroup succeeds. It is only read on the redirect path, which is
        // reached only when there are no errors.
        String id = null;
        
        // Entries with a blank id are dropped before validation, so the validator and the later id
        // comparisons only see rows that name a user.
        removeEmptyPersonsFromList(discussionGroup.getMembers());
        removeEmptyPersonsFromList(discussionGroup.getModerators());
        String executorId = retrieveCurrentUserId();

        discussionGroupValidator.validate(discussionGroup,result);

        if (!result.hasErrors()) {
            // Runs only on valid input. A person listed as moderator is dropped from members, and
            // the executor, who is passed to addGroup on its own, is dropped from both lists.
            removeModeratorsFromMembers(discussionGroup);
            removeCreatorFromList(discussionGroup.getMembers(), executorId);
            removeCreatorFromList(discussionGroup.getModerators(), executorId);
            try {
                id = discussionService.addGroup(discussionGroup, executorId);
                notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.discussion.group.new.success");
            } catch (GroupWithNameAlreadyExistsException e) {
                // A duplicate name becomes a field error on name, so the hasErrors check below
                // shows the form again instead of redirecting.
                result.rejectValue("name", "msg.discussion.group.alreadyExists");
            }
        }
        // Reached both on validation errors and on a duplicate name. Names and roles are reloaded
        // from user profiles for the ids still in the lists before the form is shown again.
        if (result.hasErrors()) {
            fillPersonsData(discussionGroup.getMembers(), executorId);
            fillPersonsData(discussionGroup.getModerators(), executorId);
            model.addAttribute("discussionGroup", discussionGroup);
            model.addAttribute("addModeratorUsersCount", ADD_MODERATOR_USERS_COUNT);
            model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience(locale));
            model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines(locale));
            return "/discussion/group/new";
        }

        return "redirect:/group/" + id;
    }

    @RequestMapping(value = "/group/{id:.+}/new-thread", method = RequestMethod.GET)
    public String newThreadGet(@PathVariable String id, Model model, Locale locale) {
        // The form carries the converted group so the view can show which group the thread is
        // being added to.
        DiscussionNewThreadForm newThread = new DiscussionNewThreadForm();
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId());

        DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
        newThread.setGroup(groupForm);

        model.addAttribute("newThread", newThread);
        model.addAttribute("groupId", id);

        return "/discussion/group/newThread";
    }

    @RequestMapping(value = "/group/{id:.+}/new-thread", method = RequestMethod.POST)
    public String newThreadPost(@PathVariable String id, @ModelAttribute("newThread") DiscussionNewThreadForm newThread,
            BindingResult result, Model model, Locale locale, HttpServletResponse response, 
            @RequestHeader(required = false, value = "X-Requested-With") String requestedWith) throws IOException {
        // On errors the form is rendered again with status 412, so a script caller can tell the
        // submission failed while still getting the form HTML.
        newThreadValidator.validate(newThread, result);

        if (result.hasErrors()) {
            DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId());
            
            DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
            newThread.setGroup(groupForm);

            model.addAttribute("newThread", newThread);
            model.addAttribute("groupId", id);

            response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
            return "/discussion/group/newThread";
        }
        
        
        // Only name, description and keywords are copied onto the new thread; the first post is
        // passed to addThread as a separate argument.
        DiscussionThread threadData = new DiscussionThread();
        threadData.setName(newThread.getName());
        threadData.setDescription(newThread.getDescription());
        threadData.setKeywords(newThread.getKeywords());

        String threadId = discussionService.addThread(threadData, id, retrieveCurrentUserId(), newThread.getFirstPost());

        // An XMLHttpRequest caller gets JSON naming the target instead of an HTTP redirect: thread
        // id t1 gives {"redirect":"/discussion/t1"}. Returning null tells Spring that the response
        // has already been written.
        if (StringUtils.equals(requestedWith, "XMLHttpRequest")) {
            response.setContentType("application/json");
            response.getWriter().write("{\"redirect\":\"/discussion/" + threadId + "\"}");
            return null;
        }

        return "redirect:/discussion/" + threadId;
    }

    @RequestMapping(value = "/group/{id:.+}/join-group", method = RequestMethod.POST)
    public String joinGroupHandler(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        // Joins immediately with no form or validation. The current user is the member being
        // added.
        discussionService.addMember(id, retrieveCurrentUserId());
        return "redirect:/group/" + id;
    }
    
    @RequestMapping(value = "/group/{id:.+}/request-join-group", method = RequestMethod.GET)
    public String joinGroupGet(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        // The join form carries the converted group so the view can show the group being asked to
        // join.
        JoinGroupForm joinGroupForm = new JoinGroupForm();
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId());
        
        DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
        joinGroupForm.setGroup(groupForm);
        
        model.addAttribute("joinGroupForm", joinGroupForm);
        return "/discussion/group/joinGroup";
    }
    
    @RequestMapping(value = "/group/{id:.+}/request-join-group", method = RequestMethod.POST)
    public String joinGroupPost(@PathVariable("id") String id,@ModelAttribute JoinGroupForm joinGroupForm, BindingResult result, Model model, HttpServletRequest request, Locale locale, HttpServletResponse response, 
            @RequestHeader(required = false, value = "X-Requested-With") String requestedWith) throws IOException {
        // Follows the same pattern as new-thread: a 412 status and the form on errors, and JSON or
        // a redirect on success.
        joinGroupValidator.validate(joinGroupForm, result);
        if (result.hasErrors()){
            DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId());
            DiscussionGroupForm groupForm = discussionGroupConverter.convertToDiscussionGroupForm(groupData, locale);
            joinGroupForm.setGroup(groupForm);
            model.addAttribute("joinGroupForm", joinGroupForm);
            response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
            return "/discussion/group/joinGroup";
        }
        
        // The requester's message from the form is stored with the membership request.
        discussionService.requestMembership(id, retrieveCurrentUserId(), joinGroupForm.getMessage());
        if (StringUtils.equals(requestedWith, "XMLHttpRequest")) {
            response.setContentType("application/json");
            response.getWriter().write("{\"redirect\":\"/group/" + id + "\"}");
            return null;
        }
        return "redirect:/group/" + id;
    }
    
    @RequestMapping(value = "/group/{id:.+}/accept-join-request", method = RequestMethod.POST)
    public String acceptJoinRequest(@PathVariable String id, @RequestParam String userId) {
        // The requester's profile supplies the full name for the notification and the locale for
        // the mail. The executor's profile supplies the acting moderator's id.
        UserProfile userProfile = userBusinessService.getUserProfileById(userId);
        UserProfile executorProfile =  userBusinessService.getCurrentUserProfile();;
        
        // Membership is accepted first, then the group is read to get the name and description
        // used in the notification and the mail.
        discussionService.acceptMembership(id, userId, executorProfile.getId());
        DiscussionGroup group = discussionService.getGroup(id, executorProfile.getId());
        
        notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.discussion.group.joinRequest.accept.success", UserProfileUtils.createFullName(userProfile), group.getName());
        
        InternalUserInterlocutor receiver = new InternalUserInterlocutor(userId, UserProfileUtils.createFullName(userProfile));
        List<Interlocutor> receivers = new LinkedList<Interlocutor>();
        receivers.add(receiver);
        // The sender is a system interlocutor identified by a message key rather than by a user.
        Interlocutor sender = new SystemMessageHandlerInterlocutor("msg.discussion.group.mail.sender.moderator");
        // Subject and body are localized in the requester's own locale, not the moderator's. The
        // accept text gets the group name and description as its two arguments.
        String subject = messageSource.getMessage("msg.discussion.group.joinRequest.accept.mail.subject",  new Object[] {}, UserProfileUtils.getUserLocale(userProfile));
        String message = messageSource.getMessage("msg.discussion.group.joinRequest.accept.mail.text",  new Object[] {group.getName(), group.getDescription()}, UserProfileUtils.getUserLocale(userProfile));
        
        // The mail goes to the requester alone, with no flags set.
        mailMessageService.sendMailMessage(subject, message, sender, receivers, new MailMessageFlag[0]);
        // Sends the moderator back to the join requests tab, which reloads the remaining requests.
        return "redirect:/group/" + id + "/tab/joinRequests";
    }
    
    @RequestMapping(value = "/group/{id:.+}/reject-join-request", method = RequestMethod.POST)
    public String declineJoinRequest(@PathVariable String id, @RequestParam String userId) {
        UserProfile userProfile = userBusinessService.getUserProfileById(userId);
        UserProfile executorProfile =  userBusinessService.getCurrentUserProfile();;
        
        // Mirrors acceptJoinRequest. The reject text also receives the executor's full name as a
        // third argument.
        discussionService.declineMembership(id, userId, executorProfile.getId());
        DiscussionGroup group = discussionService.getGroup(id, retrieveCurrentUserId());
        notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.discussion.group.joinRequest.reject.success", UserProfileUtils.createFullName(userProfile), group.getName());
        
        InternalUserInterlocutor receiver = new InternalUserInterlocutor(userId, UserProfileUtils.createFullName(userProfile));
        List<Interlocutor> receivers = new LinkedList<Interlocutor>();
        receivers.add(receiver);
        Interlocutor sender = new SystemMessageHandlerInterlocutor("msg.discussion.group.mail.sender.moderator");
        String subject = messageSource.getMessage("msg.discussion.group.joinRequest.reject.mail.subject",  new Object[] {}, UserProfileUtils.getUserLocale(userProfile));
        String message = messageSource.getMessage("msg.discussion.group.joinRequest.reject.mail.text",  new Object[] {group.getName(), group.getDescription(), UserProfileUtils.createFullName(executorProfile)}, UserProfileUtils.getUserLocale(userProfile));
        
        mailMessageService.sendMailMessage(subject, message, sender, receivers, new MailMessageFlag[0]);
        
        return "redirect:/group/" + id + "/tab/joinRequests";
    }
    
    @RequestMapping(value = "/group/{id:.+}/leave-group", method = RequestMethod.POST)
    public String leaveGroupHandler(@PathVariable String id) {
        // The group is read before the removal, so its name is at hand for the notification.
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId());
        // The current user is both the member removed and the executor of the removal.
        discussionService.removeMember(id, retrieveCurrentUserId(), retrieveCurrentUserId());
        notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.discussion.group.leaveGroup.success", groupData.getName());
        return "redirect:/group/" + id;
    }
    
    
    /*********************************** Private methods ***********************************/

    private String retrieveCurrentUserId() {
        // Gives null when there is no current profile, and that null is passed on as the user id
        // in service calls.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        return userProfile == null ? null : userProfile.getId();
    }
    
    private void fillModelWithRenderingOptionalTabsInfo(Model model, DiscussionGroupForm groupForm, DiscussionGroupUserRole groupRole) {
        // The join requests tab is shown only for a PRIVATE group seen by a moderator or higher.
        // The threads tab is shown for a PUBLIC group or to anyone who is at least a member.
        model.addAttribute("renderJoinRequestsTab", 
                groupForm.getVisibility() == DiscussionGroupVisibility.PRIVATE && groupRole.isAtLeastModerator());
        model.addAttribute("renderThreadsTab", 
                groupForm.getVisibility() == DiscussionGroupVisibility.PUBLIC || groupRole.isAtLeastMember());
        
        // The request count needs an extra service call, so it is made only under the same
        // condition that shows the join requests tab.
        if (groupForm.getVisibility() == DiscussionGroupVisibility.PRIVATE && groupRole.isAtLeastModerator()) {
            model.addAttribute("joinRequestsCount", 
                    discussionService.countMembershipRequests(groupForm.getId(), retrieveCurrentUserId()));
        }
    }
    
    private void fillModelWithSecurityInfo(Model model, DiscussionGroupForm groupForm, DiscussionGroupUserRole groupRole) {
        // canSendJoinRequest depends on visibility alone and canJoinGroup only holds for a
        // NOT_MEMBER on a PUBLIC group. canLeaveGroup holds for any member except an
        // ADMINISTRATOR.
        model.addAttribute("canAddDiscussion", groupRole.isAtLeastMember());
        model.addAttribute("canSendJoinRequest", groupForm.getVisibility() == DiscussionGroupVisibility.PRIVATE_NO_ACCESS);
        model.addAttribute("canJoinGroup", groupRole == DiscussionGroupUserRole.NOT_MEMBER && groupForm.getVisibility() == DiscussionGroupVisibility.PUBLIC);
        model.addAttribute("isMember", groupRole.isAtLeastMember());
        model.addAttribute("canLeaveGroup", groupRole.isAtLeastMember() && groupRole != DiscussionGroupUserRole.ADMINISTRATOR);
        model.addAttribute("isWaitingForJoinRequstDispatch", groupRole == DiscussionGroupUserRole.MEMBERSHIP_REQUESTED);
    }

    private SortOrder.Direction parseSortDirection(String sortDirectionString) {
        // Only the exact lowercase tokens asc and desc are accepted; anything else, including
        // null, yields DEFAULT_SORT_DIRECTION.
        if ("asc".equals(sortDirectionString)) {
            return SortOrder.Direction.ASCENDING;
        } else if ("desc".equals(sortDirectionString)) {
            return SortOrder.Direction.DESCENDING;
        } else {
            return DEFAULT_SORT_DIRECTION;
        }
    }

    private DiscussionThreadSortField parseSortField(String sortFieldString) {
        // Only the exact tokens sortSubject and sortLastPostDate are accepted; anything else,
        // including null, yields DEFAULT_SORT_FIELD.
        if ("sortSubject".equals(sortFieldString)) {
            return DiscussionThreadSortField.SUBJECT;
        } else if ("sortLastPostDate".equals(sortFieldString)) {
            return DiscussionThreadSortField.LAST_POST_DATE;
        } else {
            return DEFAULT_SORT_FIELD;
        }
    }
    
    private void removeEmptyPersonsFromList(List<PersonData> persons) {
        // Removing through the ListIterator deletes entries during the walk without a
        // ConcurrentModificationException. isBlank treats null, empty and whitespace-only ids
        // alike.
        ListIterator<PersonData> personIterator = persons.listIterator();
        while (personIterator.hasNext()) {
            if (StringUtils.isBlank(personIterator.next().getId())) {
                personIterator.remove();
            }
        }
    }
    
    /**
     * For each moderator, only the first member with the same id is removed, because of the break.
     * It relies on blank ids having been removed already, since memberId.equals needs a non-null
     * member id.
     */
    private void removeModeratorsFromMembers(DiscussionGroup group) {
        for (PersonData moderator : group.getModerators()) {
            String moderatorId = moderator.getId();
            ListIterator<PersonData> membersIterator = group.getMembers().listIterator();
            while (membersIterator.hasNext()) {
                String memberId = membersIterator.next().getId();
                if (memberId.equals(moderatorId)) {
                    membersIterator.remove();
                    break;
                }
            }
        }
    }
    
    /**
     * Removes every entry whose id matches. StringUtils.equals is null-safe, so a null creatorId
     * can only match null ids, which are dropped earlier.
     */
    private void removeCreatorFromList(List<PersonData> persons, String creatorId) {
        ListIterator<PersonData> personIterator = persons.listIterator();
        while (personIterator.hasNext()) {
            if (StringUtils.equals(personIterator.next().getId(), creatorId)) {
                personIterator.remove();
            }
        }
    }
    
    /**
     * An id with no user profile gets empty name and surname and keeps its role. A found profile
     * gives the public name and surname, and the role is LOGGED_USER for the creator and PERSON
     * for everyone else.
     */
    private void fillPersonsData(List<PersonData> persons, String creatorId) {
        for (PersonData person : persons) {
            String id = person.getId();
            UserProfile userProfile = null;
            try {
                userProfile = userBusinessService.getUserProfileById(id);
            } catch (UserNotFoundException e) {
                person.setName("");
                person.setSurname("");
            }
            if (userProfile != null){
                person.setName(UserProfileUtils.getPublicValue(userProfile.getName()));
                person.setSurname(UserProfileUtils.getPublicSurnameValue(userProfile.getSurname()));
                // person.getId() is non-null here because blank ids were removed before
                // validation.
                person.setPortalRole(person.getId().equals(creatorId) ? PersonPortalRole.LOGGED_USER : PersonPortalRole.PERSON);
            }
        }
    }
    

    /*********************************** Setters ***********************************/

    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }
    
    public void setDiscussionService(DiscussionService discussionService) {
        this.discussionService = discussionService;
    }

    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setDiscussionGroupConverter(DiscussionGroupConverter discussionGroupConverter) {
        this.discussionGroupConverter = discussionGroupConverter;
    }

    public void setViewSettingsService(ViewSettingsService viewSettingsService) {
        this.viewSettingsService = viewSettingsService;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setMailMessageService(MailMessageService mailMessageService) {
        this.mailMessageService = mailMessageService;
    }

    @Override
    public void setMessageSource(MessageSource messageSource) {
        // Spring calls this through MessageSourceAware. The source is used only to localize the
        // join-request mail subject and text.
        this.messageSource = messageSource;
    }
    
}
