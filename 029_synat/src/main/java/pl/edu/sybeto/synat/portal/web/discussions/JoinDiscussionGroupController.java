/*
 * Handles a user's entry into a discussion group and the moderator's answer to a join request. A
 * user either joins directly through joinGroupHandler or fills in a message form, which is
 * validated and stored as a membership request. The group creator is then mailed about that
 * request. A moderator accepts or rejects a pending request. Rejecting can also lock the user out
 * of new requests for a number of days or without limit, chosen by the duration parameter. Each
 * action publishes a localized on-screen notification through NotificationService and, except
 * direct joining, mails the affected user through UserNotificationService before redirecting back
 * to the group.
 */
package pl.edu.sybeto.synat.portal.web.discussions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.model.user.notification.UserNotificationType;
import pl.edu.sybeto.synat.logic.services.discussion.DiscussionService;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.MemberAlreadyException;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.MembershipRequestAlreadyExistsException;
import pl.edu.sybeto.synat.logic.services.discussion.model.BanTimestamp;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfoType;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupVisibility;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.user.UserNotificationService;
import pl.edu.sybeto.synat.portal.web.discussions.forms.DiscussionGroupForm;
import pl.edu.sybeto.synat.portal.web.discussions.forms.JoinGroupForm;
import pl.edu.sybeto.synat.portal.web.discussions.validators.JoinGroupFormValidator;

@Controller
public class JoinDiscussionGroupController {
    
    protected Logger                                   log                   = LoggerFactory.getLogger(getClass());
    
    private DiscussionService                          discussionService;
    
    private UserBusinessService                        userBusinessService;
    
    /**
     * The validator is created in place rather than injected, so it cannot be swapped through
     * configuration.
     */
    private JoinGroupFormValidator                     joinGroupValidator    = new JoinGroupFormValidator();
    
    private Converter<DiscussionGroup, DiscussionGroupForm> discussionGroupConverter;
    
    private NotificationService                        notificationService;
    
    /**
     * Sends typed notifications to a user id, with a map of values for the message template.
     */
    private UserNotificationService                    mailNotification;
    
    
    /**
     * Applies only to requests handled by this controller. Any DiscussionGroupVisibility field
     * being bound is converted by DiscussionGroupVisibilityEditor.
     */
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        binder.registerCustomEditor(DiscussionGroupVisibility.class, new DiscussionGroupVisibilityEditor());
    }
    
    @RequestMapping(value = "/group/{id:.+}/join-group", method = RequestMethod.POST)
    public String joinGroupHandler(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        try {
            // If the user is already a member, the service throws. The user gets a warning and the
            // same redirect as on success, but no success message.
            discussionService.addMember(id, retrieveCurrentUserId());
        } catch (MemberAlreadyException e) {
            notificationService.publishLocalizedNotification(
                    NotificationLevel.WARN, "msg.discussion.group.join.alreadyMember");
            return "redirect:/group/" + id;
        }
        
        // The group is loaded only to put its name into the success message.
        DiscussionGroup group = discussionService.getGroup(id, retrieveCurrentUserId());
        
        notificationService.publishLocalizedNotification(
                NotificationLevel.INFO, "msg.discussion.group.join.success",
                group.getName());
        return "redirect:/group/" + id;
    }

    @RequestMapping(value = "/group/{id:.+}/request-join-group", method = RequestMethod.GET)
    public String joinGroupGet(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        // Prepares an empty join form that carries the group data the form page displays.
        JoinGroupForm joinGroupForm = new JoinGroupForm();
        DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId());
        DiscussionGroupForm groupForm = discussionGroupConverter.convert(groupData);
        joinGroupForm.setGroup(groupForm);
        model.addAttribute("joinGroupForm", joinGroupForm);
        return "/discussion/group/joinGroup";
    }
    
    @RequestMapping(value = "/group/{id:.+}/request-join-group", method = RequestMethod.POST)
    public String joinGroupPost(@PathVariable("id") String id, @ModelAttribute JoinGroupForm joinGroupForm, BindingResult result, Model model,
            HttpServletRequest request, Locale locale, HttpServletResponse response, @RequestHeader(required = false, value = "X-Requested-With") String requestedWith) throws IOException {
        
        // Validation errors are collected in the BindingResult that Spring bound the form into.
        joinGroupValidator.validate(joinGroupForm, result);
        if (result.hasErrors()) {
            
            // The group is reloaded and reattached because only the submitted form fields were
            // bound, so the re-rendered page still has its group data.
            DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId());
            DiscussionGroupForm groupForm = discussionGroupConverter.convert(groupData);
            joinGroupForm.setGroup(groupForm);
            model.addAttribute("joinGroupForm", joinGroupForm);
            // Status 412 marks the re-rendered form as a failure, so a script caller can tell it
            // apart from the JSON success reply.
            response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
            return "/discussion/group/joinGroup";
        } else {
            try {
                // The request is stored first. If it already exists, the service throws, and the
                // lookup and mail below are skipped.
                discussionService.requestMembership(id, retrieveCurrentUserId(), joinGroupForm.getMessage());
                // Loaded with DETAILED_INFO, and the mail goes to this group's creator.
                DiscussionGroup groupData = discussionService.getGroup(id, retrieveCurrentUserId(), 
                        new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.DETAILED_INFO));
                
                PersonData creator = groupData.getCreator();
                UserProfile userProfile = userBusinessService.getUserProfileById(retrieveCurrentUserId());
                
                // The template model holds three entries: the group, the requester's full name and
                // the message the requester typed.
                Map<String, Object> requestMailModel = new HashMap<String, Object>();
                requestMailModel.put("group", groupData);
                requestMailModel.put("userName", UserProfileUtils.createFullName(userProfile));
                requestMailModel.put("message", joinGroupForm.getMessage());
                
                mailNotification.notifyUser(creator.getId(), UserNotificationType.GROUP_JOIN_REQUEST, requestMailModel);
                
            } catch (MembershipRequestAlreadyExistsException e) {
                // A duplicate request only produces a warning. Execution then continues to the
                // same reply as a new request.
                notificationService.publishLocalizedNotification(
                        NotificationLevel.WARN, "msg.discussiongroup.requestJoin.fail.alreadyRequested");
            }
            // StringUtils.equals handles the header being absent (null) and then picks the plain
            // redirect.
            if(StringUtils.equals(requestedWith, "XMLHttpRequest")){
                response.setStatus(HttpServletResponse.SC_OK);
                response.setContentType("application/json");
                // Script callers receive a JSON object naming the group page to navigate to,
                // instead of an HTTP redirect.
                response.getWriter().write("{\"redirect\":\"/group/" + id + "\"}");
                // Returning null after writing to the response means no view is rendered.
                return null;
            } else {
                return "redirect:/group/" + id;
            }
        }        
    }
    
    @RequestMapping(value = "/group/{id:.+}/accept-join-request", method = RequestMethod.POST)
    public String acceptJoinRequest(@PathVariable String id, @RequestParam String userId, Locale locale) {
        // The target user's profile is needed only for the full name in the notification.
        UserProfile userProfile = userBusinessService.getUserProfileById(userId);
        UserProfile executorProfile = userBusinessService.getCurrentUserProfile(); 
        // The executor is the logged-in user, and its id is passed as the one performing the
        // acceptance.
        discussionService.acceptMembership(id, userId, executorProfile.getId());

        DiscussionGroup group = discussionService.getGroup(id, executorProfile.getId());
        
        notificationService.publishLocalizedNotification(
                NotificationLevel.INFO, "msg.discussion.group.joinRequest.accept.success", 
                UserProfileUtils.createFullName(userProfile), group.getName());
        
        Map<String, Object> acceptRequestMailModel = new HashMap<String, Object>();
        acceptRequestMailModel.put("group", group);
        
        // The accepted user is mailed with the group as the only model entry.
        mailNotification.notifyUser(userId, UserNotificationType.GROUP_JOIN_REQUEST_ACCEPT, acceptRequestMailModel);
        
        return "redirect:/group/" + id + "/tab/joinRequests";
    }
    
    @RequestMapping(value = "/group/{id:.+}/reject-join-request", method = RequestMethod.POST)
    public String declineJoinRequest(@PathVariable String id, @RequestParam String userId, @RequestParam(required = false) String duration, Locale locale) {
        UserProfile userProfile = userBusinessService.getUserProfileById(userId);
        UserProfile executorProfile = userBusinessService.getCurrentUserProfile();
        Locale userLocale = UserProfileUtils.getUserLocale(userProfile);
        
        // Stays null when no lock is applied. publishRejectJoinRequestNotification relies on this
        // null to choose the "noLock" message.
        BanTimestamp banTimestamp = null;
        
        // The lock is created before the request is declined, using the same moderator.
        if (isBanRequired(duration)) {
            banTimestamp = parseBanTimestamp(duration);
            // Blocks further membership requests from this user until the lock expires.
            discussionService.lockMembershipRequests(id, userId, banTimestamp, retrieveCurrentUserId());            
        }
        
        discussionService.declineMembership(id, userId, executorProfile.getId());

        DiscussionGroup group = discussionService.getGroup(id, retrieveCurrentUserId());
        
        // The original duration text is passed along so the timed-lock message can show the day
        // count.
        publishRejectJoinRequestNotification(UserProfileUtils.createFullName(userProfile), group.getName(), banTimestamp, duration);
        
        Map<String, Object> rejectRequestMailModel = new HashMap<String, Object>();
        rejectRequestMailModel.put("group", group);
        // The rejected user's mail names the moderator by id and full name.
        rejectRequestMailModel.put("moderatorId", executorProfile.getId());
        rejectRequestMailModel.put("moderatorFullName", UserProfileUtils.createFullName(executorProfile));
        
        mailNotification.notifyUser(userId, UserNotificationType.GROUP_JOIN_REQUEST_REJECT, rejectRequestMailModel);
        
        return "redirect:/group/" + id + "/tab/joinRequests";
    }
    
    private String retrieveCurrentUserId() {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        return userProfile == null ? null : userProfile.getId();
    }
    
    /**
     * Examples: null or "  " gives false, "abc" gives false, "0" gives false, while "7" and "-1"
     * both give true.
     */
    private boolean isBanRequired(String timestampString) {
        if (StringUtils.isBlank(timestampString)) {
            return false;
        }
        try {
            return Integer.parseInt(timestampString) != 0;
        } catch(NumberFormatException e) {
            return false;
        }        
    }
    
    /**
     * Called only after isBanRequired returned true, so the parse cannot fail here.
     */
    private BanTimestamp parseBanTimestamp(String timestampString) {
        int daysTimestamp = Integer.parseInt(timestampString);
        if (daysTimestamp < 0) {
            // A negative day count produces the no-argument BanTimestamp instead of a duration.
            return new BanTimestamp();
        }
        // Converts days to milliseconds in long arithmetic, because the 1000l literal makes the
        // product a long. For example, 30 days is 2,592,000,000 ms, which is more than an int can
        // hold.
        return new BanTimestamp(1000l * 60 * 60 * 24 * daysTimestamp); 
    }

    /**
     * Chooses one of three messages: no lock, a lock that isPermanent, or a lock whose day count
     * is shown.
     */
    private void publishRejectJoinRequestNotification(String username, String groupName, BanTimestamp banTimestamp, String banTimestampString) {
        if (banTimestamp == null) {
            notificationService.publishLocalizedNotification(
                    NotificationLevel.INFO, "msg.discussion.group.joinRequest.reject.success.noLock", 
                    username, groupName);
        } else if (banTimestamp.isPermanent()) {
            notificationService.publishLocalizedNotification(
                    NotificationLevel.INFO, "msg.discussion.group.joinRequest.reject.success.permanentLock", 
                    username, groupName);            
        } else {            
            // Parsing the text again is safe here, because a non-null timestamp implies
            // isBanRequired already accepted it as an integer.
            notificationService.publishLocalizedNotification(
                    NotificationLevel.INFO, "msg.discussion.group.joinRequest.reject.success", 
                    username, groupName, Integer.parseInt(banTimestampString));            
        }
    }

    @Required
    public void setDiscussionService(DiscussionService discussionService) {
        this.discussionService = discussionService;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
    
    @Required
    public void setDiscussionGroupConverter(Converter<DiscussionGroup, DiscussionGroupForm> discussionGroupConverter) {
        this.discussionGroupConverter = discussionGroupConverter;
    }

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Required
    public void setMailNotification(UserNotificationService mailNotification) {
        this.mailNotification = mailNotification;
    }
}
