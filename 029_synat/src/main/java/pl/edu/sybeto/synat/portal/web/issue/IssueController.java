/*
 * Serves the portal's issue-reporting and discipline-suggestion forms. GET handlers prepare the
 * form objects and turn on the captcha for visitors without ROLE_USER when captcha is enabled.
 * POST handlers attach the reCAPTCHA verification from the request and validate; on success they
 * either mail the report or store the suggestion. A report is mailed with the sender identified as
 * a logged-in user or by the form's email, an optional link to turn off global e-mail
 * notifications, and extra text with exception and page details. Successful posts end with an
 * empty text/plain 200 response, while failures render a form again.
 */
package pl.edu.sybeto.synat.portal.web.issue;

import com.google.common.collect.Sets;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.support.SessionStatus;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaSupport;
import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionService;
import pl.edu.sybeto.synat.logic.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.mail.notifications.NotificationType;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessagingService;
import pl.edu.sybeto.synat.logic.services.messaging.model.ExternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueMailMessageData;
import pl.edu.sybeto.synat.logic.services.suggestions.DisciplineSuggestionService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.web.user.SecurityUtils;

@Controller
public class IssueController implements InitializingBean {

    /**
     * Key value for model object with portal categories.
     */
    private static final String MODEL_PORTAL_CATEGORIES = "portal_categories";

    /**
     * Key value for model object with error report data.
     */
    private static final String MODEL_ISSUE_DATA = "issue_data";

    /**
     * Key value for model object which disables reporting abuse modal window.
     */
    private static final String MODEL_DISSABLE_REPORT_ABUSE_MODAL = "dissableReportAbuseModal";

    /**
     * Action name registered with confirmableActionService when a notification-disable link is
     * created for a report's sender.
     */
    public static final String ACT_BLOCK_EMAIL_NOTIFICATION = "blockEmailNotification";

    private static final String MODEL_DISCIPLINE_DATA = "discipline_data";

    private NotificationService notificationService;

    private UserBusinessService userBusinessService;

    private MailMessagingService mailMessageService;

    private Validator validator;

    private MessageSource messages;

    private ConfirmableActionService confirmableActionService;

    private EmailNotificationsBlackList emailNotificationsBlackList;

    private DisciplineService disciplineService;

    private DisciplineSuggestionService disciplineSuggestionService;

    private ReCaptchaSupport captchaSupport;

    /**
     * Defaults to false, so forms show no captcha unless this is set true.
     */
    private boolean captchaEnabled;

    protected Logger logger = LoggerFactory.getLogger(IssueController.class);

    /**
     * Runs before every handler in this controller, so each view gets the three category keys.
     */
    @ModelAttribute
    public void setUp(ModelMap model) {
        model.addAttribute(MODEL_PORTAL_CATEGORIES, new String[] { "portal_error", "portal_abuse", "portal_question" });
    }

    /**
     * The body is made optional on this full page, and the model flag turns off the report-abuse
     * modal here.
     */
    @RequestMapping(value = "/issue/showReportForm", method = RequestMethod.GET)
    public String showIssue(@ModelAttribute(MODEL_ISSUE_DATA) IssueData issue, Model model, HttpServletRequest request) throws ServletRequestBindingException {
        if (captchaEnabled && !SecurityUtils.hasRole("ROLE_USER")) {
            issue.setShowCaptcha(true);
        }

        issue.setBodyRequired(false);
        model.addAttribute(MODEL_ISSUE_DATA, issue);
        model.addAttribute(MODEL_DISSABLE_REPORT_ABUSE_MODAL, true);
        return "/issue/reportIssue";
    }

    @RequestMapping(value = "/issue/reportForm", method = RequestMethod.POST)
    public String prepareSendIssue(Model model, HttpServletRequest request) throws ServletRequestBindingException {
        // All three parameters are optional, and each is null when absent.
        String exceptionId = ServletRequestUtils.getStringParameter(request, "exceptionId");
        String exceptionDesc = ServletRequestUtils.getStringParameter(request, "ex");
        String path = ServletRequestUtils.getStringParameter(request, "path");

        IssueData iData = new IssueData();
        iData.setExceptionDesc(exceptionDesc);
        iData.setExceptionId(exceptionId);
        iData.setPagePath(path);
        // With an exception id, the body is prefilled with the localized portal.issue.codePrefix
        // message, a space and the id, e.g. "<prefix> E123" for "E123".
        if (exceptionId != null) {
            iData.setBody(getMessage("portal.issue.codePrefix") + " " + exceptionId);
        }

        if (captchaEnabled && !SecurityUtils.hasRole("ROLE_USER")) {
            iData.setShowCaptcha(true);
        }

        model.addAttribute(MODEL_ISSUE_DATA, iData);
        // Returns the modal variant of the form, unlike showIssue, which returns the full page.
        return "/issue/reportIssueModal";
    }

    @RequestMapping(value = "/issue/reportBlock", method = RequestMethod.POST)
    public String sendIssueBlock(
            @ModelAttribute(MODEL_ISSUE_DATA) IssueData issue, BindingResult result, SessionStatus status, HttpServletRequest request, HttpServletResponse response, Model model)
            throws IOException {

        issue.setBodyRequired(false);
        model.addAttribute(MODEL_DISSABLE_REPORT_ABUSE_MODAL, true);

        // Reuses sendIssue for validation and sending. A null view name from it means the report
        // went out, so the user is sent home with a localized notice; any other result means
        // validation failed, and the full page is shown again with the 412 status that sendIssue
        // set.
        String viewName = sendIssue(issue, result, status, request, response, model);
        if (viewName == null) {
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.issue.reportSent");
            return "redirect:/";

        }else {
            return "/issue/reportIssue";
        }

    }
    
    @RequestMapping(value = "/issue/report", method = RequestMethod.POST)
    public String sendIssue(
            @ModelAttribute(MODEL_ISSUE_DATA) IssueData issue, BindingResult result, SessionStatus status, HttpServletRequest request, HttpServletResponse response, Model model)
            throws IOException {

        // The verification is set on the form object before validation, so it is part of what
        // validator.validate receives.
        issue.setReCaptchaVerification(captchaSupport.buildFromRequest(request));
        validator.validate(issue, result);

        if (result.hasErrors()) {
            logger.warn("Form has Errors");
            // On errors the captcha is turned on whenever captcha is enabled, without the role
            // check that the GET handlers use.
            if (captchaEnabled) {
                issue.setShowCaptcha(true);
            }
            // 412 marks a failed submission while the modal form markup is still returned.
            response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
            return "/issue/reportIssueModal";

        } else {
            // Sending happens before the session status is completed, so if sendMessage throws,
            // that step and the success response are both skipped.
            sendMessage(issue);
            status.setComplete();
            response.setContentType("text/plain");
            response.setStatus(HttpServletResponse.SC_OK);
            // With the response among the arguments, a null view name tells Spring MVC the handler
            // wrote the response itself, so the client receives an empty 200 text/plain reply.
            return null;

        }
    }

    /**
     * Builds the sender and the mail. A logged-in user must have a profile, or
     * UserProfileNotSetException is thrown, and is identified by profile id and full name with the
     * profile's contact email. Anyone else is identified by the email typed into the form.
     */
    private void sendMessage(IssueData issueData) {
        Interlocutor interlocutor;
        String emailNotificationDisableLink = null;
        String userEmail;

        if (SecurityUtils.hasRole("ROLE_USER")) {
            UserProfile userProfile = userBusinessService.getCurrentUserProfile();
            if (userProfile == null) {
                throw new UserProfileNotSetException();
            }
            userEmail = userProfile.getContactEmail();
            interlocutor = new InternalUserInterlocutor(userProfile.getId(), UserProfileUtils.createFullName(userProfile));
        } else {
            userEmail = issueData.getEmail();
            interlocutor = new ExternalUserInterlocutor(issueData.getEmail(), userEmail);
        }

        // The disable link is created only for an address still allowed to receive global system
        // notifications; for a blocked address it stays null. The action carries
        // "emailNotificationType:SYSTEM_GLOBAL" and "email:" followed by the address.
        if (emailNotificationsBlackList.isNotificationAllowedForEmail(NotificationType.SYSTEM_GLOBAL, userEmail)) {
            emailNotificationDisableLink = confirmableActionService.requestAction(ACT_BLOCK_EMAIL_NOTIFICATION,
                    new Serializable[] { "emailNotificationType:" + NotificationType.SYSTEM_GLOBAL.name(), "email:" + userEmail });
        }

        IssueMailMessageData tmpIssue = new IssueMailMessageData(issueData.getSubject(), issueData.getBody(), userEmail, issueData.getCategory());
        mailMessageService.sendReport(tmpIssue, interlocutor, prepareHiddenInfo(issueData), emailNotificationDisableLink);
    }

    /**
     * Builds the extra text passed to sendReport next to the visible message: a leading newline
     * and a heading line, then exception code and description lines only when non-empty, and
     * always the page path last, with no trailing newline. For exceptionId "E1" and no description
     * it gives the heading, "<code label> E1" and "<path label> <path>".
     */
    private String prepareHiddenInfo(IssueData issue) {
        StringBuilder body = new StringBuilder();
        body.append("\n").append(getMessage("portal.issue.mantis.additionalInfo")).append("\n");
        if (StringUtils.isNotEmpty(issue.getExceptionId())) {
            body.append(getMessage("portal.issue.mantis.exceptionCode")).append(" ").append(issue.getExceptionId()).append("\n");
        }
        if (StringUtils.isNotEmpty(issue.getExceptionDesc())) {
            body.append(getMessage("portal.issue.mantis.exceptionDesc")).append(" ").append(issue.getExceptionDesc()).append("\n");
        }
        body.append(getMessage("portal.issue.mantis.pagePath")).append(" ").append(issue.getPagePath());

        return body.toString();
    }

    /**
     * Loads the fields of science and the disciplines for the selection lists each time the form
     * is shown, including after a failed submission.
     */
    @RequestMapping(value = "/issue/reportDiscipline", method = RequestMethod.GET)
    public String showDiscipline(@ModelAttribute(MODEL_DISCIPLINE_DATA) DisciplineSuggestion disciplineSuggestion, Model model) {
        prepareShowCaptcha(disciplineSuggestion);
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());

        return "/issue/reportDiscipline";
    }

    private void prepareShowCaptcha(DisciplineSuggestion disciplineSuggestion) {
        if (captchaEnabled && !SecurityUtils.hasRole("ROLE_USER")) {
            disciplineSuggestion.setShowCaptcha(true);
        }
    }

    @RequestMapping(value = "/issue/reportDiscipline", method = RequestMethod.POST)
    public String sendDiscipline(
            @ModelAttribute(MODEL_DISCIPLINE_DATA) DisciplineSuggestion disciplineSuggestion, BindingResult bindingResult, SessionStatus status, HttpServletRequest request,
            HttpServletResponse response, Model model)
            throws IOException {

        disciplineSuggestion.setReCaptchaVerification(captchaSupport.buildFromRequest(request));
        validator.validate(disciplineSuggestion, bindingResult);
        // A failed validation renders the form again through showDiscipline, so the captcha flag
        // and the lists are rebuilt; unlike sendIssue, the response status is left as it is.
        if (bindingResult.hasErrors()) {
            return showDiscipline(disciplineSuggestion, model);
        } else {
            saveDisciplineSuggestion(disciplineSuggestion);
            status.setComplete();
            response.setContentType("text/plain");
            response.setStatus(HttpServletResponse.SC_OK);
            return null;
        }
    }

    private void saveDisciplineSuggestion(DisciplineSuggestion disciplineSuggestion) {
        logger.debug("Saving discipline suggestion for " + disciplineSuggestion.getResourceId() + " with comment : " + disciplineSuggestion.getComment() + " and suggested discipline : "
                + disciplineSuggestion.getDisciplines());
        // A missing selection is stored as an empty set, and a present one is copied into a
        // HashSet so repeated disciplines are stored once, e.g. ["math","math","physics"] gives
        // {"math","physics"}.
        Set<String> suggestions;
        if (disciplineSuggestion.getDisciplines() == null) {
            suggestions = new HashSet<String>();
        } else {
            suggestions = Sets.newHashSet(disciplineSuggestion.getDisciplines());
        }
        // The suggestion is attributed to the current user id as userBusinessService reports it.
        disciplineSuggestionService.addSuggestion(disciplineSuggestion.getResourceId(), disciplineSuggestion.getComment(), userBusinessService.getCurrentUserId(), suggestions);
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public void setMailMessageService(MailMessagingService mailMessageService) {
        this.mailMessageService = mailMessageService;
    }

    public void setMessages(MessageSource messages) {
        this.messages = messages;
    }

    public void setConfirmableActionService(ConfirmableActionService confirmableActionService) {
        this.confirmableActionService = confirmableActionService;
    }

    /**
     * Resolves a message code with no arguments in the locale bound to the current thread, so the
     * texts follow the request's locale.
     */
    private String getMessage(String msgCode) {
        return messages.getMessage(msgCode, null, LocaleContextHolder.getLocale());
    }

    public void setEmailNotificationsBlackList(EmailNotificationsBlackList emailNotificationsBlackList) {
        this.emailNotificationsBlackList = emailNotificationsBlackList;
    }

    public void setCaptchaEnabled(boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }

    public void setCaptchaSupport(ReCaptchaSupport captchaSupport) {
        this.captchaSupport = captchaSupport;
    }

    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }

    @Required
    public void setDisciplineSuggestionService(DisciplineSuggestionService disciplineSuggestionService) {
        this.disciplineSuggestionService = disciplineSuggestionService;
    }

    @Override
    public void afterPropertiesSet() {
        // Stops startup when a required collaborator is missing.
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(notificationService, "notificationService required");
        Assert.notNull(mailMessageService, "mailMessageService required");
        Assert.notNull(validator, "validator required");
        Assert.notNull(messages, "messages required");
        Assert.notNull(confirmableActionService, "confirmableActionService required");
        Assert.notNull(emailNotificationsBlackList, "emailNotificationsBlackList required");
        Assert.notNull(captchaSupport, "captchaSupport required");
        Assert.notNull(captchaEnabled, "captchaEnabled required");
        Assert.notNull(disciplineService, "disciplineService required");
        Assert.notNull(disciplineSuggestionService, "disciplineSuggestionService required");
    }
}
