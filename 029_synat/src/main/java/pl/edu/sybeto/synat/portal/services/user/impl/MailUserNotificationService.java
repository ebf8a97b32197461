/*
 * Sends one notification mail per call. notifyUser loads the profile by local id and takes its
 * contact address. It leaves quietly when there is no address or the blacklist disallows the type
 * for it. Otherwise it builds the subject key and template names from the prefixes and the type
 * name, and hands both templates, the locale and a copy of the parameters to the templated mail
 * sender. Spring injects the collaborators and the message source, and afterPropertiesSet checks
 * them once wiring is done.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.model.user.notification.UserNotificationType;
import pl.edu.sybeto.synat.logic.services.mail.TemplatedMailSender;
import pl.edu.sybeto.synat.logic.services.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.services.mail.notifications.NotificationType;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.user.UserNotificationService;

/**
 * Notifies users by mail, in their language, unless their contact address blocks notifications of the
 * type. A type has its subject message (subject key prefix + type name) and its plain and HTML templates
 * (template prefix + type name + ".ftl" / "_html.ftl"); the parameters are the templates' model.
 */
public class MailUserNotificationService implements UserNotificationService, MessageSourceAware, InitializingBean {

    private TemplatedMailSender mailSender;
    private UserBusinessService userBusinessService;
    private EmailNotificationsBlackList emailNotificationsBlackList;
    private MessageSource messageSource;
    /**
     * Default subject key prefix; e.g. a type named X gives the key "mail.notification.subject.X".
     */
    private String subjectKeyPrefix = "mail.notification.subject.";
    /**
     * Default template prefix; e.g. a type named X gives "notification/X.ftl" and
     * "notification/X_html.ftl".
     */
    private String templatePrefix = "notification/";

    @Override
    public void notifyUser(String localId, UserNotificationType notificationType, Map<String, Object> params) {
        UserProfile profile = userBusinessService.getUserProfileById(localId);
        // A missing profile is treated like a profile without a contact address.
        String email = profile == null ? null : profile.getContactEmail();
        // StringUtils.isEmpty covers both null and "", so either one ends the call without
        // sending.
        if (StringUtils.isEmpty(email)
                || !emailNotificationsBlackList.isNotificationAllowedForEmail(NotificationType.valueOf(notificationType.name()), email)) {
            return;
        }
        // The same locale selects both the subject message and the templates.
        Locale locale = UserProfileUtils.getUserLocale(profile);
        // No message arguments are passed; Spring's MessageSource throws NoSuchMessageException
        // when the key has no message and no default is configured.
        String subject = messageSource.getMessage(subjectKeyPrefix + notificationType.name(), null, locale);
        String template = templatePrefix + notificationType.name();
        // The parameters are copied into a new HashMap, so the sender cannot change the caller's
        // map; a null map fails here with a NullPointerException.
        mailSender.sendMail(email, subject, template + ".ftl", template + "_html.ftl", new HashMap<String, Object>(params), locale);
    }

    public void setMailSender(TemplatedMailSender mailSender) {
        this.mailSender = mailSender;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setEmailNotificationsBlackList(EmailNotificationsBlackList emailNotificationsBlackList) {
        this.emailNotificationsBlackList = emailNotificationsBlackList;
    }

    /**
     * Changing the prefix moves every subject key, so the message bundle must use the same prefix.
     */
    public void setSubjectKeyPrefix(String subjectKeyPrefix) {
        this.subjectKeyPrefix = subjectKeyPrefix;
    }

    /**
     * Prefix of both templates of every type; the sender resolves it against its template
     * location.
     */
    public void setTemplatePrefix(String templatePrefix) {
        this.templatePrefix = templatePrefix;
    }

    @Override
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * Only the four collaborators are checked; the two prefixes keep their defaults unless set.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(mailSender, "mailSender required");
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(emailNotificationsBlackList, "emailNotificationsBlackList required");
        Assert.notNull(messageSource, "messageSource required");
    }
}
