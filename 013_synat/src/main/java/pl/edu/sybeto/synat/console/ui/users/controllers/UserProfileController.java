/*
 * Shows a user's profile and the log of e-mails sent to that user. It also streams one logged
 * message body back as plain text. Profiles come from UserProfileService and message logs from
 * MessageSentLogFetcher, both set through required setters. The message list collects every
 * address known for the profile, pages the log query, and builds a pager from the total. The class
 * needs ROLE_USER_ADMIN, while the handlers carry their own ROLE_USER_VIEW annotation.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import com.google.common.base.Charsets;

import java.beans.PropertyEditorSupport;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.console.ui.process.model.PageList;
import pl.edu.sybeto.synat.console.ui.process.model.PageListCreator;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLog;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLogFetcher;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLogQuery;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;

@Controller
@ServiceDependency(types = { "user-profile-service" })
@Secured("ROLE_USER_ADMIN")
public class UserProfileController {

    //~~~ <editor-folder desc="Constants">
    public static final Logger log = LoggerFactory.getLogger(UserProfileController.class);
    // The profile is exposed to the view under this attribute name.
    private static final String COMMAND_OBJECT = "userProfile";

    //~~~ <editor-folder desc="Variables">

    private UserProfileService profileService;
    private MessageSentLogFetcher messageSentLog;

    //~~~ <editor-folder desc="Initialisation of controllers">

    /**
     * Transform string with type to one of RoleInResource.
     * For controllers mapping.
     */
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) {

        // Role text is converted with RoleInResource.valueOf, so it must match a constant name
        // exactly, including case. Any other text throws IllegalArgumentException during binding.
        binder.registerCustomEditor(RoleInResource.class, new PropertyEditorSupport() {

            @Override
            public void setAsText(String text) {
                RoleInResource resourceVisibility = RoleInResource.valueOf(text);
                setValue(resourceVisibility);
            }

            @Override
            public String getAsText() {
                // When a role is set, the editor shows its toString. Otherwise it falls back to
                // the default text of PropertyEditorSupport.
                return (getValue() != null) ? ((RoleInResource)getValue()).toString() : super.getAsText();
            }
        });

        //binder has to bind the request
        binder.bind(request);
    }


    //~~~ <editor-folder desc="Redirect controllers interface">

    @RequestMapping(value = "/users/showUserProfile/{userId:.+}", method = RequestMethod.GET)
    @Secured("ROLE_USER_VIEW")
    public String fetchUserData(@PathVariable("userId") String userId, Model model) throws  UserProfileNotFoundException {

        // The {userId:.+} pattern keeps dots in the id instead of treating them as a file
        // extension. UserProfileNotFoundException propagates for an unknown id.
        UserProfile profile = profileService.getUserProfile(userId);

        model.addAttribute(COMMAND_OBJECT, profile);

        return "container.platform.users.showUserProfile";
    }
  
    @RequestMapping(value = "/users/showUserSentMessages/{userId:.+}", method = RequestMethod.GET)
    @Secured("ROLE_USER_VIEW")
    public String fetchUserMessages(@PathVariable("userId") String userId, Model model,
                                    @RequestParam(value = "first", defaultValue = "0")
                                    int first, @RequestParam(value = "pageSize", defaultValue = "20")
                                    int pageSize) throws UserProfileNotFoundException {

        UserProfile profile = profileService.getUserProfile(userId);
        MessageSentLogQuery query = new MessageSentLogQuery();
        // Every confirmed address becomes a recipient, so the log shows mail sent to any of the
        // user's addresses.
        for (String email : profile.getConfirmedEmails()) {
            query.addRecipient(email);
        }
        // the e-mail the portal's registration gives the profile (its emails list is not stored)
        if (profile.getContactEmail() != null) {
            query.addRecipient(profile.getContactEmail());
        }
        // first is the offset of the first log entry and pageSize the entry count, with defaults
        // of 0 and 20.
        Page<MessageSentLog> messages = messageSentLog.queryLogs(query, first, pageSize);

        PageListCreator pageListCreator = new PageListCreator(10L);
        // The pager is computed from the same offset and size plus the log's total count.
        PageList pageList = pageListCreator.createPageList(first, pageSize, messages.getTotalSize());

        // The paging inputs are echoed back so the view can mark the current page and build
        // navigation links.
        model.addAttribute("userId",userId);
        model.addAttribute("messages", messages.getResult());
        model.addAttribute("pageList", pageList);
        model.addAttribute("first", first);
        model.addAttribute("pageSize", pageSize);
        model.addAttribute("totalCount", messages.getTotalSize());

        return "container.platform.users.showUserMessagesSent";
    }
  
    @RequestMapping(value = "/users/messageSent", method = RequestMethod.GET)
    @Secured("ROLE_USER_VIEW")
    public void fetchMessageSentContent(@RequestParam String id, @RequestParam String mode, HttpServletResponse response) throws IOException {

        // The log entry is looked up by its string id, and its content is written directly to the
        // response.
        MessageSentLog messageSentLog = this.messageSentLog.fetchMessageLog(id);
        // Only the exact, case-sensitive value "html" selects the HTML body. Any other mode
        // returns the plain content.
        if (mode.equals("html")) {
            handleResponse(response, messageSentLog.getContentHtml());
        } else {
            handleResponse(response, messageSentLog.getContent());
        }
    }

    private void handleResponse(HttpServletResponse response, String htmlData) throws IOException {
        // Both bodies are sent as text/plain in UTF-8, so HTML content is shown as markup text
        // rather than rendered.
        response.setContentType("text/plain");
        response.setCharacterEncoding(Charsets.UTF_8.toString());
        response.getWriter().print(htmlData);
        response.getWriter().close();
        response.setStatus(HttpServletResponse.SC_OK);
    }


    //~~~ <editor-folder desc="Setters">

    @Required
    public void setProfileService(UserProfileService profileService) {
        this.profileService = profileService;
    }

    // @Required marks the fetcher as mandatory, since both message handlers dereference it.
    @Required
    public void setMessageSentLog(MessageSentLogFetcher messageSentLog) {
        this.messageSentLog = messageSentLog;
    }
}
