/*
 * Serves the store browsing pages: a search form whose posted id becomes a redirect, a details
 * page for one record, the same page focused on one part, and the raw bytes of one part. Each
 * lookup goes through the injected StatefulStore. Store failures are logged and shown through the
 * NotificationService instead of being thrown, and the details view is rendered anyway. Both
 * collaborators are set only by the setters, so they must be injected before any request arrives.
 */
package pl.edu.sybeto.synat.container.ui.store;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.store.StatefulStore;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.YRecordPart;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;

/**
 * Controller of store element browsing.
 * 
 */
@Controller
public class ElementController {
    
    /**
     * View shared by the details and part handlers, including their error paths.
     */
    private static final String PLATFORM_STORE_ELEMENT_DETAILS = "platform/store/elementDetails";

    public static final Logger log = LoggerFactory.getLogger(ElementController.class);
    
    
    private StatefulStore store;

    private NotificationService notificationService;

    /**
     * Show form for searching for a store element.
     */
    @RequestMapping(value = "/store", method = RequestMethod.GET)
    public String elementSearchForm(Model model) {
        return "platform/store/elementSearch";
    }
    
    /**
     * Redirect to element details if form post with id occurs.
     */
    @RequestMapping(value = "/store", method = RequestMethod.POST)
    public String elementSearch(@RequestParam("id") String id, Model model) {
        // The posted id becomes the {id} path segment read by elementDetails.
        return "redirect:/store/" + id;
    }
    
    @RequestMapping(value = "/store/{id}", method = RequestMethod.GET)
    public String elementDetails(@PathVariable("id") String id, Model model) {
        // A missing record and a store failure both leave the model without element attributes;
        // only the notification text differs.
        try {
            YRecord element = store.fetchRecord(new YRecordId(id));

            if (element == null) {
                notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.store.element.fetch.not.found");
            } else {
                model.addAttribute("elementId", id);
                model.addAttribute("element", element);
            }
        } catch (ServiceException ex) {
            log.error(ex.getMessage(), ex);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.store.element.fetch.error");
        }
        return PLATFORM_STORE_ELEMENT_DETAILS;
    }
    
    @RequestMapping(value = "/store/{elementId}/parts/**", method = RequestMethod.GET)
    public String partDetails(@PathVariable("elementId") String elementId, Model model, HttpServletRequest request) {
        
        try {
            // The part id is everything after /store/{elementId}/parts/, so it may contain
            // slashes, which the ** mapping accepts. For path info /store/abc/parts/meta/a.xml the
            // offset is 7 + 3 + 7 = 17, giving meta/a.xml. The arithmetic assumes the path info
            // starts exactly with that prefix.
            String partId = request.getPathInfo().substring("/store/".length()+elementId.length()+"/parts/".length());
            // Only the requested part is asked for.
            YRecord element = store.fetchRecord(new YRecordId(elementId), new String[] { partId });
            
            if (element == null) {
                notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.store.element.fetch.not.found");
            } else {
                model.addAttribute("element", element);
                model.addAttribute("elementId", elementId);
                
                // If the record has no such part this is null, and the view receives a null part
                // alongside the selected id.
                YRecordPart part = element.getParts().get(partId);
                model.addAttribute("part", part);
                
                model.addAttribute("selectedPartId", partId);
            }
        } catch (ServiceException ex) {
            log.error(ex.getMessage(), ex);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.store.element.fetch.error");
        }
        return PLATFORM_STORE_ELEMENT_DETAILS;
    }
    
    /**
     * Shows content of a store element.
     */
    @RequestMapping(value = "/store/{elementId}/partContents/**", method = RequestMethod.GET)
    public String partContent(@PathVariable("elementId") String elementId, 
            Model model, HttpServletRequest request, 
            HttpServletResponse response) {
        try {
            // Same slicing as partDetails with the longer marker: for /store/abc/partContents/x
            // the offset is 7 + 3 + 14 = 24, giving x.
            String partId = request.getPathInfo().substring("/store/".length()+elementId.length()+"/partContents/".length());
            YRecord element = store.fetchRecord(new YRecordId(elementId), new String[] { partId });
            
            if (element == null) {
                notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.store.element.fetch.not.found");
            } else {
                YRecordPart part = element.getParts().get(partId);
                // A part id unknown to the record is reported as not found.
                if (part == null) {
                    notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.store.element.fetch.not.found");
                    return PLATFORM_STORE_ELEMENT_DETAILS;
                }
                InputStream inputStream = part.getContentAsStream();

                // The content goes straight to the response stream, which is closed here, so no
                // view is rendered after a successful copy.
                try {
                    // Copy the part content to the response output stream, taken only here so
                    // that the not-found view can still be rendered
                    OutputStream output = response.getOutputStream();
                    IOUtils.copy(inputStream, output);
                    output.flush();
                    output.close();
                    return null;
                } catch (IOException e) {
                    // A copy failure is only logged. The handler then falls through to the details
                    // view without a notification, and the finally block still closes the input
                    // stream.
                    log.error(e.getMessage(), e);
                } finally {
                    // Runs on every exit from the try, including the successful return.
                    IOUtils.closeQuietly(inputStream);
                }
            }
        } catch (ServiceException ex) {
            log.error(ex.getMessage(), ex);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.store.element.fetch.error");
        }
        return PLATFORM_STORE_ELEMENT_DETAILS;
    }
    
    /***** dependency injection *****/

    public void setStore(StatefulStore store) {
        // Setter for the store used by every handler except the search form and its redirect.
        this.store = store;
    }
    
    public void setNotificationService(NotificationService notificationService) {
        // Setter for the service that every error path publishes to.
        this.notificationService = notificationService;
    }

}
