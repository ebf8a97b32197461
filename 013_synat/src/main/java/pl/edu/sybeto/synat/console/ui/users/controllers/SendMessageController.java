/*
 * Serves a console form for sending one message to every user of a domain in the user catalog. A
 * GET puts the catalog's domains and an empty MessageData into the model. The POST validates the
 * bound MessageData, turns its importance into mail flags, and collects de-duplicated receivers
 * for the chosen domain. It then sends the message from a system sender through the mail service.
 * Success or delivery failure is published as a localized notification before redirecting back to
 * the form, and afterPropertiesSet checks that all four setter-injected collaborators were
 * supplied.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.support.SessionStatus;

import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.users.model.MessageData;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.SystemMessageHandlerInterlocutor;

@Controller
@ServiceDependency(types={"synat-user-catalog", "synat-mail-messaging"})
public class SendMessageController implements InitializingBean {

    // Records validation failures and delivery errors, including the full stack trace of a failed
    // send.
    protected Logger logger = LoggerFactory.getLogger(SendMessageController.class);

    // Collaborators set through the setters below; afterPropertiesSet rejects a null for each, so
    // the handlers use them without null checks.
    private UserCatalog userCatalog;
    private MailMessageService mailMessageService;
    private NotificationService notificationService;
    private Validator validator;

    // Doubles as view name and path suffix: handlers map to "/users" plus this value, return it as
    // the view on GET or validation error, and redirect to the prefixed path after sending.
    public static final String SEND_MESSAGE_URL = "/sendMessage";
    // Model key for the form object; the GET stores the empty MessageData under it and the POST
    // binds request data through the same name.
    public static final String MESSAGE_DATA = "messageData";
    public static final String SEND_SUCCESS_MODEL = "sendingSuccess";

    // -------------------------------------------------------------------------

    @RequestMapping(value = "/users"+SEND_MESSAGE_URL, method = RequestMethod.GET)
    public String setupCreateMessageHandler(Model model, HttpServletRequest request) {

        //fetch all domain names
        List<String> domains = userCatalog.fetchDomains();
        model.addAttribute("domains", domains);

        // A new MessageData on every GET means the form never shows an earlier submission.
        MessageData messageData = new MessageData();
        model.addAttribute(MESSAGE_DATA, messageData);

        return SEND_MESSAGE_URL;
    }

    // Domain falls back to "SYNAT" when the request carries no domain parameter, and that value
    // alone selects the receivers.
    @RequestMapping(value = "/users"+SEND_MESSAGE_URL, method = RequestMethod.POST)
    public String sendHandler(@RequestParam(defaultValue="SYNAT") String domain, 
                    @ModelAttribute(MESSAGE_DATA) MessageData messageData, 
                    BindingResult result, SessionStatus status, HttpServletRequest request, Model model) {

        //validate
        this.validator.validate(messageData, result);
        // With binding or validation errors the form view is rendered directly so the errors reach
        // it, and nothing is sent.
        if (result.hasErrors()) {
            logger.warn("MailMessage has Errors");
            return SEND_MESSAGE_URL;
        }

        //prepare message flags
        MailMessageFlag[] flags = prepareFlags(messageData);

        //prepare receiver list
        List<Interlocutor> receiversInterloc = prepareReceivers(domain);

        //create sender
        SystemMessageHandlerInterlocutor sender = new SystemMessageHandlerInterlocutor();

        // The success notification carries the receiver count, e.g. a domain whose search returns
        // ids a, b and a reports 2.
        try {
            //create and send mail message
            mailMessageService.sendMailMessage(messageData.getSubject(), messageData.getBody(), sender, 
                    receiversInterloc, flags);

            // add notification
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, 
                    "console.users.message.delivery.success", new Object[]{receiversInterloc.size()});
            
        } catch(MailMessageDeliveryException mde) {
            // Failure is reported to the user with no arguments and logged as one entry holding
            // the stack trace; the exception is not rethrown, so the request still ends in the
            // redirect.
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "console.users.message.delivery.fail", new Object[]{});
            logger.error("MailMessage delivery error!");
            StringWriter stackTrace = new StringWriter();
            mde.printStackTrace(new PrintWriter(stackTrace));
            logger.error(stackTrace.toString());
        }

        status.setComplete();

        // Redirecting after the POST makes a browser refresh repeat the GET rather than send the
        // message again.
        return "redirect:/users"+SEND_MESSAGE_URL;
    }


    // ------------------------------------------------------------------------

    /**
     * Method creates receiver list for specified domain.
     *
     * @param domain
     * @return
     */
    private List<Interlocutor> prepareReceivers(String domain) {

        // Holds ids already turned into receivers, so a user id returned twice by the search
        // yields one receiver.
        Set<String> processedReceivers = new HashSet<String>();
        List<Interlocutor> receiversInterloc = new ArrayList<Interlocutor>();

        // Only the domain narrows the search; the other criteria are null and both paging
        // arguments are 0.
        PaginationResult<UserData> userDataList = userCatalog.searchUsers(domain, null, null, 
                null, null, 0, 0);
        for (UserData receiver : userDataList.getResults()) {
            if (!processedReceivers.contains(receiver.getId())) {
                // Receivers are addressed by user id alone, with null as the second constructor
                // argument.
                receiversInterloc.add(new InternalUserInterlocutor(receiver.getId(), null));
                processedReceivers.add(receiver.getId());
            }
        }

        return receiversInterloc;
    }

    /**
     * Method sets flags basing on message type.
     *
     * @param messageData
     * @return
     */
    private MailMessageFlag[] prepareFlags(MessageData messageData) {

        // Important messages get a single IMPORTANT flag and others an empty array, so the send
        // call never receives a null flag array.
        MailMessageFlag[] flags;
        if (messageData.isImportant()) {
            flags = new MailMessageFlag[]{MailMessageFlag.IMPORTANT};
        }else {
            flags = new MailMessageFlag[]{};
        }

        return flags;
    }

    // ------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() {
        // Runs once Spring has applied the properties; an IllegalArgumentException here stops the
        // bean from starting if any collaborator was left unset.
        Assert.notNull(mailMessageService, "mailMessageService required");
        Assert.notNull(userCatalog, "userCatalog required");
        Assert.notNull(notificationService, "notificationService required");
        Assert.notNull(validator, "validator required");
    }

    // ------------------------------------------------------------------------

    public void setMailMessageService(MailMessageService mailMessageService) {
        this.mailMessageService = mailMessageService;
    }

    public void setUserCatalog(UserCatalog userCatalog) {
        this.userCatalog = userCatalog;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }
}
