/*
 * Spring MVC controller that shows a user's mailbox as a full page or an AJAX fragment, and
 * handles AJAX posts that delete, restore or flag selected messages. Every action ends in the same
 * shared routine, which resolves the mailbox from the URL type, reads the page size from view
 * settings (default 10), clamps the requested page to the last page, reads sort parameters and
 * fills the model with one page of message previews and paging numbers. The post handlers
 * re-render the AJAX fragment from the same request, so paging and sort parameters carry over.
 * Collaborators are injected through setters marked @Required.
 */
package pl.edu.sybeto.synat.portal.web.messaging;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessageService;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.portal.model.messaging.MailMessageData;
import pl.edu.sybeto.synat.portal.model.messaging.MailMessageDataFactory;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

@Controller
public class MailboxController {

    protected Logger logger = LoggerFactory.getLogger(MailboxController.class);
    
    private static final String MODEL_MAILMESSAGE_LIST="mailMessageList";
	private static final String MODEL_MBOX_MSGS_AMOUNT ="mboxMsgsAmount";

	private static final String MODEL_FIRST_MSG_NR = "firstMsgNr";
	private static final String MODEL_LAST_MSG_NR ="lastMsgNr";
    
    private MailboxViewUtils mailboxViewUtils;
    private MailboxService mailboxService;
    private MailMessageService mailMessageService;
    private NotificationService notificationService;
    private MailMessageDataFactory mailMessageFactory;
    private ViewSettingsService viewSettingsService;

    /**
     * The full page and the AJAX fragment share one model and differ only in view name.
     */
    @RequestMapping(value={"/messaging/mailbox/{mailboxTypeUrl}"}, method=RequestMethod.GET)
	public String mailboxPageHandler(@PathVariable("mailboxTypeUrl")String mailboxTypeUrl, Model model, HttpServletRequest request) {
    	mailboxPageHandlerCommon(mailboxTypeUrl, model, request);
    	return "/messaging/mailbox";
	}    

    @RequestMapping(value={"/messaging/ajax/mailbox/{mailboxTypeUrl}"}, method=RequestMethod.GET)
	public String mailboxAjaxPageHandler(@PathVariable("mailboxTypeUrl")String mailboxTypeUrl, Model model, HttpServletRequest request) {
    	mailboxPageHandlerCommon(mailboxTypeUrl, model, request);
    	return "/messaging/ajax/mailbox";
	}    

    
    /**
     * The order matters: the message count is taken before pagination so the page is clamped
     * before messages are fetched, and the first and last numbers use the clamped page and the
     * size of the list actually returned.
     */
    private void mailboxPageHandlerCommon(String mailboxTypeUrl, Model model, HttpServletRequest request) {
		// put basic mailboxes data in the model and others (type, url...)
		mailboxViewUtils.prepareMailboxesData(mailboxTypeUrl, model.asMap());
	    // get this mailbox data
	    Mailbox mbox = mailboxService.getMailboxOfType(mailboxViewUtils.parseMailboxType(mailboxTypeUrl), mailboxViewUtils.createInterlocutor());

	    // create necessary pagination data in the model and calculate real number of searched page
		String ipp = viewSettingsService.resolveSetting("mailboxSearchItemsPerPage", request.getParameter("pageResults"), String.valueOf(10));
	    // The resolved setting must be a decimal integer string, since Integer.parseInt throws
	    // NumberFormatException otherwise, and it must be non-zero because the pagination divides
	    // by it.
	    int resultsPerPage = Integer.parseInt(ipp);
		model.addAttribute("pageResults", resultsPerPage);
	    // The page defaults to 1 when the parameter is absent.
	    int requestedPage = ServletRequestUtils.getIntParameter(request, "page", 1);
		int mboxMsgsAmount = mailboxService.countMboxMessages(mbox.getId());
		int showPage = calculatePaginationModelData(mbox.getId(), requestedPage, model, mboxMsgsAmount, resultsPerPage);
		// prepare mailbox messages
	    String sortBy = ServletRequestUtils.getStringParameter(request, "sort", "default");
	    model.addAttribute("sort", sortBy);
	    // When no direction is given, the default depends on the sort key.
	    String sortDirection = ServletRequestUtils.getStringParameter(request, "sort_direction", prepareDefaultSort(sortBy));
	    model.addAttribute("sort_direction", sortDirection);
		List<MailMessageData> messagesData = prepareMailMessages(mbox.getId(), showPage, sortBy, sortDirection, resultsPerPage);
		model.addAttribute(MODEL_MAILMESSAGE_LIST, messagesData);
		model.addAttribute(MODEL_MBOX_MSGS_AMOUNT, mboxMsgsAmount);
		// populate model messages related data
		model.addAttribute(MODEL_FIRST_MSG_NR, calculateFirstMsgNumber(showPage, resultsPerPage) + 1);		
		model.addAttribute(MODEL_LAST_MSG_NR, calculateFirstMsgNumber(showPage, resultsPerPage) + messagesData.size());
    }
    
    
    /**
     * Sender and subject sort ascending by default; every other key, including the send-date
     * default, sorts descending.
     */
    protected String prepareDefaultSort(String sortBy) {
    	String defaultSort = "desc";
    	if (sortBy.equals("sender") || sortBy.equals("subject")) {
    		defaultSort = "asc";
    	}
    	return defaultSort;
	}



	@RequestMapping(value={"/messaging/ajax/mailbox/deleteMessages"}, method=RequestMethod.POST)
    public String deleteMessagesAjaxHandler(Model model, HttpServletRequest request) 
    		throws ServletRequestBindingException {
    	// The parameter holds a JSON array of message ids, such as ["a","b"], which Gson turns
    	// into a String array.
    	String selectedMessagesJson = ServletRequestUtils.getStringParameter(request, "selectedMessages");
    	Gson gson = new Gson();
    	String[] selectedMessages = gson.fromJson(selectedMessagesJson, String[].class);
    	mailboxViewUtils.deleteMails(selectedMessages);
    	String mailboxTypeUrl = ServletRequestUtils.getStringParameter(request, "mailboxType");
    	// Delegating with the same request keeps the page, sort and pageResults parameters, and
    	// the page is clamped if the deletion emptied the last page.
    	return mailboxAjaxPageHandler(mailboxTypeUrl, model, request);
    }
    
    @RequestMapping(value={"/messaging/ajax/mailbox/restoreMessages"}, method=RequestMethod.POST)
    public String restoreMessagesAjaxHandler(Model model, HttpServletRequest request) 
    		throws ServletRequestBindingException {
    	String selectedMessagesJson = ServletRequestUtils.getStringParameter(request, "selectedMessages");
    	Gson gson = new Gson();
    	String[] selectedMessages = gson.fromJson(selectedMessagesJson, String[].class);
    	mailboxViewUtils.restoreMails(selectedMessages);
    	String mailboxTypeUrl = ServletRequestUtils.getStringParameter(request, "mailboxType");
    	return mailboxAjaxPageHandler(mailboxTypeUrl, model, request);
    }
    
	@RequestMapping(value={"/messaging/ajax/mailbox/flagMessages"}, method=RequestMethod.POST)
    public String flagMessagesAjaxHandler(@RequestParam("selectedFlag") String selectedFlag, Model model, HttpServletRequest request) 
    		throws ServletRequestBindingException, IOException {
    	String selectedMessagesJson = ServletRequestUtils.getStringParameter(request, "selectedMessages");
    	Gson gson = new Gson();
    	String[] selectedMessages = gson.fromJson(selectedMessagesJson, String[].class);
    	// The flag string may specify a flag to remove, one to set, or both; null parts are
    	// skipped, and removal runs over all selected ids before any flag is set.
    	MailMessageFlagSelector flags = MailMessageFlagSelector.parseFlagChangeFromParam(selectedFlag);
    	if (flags.getModelFlagToBeRemoved()!= null) {
	    	for (String selValue: selectedMessages) {
	    		mailMessageService.removeMailMessageFlag(selValue, flags.getModelFlagToBeRemoved());
	    	}
    	}
    	if (flags.getModelFlagToBeSet()!= null) {
	    	for (String selValue: selectedMessages) {
	    		mailMessageService.setMailMessageFlag(selValue, flags.getModelFlagToBeSet());
	    	}
    	}
    	String mailboxTypeUrl = ServletRequestUtils.getStringParameter(request, "mailboxType");
    	return mailboxAjaxPageHandler(mailboxTypeUrl, model, request);
    }
    
    private int calculatePaginationModelData(String mboxId, int pageNum, Model model, int mboxMsgsAmount, int resultsPerPage) {
    	// This is the ceiling of amount divided by page size, with a minimum of 1: 25 messages at
    	// 10 per page give 2 + 1 = 3 pages, 20 give 2, and 0 give 1.
    	int lastPage = (mboxMsgsAmount / resultsPerPage) + (mboxMsgsAmount % resultsPerPage > 0 || mboxMsgsAmount == 0 ? 1 : 0);
    	// it may be that we just deleted the last message on the page and now we don't have enough pages
    	int page = Math.min(pageNum, lastPage);
	    model.addAttribute("pagesCount", lastPage);
	    model.addAttribute("page", page);
	    return page;
    }
    

    /**
     * Fetches at most resultsPerPage messages starting at the zero-based offset of the page, then
     * turns each into a preview in the order the service returns.
     */
    private List<MailMessageData> prepareMailMessages(String mboxId, int page, String sortBy, String sortDirection, int resultsPerPage) {
    	List<MailMessageData> mailMessagesData = new ArrayList<MailMessageData>();
    	int first = calculateFirstMsgNumber(page, resultsPerPage);
		List<MailMessage> messages = mailboxService.getMailboxMailMessages(mboxId, first, resultsPerPage, parseOrderFromParams(sortBy, sortDirection));
		for (MailMessage msg : messages) {
			MailMessageData msgData = mailMessageFactory.createPreview(msg);
			mailMessagesData.add(msgData);
		}
		return mailMessagesData;
    }
    
    private int calculateFirstMsgNumber(int page, int resultsPerPage) {
    	// Zero-based offset of the first message on a page: page 1 gives 0, and page 3 at 10 per
    	// page gives 20.
    	return (page - 1) * resultsPerPage;
    }
    
    /**
     * Maps the URL sort parameter to a sort key, where "new" means unread and "default" means send
     * date; HashMap.get returns null for any other key.
     */
    private static final Map<String, MailMessageOrder.SortBy> uriSortParamToMailMessageOrderSortBy = new HashMap<String, MailMessageOrder.SortBy>();
    static {
    	uriSortParamToMailMessageOrderSortBy.put("important", MailMessageOrder.SortBy.IMPORTANT);
    	uriSortParamToMailMessageOrderSortBy.put("new", MailMessageOrder.SortBy.UNREAD);
    	uriSortParamToMailMessageOrderSortBy.put("sender", MailMessageOrder.SortBy.SENDER);
    	uriSortParamToMailMessageOrderSortBy.put("subject", MailMessageOrder.SortBy.SUBJECT);
    	uriSortParamToMailMessageOrderSortBy.put("default", MailMessageOrder.SortBy.SEND_DATE);
    }
    private MailMessageOrder parseOrderFromParams(String sortBy, String direction) {
    	SortOrder.Direction sortDirection; 
    	// Only the exact string "asc" gives ascending order; any other value, including "ASC",
    	// gives descending.
    	if (direction.equals("asc"))
    		sortDirection = SortOrder.Direction.ASCENDING;
    	else
    		sortDirection = SortOrder.Direction.DESCENDING;
    	return new MailMessageOrder(uriSortParamToMailMessageOrderSortBy.get(sortBy), sortDirection);
    }


    public @Required void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public @Required void setMailMessageService(MailMessageService mailMessageService) {
        this.mailMessageService = mailMessageService;
    }

    public @Required void setMailboxService(MailboxService mailboxService) {
        this.mailboxService = mailboxService;
    }

    public @Required void setMailboxViewUtils(MailboxViewUtils mailboxViewUtils) {
        this.mailboxViewUtils = mailboxViewUtils;
    }    
    
    @Required
    public void setMailMessageFactory(MailMessageDataFactory mailMessageFactory) {
        this.mailMessageFactory = mailMessageFactory;
    }
    
    @Required 
    public void setViewSettingsService(ViewSettingsService viewSettingsService) {
        this.viewSettingsService = viewSettingsService;
    }
}
