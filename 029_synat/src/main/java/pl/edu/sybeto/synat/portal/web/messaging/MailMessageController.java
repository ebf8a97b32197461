/*
 * Serves the portal pages for a single mail message: viewing, deleting, restoring, flagging, and
 * composing new messages, replies and forwards. Every handler that receives a message id first
 * calls verifyUserRight, which throws unless the current user's id equals the id of that message's
 * mailbox owner. The three POST send handlers share deliveryHandler and pass it an anonymous
 * DeliveryServiceCall, which chooses the service call and the form view shown after a validation
 * failure. A redirectTo request parameter is only followed when isLocalPath accepts it.
 */
package pl.edu.sybeto.synat.portal.web.messaging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.support.SessionStatus;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageReportingService;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.model.messaging.MailMessageData;
import pl.edu.sybeto.synat.portal.model.messaging.MailMessageDataFactory;
import pl.edu.sybeto.synat.portal.model.messaging.MailMessageInterlocutor;

/**
 * Handler of portal mail messages.
 * 
 */
@Controller
public class MailMessageController implements InitializingBean, MessageSourceAware {

	// ------------------------------------- FIELDS -----------------------------------------

	private static final String	MODEL_MAILMESSAGE	= "mailMessage";

	/** The logger. */
	protected Logger logger = LoggerFactory.getLogger(MailMessageController.class);

	/** Mailbox Service. */
	private MailboxService mailboxService;

	/** MailMessage Service. */
	private MailMessageService mailMessageService;

	/** Mail message reporter. */
	private MailMessageReportingService mailMessageReportingService;

	/** Notification Service. */
	private NotificationService	notificationService;

	/** Mailbox View Utils. */
	private MailboxViewUtils mailboxViewUtils;

	/** MailMessage data validator */
	private MailMessageDataValidator validator;

	/** User Business Service. */
	private UserBusinessService userBusinessService;
	
	/** MailMessage data factory */
	private MailMessageDataFactory mailMessageFactory;

	/** Messages */
	private MessageSource messages;

	// ------------------------------------- private methods ----------------------------------------

	/**
	 * Checks permissions for mail message.
	 * 
	 * @param msgId
	 */
	private void verifyUserRight(String msgId) {
		// A null profile means there is no current user, so the check fails with
		// UserProfileNotSetException before any message is loaded.
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		if(userProfile == null) {
			throw new UserProfileNotSetException();
		}
		String userId = userProfile.getId();

		// Loads the message only to learn which mailbox holds it; ownership is decided by that
		// mailbox, not by the message.
		String mailboxId = mailMessageService.getMailMessageDetails(msgId).getMailboxId();

		// StringUtils.equals tolerates nulls; any mismatch between the user id and the owner's
		// original id throws MailboxAccessException carrying both ids.
		if (!StringUtils.equals(userId, mailboxService.getMailboxDetails(mailboxId).getOwner().getOriginalIdAsString())) {
			throw new MailboxAccessException(userId, mailboxId);
		}

	}

	/**
	 * Deletes a mail from mailbox.
	 *
	 */
	@RequestMapping(value = "/messaging/mailMessage/{msgId}/delete", method = RequestMethod.GET)
	public String deleteSingleMessageHandler(@PathVariable("msgId") String msgId, Model model, HttpServletRequest request) {
		// The ownership check runs first, so deleteMails is reached only for a message in a
		// mailbox the current user owns.
		verifyUserRight(msgId);
		// deleteMails takes an array, so the single id is wrapped in a one-element array.
		mailboxViewUtils.deleteMails(new String[]{msgId});
		String redirect = ServletRequestUtils.getStringParameter(request, "redirectTo", null);
		// With no redirectTo, or one rejected by isLocalPath such as "messaging/mailbox" (no
		// leading slash), the handler renders "emptypage"; "/messaging/mailbox" gives
		// "redirect:/messaging/mailbox".
		if(redirect == null || !isLocalPath(redirect)) {
			return "emptypage";
		}
		return "redirect:" + redirect;
	}

	/**
	 * Restores a mail into previous folder.
	 *
	 */
	@RequestMapping(value = "/messaging/mailMessage/{msgId}/restore", method = RequestMethod.GET)
	public String restoreSingleMessageHandler(@PathVariable("msgId") String msgId, Model model, HttpServletRequest request) {
		verifyUserRight(msgId);
		// Same flow as deletion: ownership check, one-element array, then the same redirectTo
		// rules.
		mailboxViewUtils.restoreMails(new String[]{msgId});
		String redirect = ServletRequestUtils.getStringParameter(request, "redirectTo", null);
		if(redirect == null || !isLocalPath(redirect)) {
			return "emptypage";
		}
		return "redirect:" + redirect;
	}

	/**
	 * View mail message.
	 * 
	 */
	@RequestMapping(value = "/messaging/mailMessage/{msgId}", method = RequestMethod.GET)
	public String viewMessageHandler(@PathVariable("msgId") String msgId, Model model, HttpServletRequest request) {
		verifyUserRight(msgId);

		// readMailMessage runs before the details are fetched, so the view model is built from the
		// message state after that call.
		mailMessageService.readMailMessage(msgId);

		// The details are fetched again here and turned into a view object stored under the
		// "mailMessage" key.
		model.addAttribute(MODEL_MAILMESSAGE,
				mailMessageFactory.createView(
						mailMessageService.getMailMessageDetails(msgId)));

		return "/messaging/mailMessage/view";

	}

	/**
	 * Sets or removes a flag on a single mail message.
	 *
	 */
	@Deprecated
	@RequestMapping(value = "/messaging/mailMessage/{msgId}/setFlag", method = RequestMethod.POST)
	public String flagSingleMessageHandler(@RequestParam("selectedFlag") String selectedFlag, 
			@PathVariable("msgId") String msgId, Model model, HttpServletRequest request) {
		verifyUserRight(msgId);
		// A null or "unknown" selection changes no flags but still goes through the redirect logic
		// below.
		if(selectedFlag != null && !selectedFlag.equals("unknown")) {
			// For example, "read" gives a flag to remove (UNREAD) and none to set, while
			// "important" gives IMPORTANT to set; an unrecognised value leaves both null, so
			// nothing changes.
			MailMessageFlagSelector flags = MailMessageFlagSelector.parseFlagChangeFromParam(selectedFlag);
			// parseFlagChangeFromParam fills at most one of the two flags, so each request removes
			// or sets at most one flag.
			if(flags.getModelFlagToBeRemoved() != null) {
				mailMessageService.removeMailMessageFlag(msgId, flags.getModelFlagToBeRemoved());
			}
			if(flags.getModelFlagToBeSet() != null) {
				mailMessageService.setMailMessageFlag(msgId, flags.getModelFlagToBeSet());
			}
		}
		String redirect = ServletRequestUtils.getStringParameter(request, "redirectTo", null);
		if(redirect == null || !isLocalPath(redirect)) {
			return "emptypage";
		}
		return "redirect:" + redirect;
	}

	/**
	 * Send mail message to receiver(s).
	 * 
	 */
	@RequestMapping(value = "/messaging/mailMessage/send", method = RequestMethod.POST)
	public String sendHandler(@ModelAttribute(MODEL_MAILMESSAGE) MailMessageData mailMessageData, BindingResult result, 
				SessionStatus status, HttpServletRequest request, Model model) {

		// No ownership check here because a new message has no source message; on validation
		// errors the send form is shown again.
		return deliveryHandler(mailMessageData, result, status, request, new DeliveryServiceCall() {
			@Override
			public void deliver(String subject, String body, InternalUserInterlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
				mailMessageService.sendMailMessage(
						subject, 
						body, 
						sender, 
						receivers, flags);
				
			}
			@Override public String afterErrorView() { return "/messaging/mailMessage/send"; }
		});
	}

	/**
	 * Sends replay to mail message to receiver.
	 * 
	 */
	@RequestMapping(value = "/messaging/mailMessage/{msgId}/sendReply", method = RequestMethod.POST)
	public String sendReplyHandler(@ModelAttribute(MODEL_MAILMESSAGE) final MailMessageData mailMessageData, BindingResult result, 
			SessionStatus status, HttpServletRequest request, @PathVariable("msgId") final String msgId, Model model) {
		// The source message must belong to the current user before a reply is validated or
		// delivered.
		verifyUserRight(msgId);

		return deliveryHandler(mailMessageData, result, status, request, new DeliveryServiceCall() {
			@Override
			public void deliver(String subject, String body, InternalUserInterlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
				
				// For an issue-handler reply, deliveryHandler passes null receivers, and the
				// reporting service is called with the source id, subject, body and sender only,
				// so the flags are not passed on.
				if(mailMessageData.isIssueHandlerReceiver()) {
					mailMessageReportingService.sendReportReply(
							msgId, 
							subject, 
							body, 
							sender);
				} else {
					// A normal reply passes the deduplicated receivers and flags built by
					// deliveryHandler.
					mailMessageService.replyOnMailMessage(
							msgId, 
							subject, 
							body, 
							sender, 
							receivers, flags);					
				}
			}
			@Override public String afterErrorView() { return "/messaging/mailMessage/sendReply"; }
		});
	}

	/**
	 * Forwards mail message to receiver.
	 * 
	 */
	@RequestMapping(value = "/messaging/mailMessage/{msgId}/sendForward", method = RequestMethod.POST)
	public String sendForwardHandler(@ModelAttribute(MODEL_MAILMESSAGE) MailMessageData mailMessageData, BindingResult result, 
			SessionStatus status, HttpServletRequest request, @PathVariable("msgId") final String msgId, Model model) {
		// The source message must belong to the current user before the forward is processed.
		verifyUserRight(msgId);
		
		return deliveryHandler(mailMessageData, result, status, request, new DeliveryServiceCall() {
			@Override
			public void deliver(String subject, String body, InternalUserInterlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags) {
				// The path id is captured as the source message; the receivers come from the
				// submitted form.
				mailMessageService.forwardMailMessage(
							msgId, 
							subject, 
							body, 
							sender, 
							receivers, flags);
				
			}
			@Override public String afterErrorView() { return "/messaging/mailMessage/sendForward"; }
		});
	}

	/**
	 * Returns view for filling in new mail message parameters.
	 */
	@RequestMapping(value = "/messaging/mailMessage/send", method = RequestMethod.GET)
	public String setupCreateMessageHandler(@ModelAttribute(MODEL_MAILMESSAGE) MailMessageData mailMessageData, Model model, HttpServletRequest request) {

		// Spring binds the @ModelAttribute argument from request parameters, so query parameters
		// can prefill the form; it is stored again under the same key.
		model.addAttribute(MODEL_MAILMESSAGE, mailMessageData);
		return "/messaging/mailMessage/send";
	}

	/**
	 * Returns view for filling in new mail message parameters for reply.
	 */
	@RequestMapping(value = "/messaging/mailMessage/{msgId}/reply", method = RequestMethod.GET)
	public String setupReplyMessageHandler(@PathVariable("msgId") String msgId, Model model, HttpServletRequest request) {
		verifyUserRight(msgId);

		// The three localised strings are read for the current request locale with no arguments;
		// MessageSource.getMessage without a default throws NoSuchMessageException if a code is
		// missing.
		String subjectReplyPrefix = messages.getMessage("portal.messaging.mailMessage.replySubject.prefix", null,
				LocaleContextHolder.getLocale());

		String bodyPrefix = messages.getMessage("portal.messaging.mailMessage.replyBody.prefix", null,
				LocaleContextHolder.getLocale());

		String bodyWrittenBy = messages.getMessage("portal.messaging.mailMessage.replySource.writtenBy", null,
				LocaleContextHolder.getLocale());

		// The type of the source message's mailbox is passed to the factory; the message details
		// are loaded again for this and once more for quoting.
		MailboxType mBoxType = mailboxService.getMailboxDetails(mailMessageService.getMailMessageDetails(msgId).getMailboxId()).getType();

		// The final argument is false for a reply and true in the forward handler, the only
		// difference in how the two forms are prefilled.
		MailMessageData mailMessageData = mailMessageFactory.createQuoted(
				mailMessageService.getMailMessageDetails(msgId), 
				subjectReplyPrefix, bodyPrefix, bodyWrittenBy, mBoxType, false);
		// Stores the source message id on the form data; the send handlers take the id from the
		// URL path.
		mailMessageData.setParentId(msgId);

		model.addAttribute(MODEL_MAILMESSAGE, mailMessageData);
		return "/messaging/mailMessage/sendReply";
	}

	/**
	 * Returns view for filling in new mail message parameters for forward.
	 */
	@RequestMapping(value = "/messaging/mailMessage/{msgId}/forward", method = RequestMethod.GET)
	public String	setupForwardMessageHandler(@PathVariable("msgId") String msgId, Model model, HttpServletRequest request) {
		verifyUserRight(msgId);

		String subjectForwardPrefix = messages.getMessage("portal.messaging.mailMessage.forwardSubject.prefix", null,
				LocaleContextHolder.getLocale());

		String bodyPrefix = messages.getMessage("portal.messaging.mailMessage.forwardBody.prefix", null,
				LocaleContextHolder.getLocale());

		String bodyWrittenBy = messages.getMessage("portal.messaging.mailMessage.forwardSource.writtenBy", null,
				LocaleContextHolder.getLocale());

		// Same preparation as the reply form, but with the forward message codes and the forward
		// flag set to true.
		MailboxType mBoxType = mailboxService.getMailboxDetails(mailMessageService.getMailMessageDetails(msgId).getMailboxId()).getType();

		MailMessageData mailMessageData = mailMessageFactory.createQuoted(
				mailMessageService.getMailMessageDetails(msgId), 
				subjectForwardPrefix, bodyPrefix, bodyWrittenBy, mBoxType, true);

		mailMessageData.setParentId(msgId);
		model.addAttribute(MODEL_MAILMESSAGE, mailMessageData);
		return "/messaging/mailMessage/sendForward";
	}


	/**
	 * Delivery action service interface.
	 */
	private interface DeliveryServiceCall {
		
		/**
		 * Deliver field descriptions.
		 * 
		 * @param subject reply/forward subject
		 * @param body reply/forward body
		 * @param sender user performing action
		 * @param receivers receiver list or <code>null</code> if {@link MailMessageData#isIssueHandlerReceiver()} is true
		 * @param flags additional special flags set on mail
		 */
		void deliver(String subject, String body, InternalUserInterlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags);
		
		/**
		 * @return view name in case validation fails
		 */
		String afterErrorView();
	}
	
	
	/**
	 * Common attempt to deliver mail message using specified action.
	 * 
	 * @param mailMessageData retrieved form data
	 * @param result binding result
	 * @param status status of session
	 * @param request http request
	 * @param dAction delivery service action called 
	 * @return success/error redirect if delivery succeeds/fails otherwise view on validation fail 
	 */
	private String deliveryHandler(MailMessageData mailMessageData,
			BindingResult result, SessionStatus status, HttpServletRequest request, DeliveryServiceCall dAction) {
		// Validation runs first; on errors the request is marked with VALIDATION_FAILED, the
		// caller's form view is returned, nothing is delivered and the session status is left
		// open.
		validator.validate(mailMessageData, result);
		if (result.hasErrors()) {
			logger.warn("MailMessage has Errors");
			request.setAttribute(MailboxContextInterceptor.VALIDATION_FAILED, true);
			return dAction.afterErrorView();
		}

		// prepare receiver list
		List<MailMessageInterlocutor> receivers = mailMessageData.getReceiversList();

		// Flags are built before the receivers; the result is never null, so deliver always gets a
		// flags array.
		MailMessageFlag[] flags = prepareFlags(mailMessageData);
		List<Interlocutor> receiversInterloc = null;
		// For an issue-handler receiver receiversInterloc stays null, as the DeliveryServiceCall
		// contract documents.
		if(!mailMessageData.isIssueHandlerReceiver()) { // issue handler receiver - not to be sent
			// Validation has already passed here, so every receiver id is non-empty.
			receiversInterloc = prepareReceivers(receivers);
		} 
				
		// The sender is created from the current user through mailboxViewUtils and is not taken
		// from the form.
		InternalUserInterlocutor sender = mailboxViewUtils.createInterlocutor();

		// Only MailMessageDeliveryException is caught; any other exception from deliver propagates
		// and skips setComplete and the redirect.
		try {
			dAction.deliver(mailMessageData.getSubject(), mailMessageData.getBody(), 
					sender, receiversInterloc, flags);
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.messaging.mailMessage.delivery.success");
		} catch (MailMessageDeliveryException mde) {
			notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "portal.messaging.mailMessage.delivery.error");
			logger.error("MailMessage delivery error!");
			// The stack trace is written into a string so it reaches the logger as one error
			// entry.
			StringWriter stackTrace = new StringWriter();
			mde.printStackTrace(new PrintWriter(stackTrace));
			logger.error(stackTrace.toString());

		}

		// Reached both after a successful delivery and after a caught delivery error, so the
		// session status is completed either way.
		status.setComplete();

		// Unlike the single-message handlers, a missing redirectTo defaults to
		// "/messaging/mailbox" and a non-local one is replaced by it, so this always ends in a
		// redirect.
		String redirect = ServletRequestUtils.getStringParameter(request, "redirectTo",
				"/messaging/mailbox");
		if (!isLocalPath(redirect)) {
			redirect = "/messaging/mailbox";
		}
		return "redirect:" + redirect;		
	}

	/**
	 * Checks whether given redirect target is a path within this application.
	 * 
	 * @param target redirect target
	 * @return <code>true</code> if target is an application-relative path
	 */
	private static boolean isLocalPath(String target) {
		// Requires a single leading slash: "/messaging/mailbox" passes, while "messaging",
		// "//host/x" and "/\host" fail. The target must not be null, since startsWith would throw;
		// callers check for null or supply a default.
		if (!target.startsWith("/") || target.startsWith("//") || target.startsWith("/\\")) {
			return false;
		}
		// Any control character, such as a carriage return or line feed, anywhere in the target
		// rejects it.
		for (char c : target.toCharArray()) {
			if (Character.isISOControl(c)) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Prepares MailMessageFlag[] based on given {@link MailMessageData}.
	 * 
	 * @param mailMessageData
	 * @return
	 */
	private MailMessageFlag[] prepareFlags(MailMessageData mailMessageData) {
		MailMessageFlag[] flags;
		// An important message gets a one-element IMPORTANT array; otherwise an empty array is
		// returned rather than null.
		if(mailMessageData.isImportant()) {
			flags = new MailMessageFlag[] {MailMessageFlag.IMPORTANT};
		} else {
			flags = new MailMessageFlag[] {};
		}
		return flags;
	}


	/**
	 * Prepares receiver list from given MailMessageData.
	 * 
	 * @param receivers
	 * @return
	 */
	private List<Interlocutor> prepareReceivers(
			List<MailMessageInterlocutor> receivers) {
		// Removes duplicate receivers by id and keeps the first occurrence in order; for ids [a,
		// b, a] two interlocutors, a and b, are returned, and a later duplicate's name is dropped.
		Set<String> processedReceivers = new HashSet<String>();
		List<Interlocutor> receiversInterloc = new ArrayList<Interlocutor>();
		for(MailMessageInterlocutor receiver : receivers) {
			if(!processedReceivers.contains(receiver.getId())) {
				// Each receiver becomes an internal-user interlocutor built from the form's id and
				// display name.
				receiversInterloc.add(new InternalUserInterlocutor(receiver.getId(), receiver.getName()));
				processedReceivers.add(receiver.getId());
			}
		}
		return receiversInterloc;
	}


	// -------------------- CONFIGURATION -----------------------

	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls this after injection; Assert.notNull throws IllegalArgumentException, so
		// startup fails if any of the nine collaborators was not set.
		Assert.notNull(mailboxService, "mailbox service required");
		Assert.notNull(notificationService, "notification service required");
		Assert.notNull(mailboxViewUtils, "mailbox view utils required");
		Assert.notNull(mailMessageService, "mailMessage service required");
		Assert.notNull(mailMessageReportingService, "mailMessage reporting service required");
		Assert.notNull(validator, "validator is required");
		Assert.notNull(userBusinessService, "user service required");
		Assert.notNull(mailMessageFactory, "MailMessageData factory required");
		Assert.notNull(messages, "messages required");
	}

	/**
	 * Sets Notification Service.
	 * 
	 * @param notificationService NotificationService
	 */
	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	/**
	 * Sets MailMessage Service.
	 * 
	 * @param mailMessageService MailMessageService
	 */
	public void setMailMessageService(MailMessageService mailMessageService) {
		this.mailMessageService = mailMessageService;
	}

	/**
	 * Sets Mailbox Service.
	 * 
	 * @param mailboxService MailboxService
	 */
	public void setMailboxService(MailboxService mailboxService) {
		this.mailboxService = mailboxService;
	}

	/**
	 * Sets mailbox view utils.
	 * 
	 * @param mailboxViewUtils MailboxViewUtils
	 */
	public void setMailboxViewUtils(MailboxViewUtils mailboxViewUtils) {
		this.mailboxViewUtils = mailboxViewUtils;
	}

	/**
	 * Sets messaging validator
	 */
	public void setValidator(MailMessageDataValidator validator) {
		this.validator = validator;
	}

	/**
	 * Set user business service.
	 * 
	 */
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

	/** Sets messages. */
	@Override
	public void setMessageSource(MessageSource messages) {
		this.messages = messages;
	}

	/**
	 * Sets MailMessageReportingService.
	 * 
	 * @param mailMessageReportingService MailMessageReportingService
	 */
	public void setMailMessageReportingService(MailMessageReportingService mailMessageReportingService) {
		this.mailMessageReportingService = mailMessageReportingService;
	}

	/**
	 * Sets MailMessageDataFactory.
	 * @param mailboxMessageFactory
	 */
	public void setMailMessageFactory(MailMessageDataFactory mailboxMessageFactory) {
		this.mailMessageFactory = mailboxMessageFactory;
	}
}
