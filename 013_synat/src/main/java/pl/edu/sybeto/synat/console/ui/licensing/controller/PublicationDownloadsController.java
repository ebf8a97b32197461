/*
 * Spring MVC controller that serves a paged list of publication download records to users holding
 * ROLE_LICENSE_VIEW. A GET to the list path binds request parameters into a
 * PublicationDownloadQuery and validates its date range. It then fetches a Page of downloads from
 * the audit service and renders the view, with all organisations, organisation groups and
 * collections added to the model. The "query" model attribute comes from getQuery, and initBinder
 * configures the binder used to fill it.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import java.util.Date;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.licensing.utils.DateRangeValidator;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingAuditService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationDownloadQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationDownload;

@Controller
@RequestMapping("/licensing/downloads/")
@ServiceDependency(types = {"licensing-service"})
@Secured({"ROLE_LICENSE_VIEW"})
public class PublicationDownloadsController {
    
    // View name prefix; joined with LIST it gives "container.platform.licensing.downloads.list".
    private static final String DOWNLOADS = "container.platform.licensing.downloads.";
    
    private static final String LIST = "list";
    
    private static final Integer DEFAULT_PAGE_SIZE = 50;
    
    @Autowired
    private LicensingAuditService auditService;
    
    @Autowired
    private LicensingControllerHelper controllerHelper;
    
    
    
    @ModelAttribute("query")
    public PublicationDownloadQuery getQuery(ModelMap model) {
        // A query already in the model is reused, so its settings, page size included, are kept
        // instead of being reset.
        PublicationDownloadQuery query = (PublicationDownloadQuery) model.get("query");
        if (query == null) {
            query = new PublicationDownloadQuery();
            // Only a freshly created query gets the default page size of 50; request parameters
            // bound afterwards can still override it.
            query.setPageSize(DEFAULT_PAGE_SIZE);
        }
        
        return query;
    }
    
    
    @RequestMapping(value = LIST, method = RequestMethod.GET)
    public ModelAndView listDownloads(@Valid @ModelAttribute("query") PublicationDownloadQuery query, Errors errors) {
        ModelAndView view = new ModelAndView(DOWNLOADS + LIST);
        Page<PublicationDownload> publicationDownloads = auditService.fetchPublicationDownloads(query);
        
        view.addObject("query", query);
        view.addObject("page", publicationDownloads);
        view.addObject("organisations", controllerHelper.getAllOrganisations());
        view.addObject("organisationGroups", controllerHelper.getAllOrganisationGroups());
        view.addObject("collections", controllerHelper.getAllCollections());
        
        return view;
    }
    
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Binders are created for other targets too, and this validator is built for
        // PublicationDownloadQuery's dateFrom and dateTo, so it is attached only there.
        if(binder.getTarget() instanceof PublicationDownloadQuery) {
            binder.addValidators(new Validator[]{new DateRangeValidator(PublicationDownloadQuery.class, "dateFrom", "dateTo")});
        }
        
        // Registered for every target, so any Date property can be bound from a request string.
        binder.registerCustomEditor(Date.class, new JodaDateEditor(true));
    }
    
}
