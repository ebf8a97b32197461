/*
 * Admin web pages for duplicate reports backed by a DeduplicationService: a paged search, an add
 * form whose save reports a duplicate as the logged-in user, and deletion by id and version.
 * indexMe takes the deduplication service chosen in ServiceChooser and hands its global id to
 * triggerEvent. triggerEvent finds that service's deployment, reads the event bus id from its
 * properties and sends a DeduplicationEvent through a JMS client. A binder hook turns blank String
 * inputs into null before they reach any handler.
 */
package pl.edu.sybeto.synat.console.ui.store;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper;
import pl.edu.sybeto.synat.api.services.connector.ServiceIdUtil;
import pl.edu.sybeto.synat.api.services.connector.ServiceManagerHelper;
import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.console.ui.process.model.PageList;
import pl.edu.sybeto.synat.console.ui.process.model.PageListCreator;
import pl.edu.sybeto.synat.console.servicePicking.service.ServiceChooser;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.model.deduplication.Duplicate;
import pl.edu.sybeto.synat.logic.model.deduplication.DuplicatesQuery;
import pl.edu.sybeto.synat.logic.model.deduplication.ReportDuplicateRequest;
import pl.edu.sybeto.synat.logic.services.deduplication.DeduplicationService;
import pl.edu.sybeto.synat.logic.services.deduplication.events.DeduplicationEvent;
import pl.edu.sybeto.synat.logic.services.deduplication.exceptions.DeduplicationException;

/**
 * The ServiceDependency type matches the key indexMe passes to serviceChooser.getService.
 */
@Controller
@Secured("ROLE_STORE_ADMIN")
@ServiceDependency(types = "deduplication-service")
public class DuplicationController {

    public static final Logger log = LoggerFactory.getLogger(DuplicationController.class);

    /**
     * Model key shared by the add form and the save handler, so a failed save re-renders the add
     * view with the rejected request and its errors.
     */
    private static final String COMMAND_OBJECT = "duplicationReport";

    private DeduplicationService deduplicationService;

    private ServiceChooser serviceChooser;

    private ServiceManagerHelper serviceManagerHelper;

    private ServiceClientHelper serviceClientHelper;

    @InitBinder
    protected void initBinder(WebDataBinder binder) {
        // Every String bound for this controller passes through this editor: null, empty or
        // whitespace-only text such as "  " becomes null, so unfilled optional fields arrive as
        // null rather than as empty strings.
        binder.registerCustomEditor(String.class, new PropertyEditorSupport() {
            @Override
            public void setAsText(String text) throws IllegalArgumentException {
                setValue(StringUtils.defaultIfBlank(text, null));
            }
        });
    }

    /**
     * Removes duplicate report.
     *
     * @return elements list redirection request
     */
    @RequestMapping("/store/duplication/delete/{id}/{version}")
    public String elementDelete(@PathVariable Long id, @PathVariable Integer version) {
        // A bare Duplicate carrying only the path id and version is built rather than loaded;
        // deleteDuplicate receives nothing else.
        Duplicate duplicate = new Duplicate();
        duplicate.setId(id);
        duplicate.setVersion(version);
        deduplicationService.deleteDuplicate(duplicate);

        return "redirect:/store/duplication/search";
    }

    /**
     * Looks up the container manager for the global service id, reduces that id to the local
     * service id, and sends the event for document id to the event bus named in the deployment's
     * properties.
     */
    private void triggerEvent(Long id, String globalServiceId, String eventBusParameterName) {
        ContainerManager cm = serviceManagerHelper.findContainerManagerByServiceId(globalServiceId);
        String serviceId = ServiceIdUtil.serviceIdByGlobalId(globalServiceId);

        Event event = new DeduplicationEvent(serviceId, id);
        // The deployment is looked up by the local id in the container that owns the global id.
        ServiceDeployment serviceDeployment = cm.getServiceDeploymentByServiceId(serviceId);

        // Without the property no event is sent and the request fails with a
        // GeneralServiceException naming the parameter and the service.
        if (serviceDeployment.getServiceInstance().getProperties().containsKey(eventBusParameterName)) {
            String eventBusId = serviceDeployment.getServiceInstance().getProperties().get(eventBusParameterName);
            // The bus is reached as a remote service client over the "jms" transport, addressed by
            // the id read from the property.
            EventBus eventBus = serviceClientHelper.createServiceClient(EventBus.class, eventBusId, "jms");
            eventBus.reportEvent(event);
        } else {
            throw new GeneralServiceException("No parameter [{}] in service [{}]", eventBusParameterName, globalServiceId);
        }
    }

    /**
     * On success the response is an empty 200; a missing service choice or event bus parameter
     * surfaces as a GeneralServiceException.
     */
    @RequestMapping("/store/duplication/indexMe/{id}")
    @ResponseStatus(HttpStatus.OK)
    public void indexMe(@PathVariable Long id) {
        String globalServiceId = serviceChooser.getService("deduplication-service");
        // A null id means no deduplication service has been picked in the chooser for this user.
        if (globalServiceId != null) {
            triggerEvent(id, globalServiceId, "platform.eventBusId");
        } else {
            throw new GeneralServiceException("No service chosen!");
        }
    }

    /**
     * Shows new duplicate report add form
     *
     * @param duplicateDocumentId optional id of the duplicate document to prefill
     * @param model model of the request response
     * @return duplicate report add view request
     */
    @RequestMapping("/store/duplication/add")
    public String elementAdd(@RequestParam(required = false) String duplicateDocumentId, Model model) {
        ReportDuplicateRequest duplicationReport = new ReportDuplicateRequest();
        // A blank or absent id leaves the field unset, so the form starts empty.
        if (StringUtils.isNotBlank(duplicateDocumentId)) {
            duplicationReport.setDuplicateDocumentId(duplicateDocumentId);
        }
        model.addAttribute(COMMAND_OBJECT, duplicationReport);
        return "platform/duplication/add";
    }

    /**
     * Reports a duplicate on behalf of the current user.
     *
     * @param request duplicate report data
     * @param result binding result
     * @return search redirection request, or the add view when reporting fails
     */
    @RequestMapping("/store/duplication/save")
    public String elementEdit(@ModelAttribute(COMMAND_OBJECT) ReportDuplicateRequest request, BindingResult result) {
        try {
            // The user id is always overwritten from the security context, so any userId submitted
            // with the form is ignored.
            request.setUserId(SecurityContextHolder.getContext().getAuthentication().getName());
            Duplicate duplicate = deduplicationService.reportDuplicate(request);
            // After a successful report the search is filtered to the reported document, e.g.
            // document id abc gives search?duplicateDocumentId=abc.
            return "redirect:/store/duplication/search?duplicateDocumentId=" + duplicate.getDocumentId();
        } catch (DeduplicationException e) {
            // The service's message is attached to the duplicateDocumentId field as the argument
            // of the message code, with the default text used when the code has no translation.
            result.rejectValue("duplicateDocumentId", "container.platform.store.duplication.add.error", new Object[]{e.getMessage()}, "Error while reporting duplication");
            return "platform/duplication/add";
        }
    }

    @RequestMapping("/store/duplication/search")
    public String elementSearch(@ModelAttribute("query") DuplicatesQuery query, Model model) {
        // Falls back to a default query so paging values below are always read from an object.
        if (query == null) {
            query = new DuplicatesQuery();
        }
        Page<Duplicate> duplications = deduplicationService.fetchPage(query);
        PageListCreator pageListCreator = new PageListCreator(10);
        // Index of the first row shown, from a zero-based page number, e.g. pageNo 2 with pageSize
        // 20 gives 40.
        int first = query.getPageNo() * query.getPageSize();
        PageList pageList = pageListCreator.createPageList(first, query.getPageSize(), duplications.getTotalSize());

        model.addAttribute("query", query);
        model.addAttribute("duplications", duplications.getResult());
        model.addAttribute("pageList", pageList);
        model.addAttribute("first", first);
        model.addAttribute("pageSize", query.getPageSize());
        model.addAttribute("totalCount", duplications.getTotalSize());

        return "platform/duplication/search";
    }

    /**
     * The setters below are marked Required, so Spring rejects the context at startup when any one
     * of them is left unset, provided required-property checking is enabled.
     */
    @Required
    public void setDeduplicationService(DeduplicationService deduplicationService) {
        this.deduplicationService = deduplicationService;
    }

    @Required
    public void setServiceChooser(ServiceChooser serviceChooser) {
        this.serviceChooser = serviceChooser;
    }

    @Required
    public void setServiceManagerHelper(ServiceManagerHelper serviceManagerHelper) {
        this.serviceManagerHelper = serviceManagerHelper;
    }

    @Required
    public void setServiceClientHelper(ServiceClientHelper serviceClientHelper) {
        this.serviceClientHelper = serviceClientHelper;
    }

}
