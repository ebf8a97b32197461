/*
 * Sends a recommendation email that tells a given address about a shared element.
 * sendRecommendationMail first rejects addresses on the notification blacklist. It then fills a
 * template model with the current user's name, the element's data, a shortened contributor list, a
 * shared page link and a link for blocking further email. Finally it hands the model to the
 * templated mail sender with a subject resolved for the current locale. Collaborators and template
 * settings come in through setters, and afterPropertiesSet asserts most of them before use.
 */
package pl.edu.sybeto.synat.portal.services.share.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.access.annotation.Secured;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionService;
import pl.edu.sybeto.synat.logic.index.ElementType;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.logic.services.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.mail.notifications.EmailOnNotificationsBlackListException;
import pl.edu.sybeto.synat.logic.services.mail.notifications.NotificationType;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.share.MailSharingService;
import pl.edu.sybeto.synat.portal.services.share.SharedLinkConstructor;

/**
 * Default implementation of {@link MailSharingService}
 */
public class MailSharingServiceImpl implements MailSharingService, MessageSourceAware, InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(MailSharingServiceImpl.class);

    private TemplatedMailSender                mailSender;
    private UserBusinessService                userBusinessService;
    private MessageSource                      messageSource;
    private SharedLinkConstructor              sharedLinkConstructor;
    private ConfirmableActionService           confirmableActionService;
    private EmailNotificationsBlackList        emailNotificationsBlackList;

    /**
     * Message key, not subject text: it is resolved through messageSource in the caller's locale
     * for each mail.
     */
    private String                             mailSubjectKey;
    /**
     * The plain-text and HTML template names are always passed together to the mail sender for one
     * mail.
     */
    private String                             mailTemplate;
    private String                             mailTemplateHTML;

    /**
     * Action name registered with confirmableActionService when asking for a block link; its
     * parameters are built in requestBlockEmailLink.
     */
    public static final String                 ACT_BLOCK_EMAIL_NOTIFICATION = "blockEmailNotification";

    /**
     * Keys of the template model; the templates read the values by these names, so renaming a
     * constant changes what the templates see.
     */
    public static final String                 MODEL_USER_NAME              = "name";
    public static final String                 MODEL_USER_SURNAME           = "surname";
    public static final String                 MODEL_SHARE_EMAIL            = "shareEmail";
    public static final String                 MODEL_RESOURCE_NAME          = "resourceName";
    public static final String                 MODEL_RESOURCE_CONTRIBUTORS  = "resourceContributors";
    public static final String                 MODEL_RESOURCE_CONTRIBUTORS_HAS_MORE = "hasMoreResourceContributors";
    public static final String                 MODEL_RESOURCE_DESCRIPTION   = "resourceDescription";
    public static final String                 MODEL_RESOURCE_TYPE          = "resourceType";
    public static final String                 MODEL_RESOURCE_LINK          = "link";
    public static final String                 MODEL_BLOCK_EMAIL_LINK       = "blockEmailLink";

    // maximum number of contributors shown in the mail
    public static final int                    MAX_CONTRIBUTORS_NUMBER      = 3;


    @Override
    @Secured("ROLE_USER")
    public void sendRecommendationMail(String shareEmail, BriefElementData sharedElement, List<PersonData> contributors, ElementType sharedElementType) {

        // map containing parameters for the mail template
        Map<String, Object> model = new HashMap<String, Object>();

        // excluded emails - mail disabled
        if (!emailNotificationsBlackList.isNotificationAllowedForEmail(NotificationType.SYSTEM_GLOBAL, shareEmail)) {
            throw new EmailOnNotificationsBlackListException("Email is blocked");
        }

        // modelUserData
        UserProfile user = userBusinessService.getCurrentUserProfile();
        // With no current profile the name and surname keys are simply absent from the model, so
        // the templates must cope with missing values.
        if (user != null) {
            model.put(MODEL_USER_NAME, user.getName());
            model.put(MODEL_USER_SURNAME, user.getSurname());
        }
        model.put(MODEL_SHARE_EMAIL, shareEmail);


        // recommended resource data
        model.put(MODEL_RESOURCE_NAME, sharedElement.getName());
        // The list is capped at MAX_CONTRIBUTORS_NUMBER: with 5 contributors the model gets
        // subList(0, 3), a view of the caller's first three, and the has-more flag becomes true;
        // with exactly 3 the whole list is used and the flag is false.
        model.put(MODEL_RESOURCE_CONTRIBUTORS, contributors.size() > MAX_CONTRIBUTORS_NUMBER ? contributors.subList(0, MAX_CONTRIBUTORS_NUMBER) : contributors);
        model.put(MODEL_RESOURCE_CONTRIBUTORS_HAS_MORE, contributors.size() > MAX_CONTRIBUTORS_NUMBER);
        model.put(MODEL_RESOURCE_DESCRIPTION, sharedElement.getDescription());
        model.put(MODEL_RESOURCE_TYPE, sharedElementType);
        // The link is built from the element id and the same type placed in the model.
        model.put(MODEL_RESOURCE_LINK, sharedLinkConstructor.constructSharedPageUrl(sharedElement.getId(), sharedElementType));
        // Each mail requests a new confirmable action, so every recommendation carries its own
        // block link.
        model.put(MODEL_BLOCK_EMAIL_LINK, requestBlockEmailLink(shareEmail));
        
        // The subject key is looked up with no arguments in the locale held by LocaleContextHolder
        // for the current thread.
        mailSender.sendMail(shareEmail, messageSource.getMessage(mailSubjectKey, null, LocaleContextHolder.getLocale()), mailTemplate, mailTemplateHTML, model);
    }

    /**
     * Asks confirmableActionService for a block action with two string parameters,
     * "emailNotificationType:" followed by SYSTEM_GLOBAL in string form and "email:" followed by
     * the address. The returned string is used as the link.
     */
    private String requestBlockEmailLink(String shareEmail) {
        String emailNotificationDisableLink = confirmableActionService.requestAction(ACT_BLOCK_EMAIL_NOTIFICATION, new Serializable[] { "emailNotificationType:" + NotificationType.SYSTEM_GLOBAL, "email:" + shareEmail });
        return emailNotificationDisableLink;
    }
    
    public void setMailSender(TemplatedMailSender mailSender) {
        this.mailSender = mailSender;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setMailSubjectKey(String mailSubjectKey) {
        this.mailSubjectKey = mailSubjectKey;
    }

    public void setMailTemplate(String mailTemplate) {
        this.mailTemplate = mailTemplate;
    }

    public void setMailTemplateHTML(String mailTemplateHTML) {
        this.mailTemplateHTML = mailTemplateHTML;
    }

    public void setSharedLinkConstructor(SharedLinkConstructor sharedLinkConstructor) {
        this.sharedLinkConstructor = sharedLinkConstructor;
    }
    
    public void setConfirmableActionService(ConfirmableActionService confirmableActionService) {
        this.confirmableActionService = confirmableActionService;
    }
    
    public void setEmailNotificationsBlackList(EmailNotificationsBlackList emailNotificationsBlackList) {
        this.emailNotificationsBlackList = emailNotificationsBlackList;
    }

    @Override
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * Spring calls this after the setters run. Assert.notNull throws IllegalArgumentException on
     * the first listed property that is null, which stops the bean from starting.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(mailSender, "mailSender required");
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(mailSubjectKey, "mailSubject required");
        Assert.notNull(mailTemplate, "mailTemplate required");
        Assert.notNull(mailTemplateHTML, "mailTemplateHTML required");
        Assert.notNull(confirmableActionService, "confirmableActionService required");
        Assert.notNull(emailNotificationsBlackList, "emailNotificationsBlackList required");
    }

}
