/*
 * Spring MVC controller for publication download reports. It lists reports page by page, shows one
 * report with a page of its items, and offers a form whose POST validates the input, generates a
 * report and redirects to that report's details. It also streams one or several generated report
 * files as a download. The "query" and "itemQuery" model attributes are created with defaults when
 * the model lacks them, and request parameters are then bound onto them. initBinder adds request
 * validators only for GenerateReportRequest targets and turns submitted ids into Organisation,
 * Collection and OrganisationGroup objects through the helper.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import com.google.common.collect.Sets;

import java.beans.PropertyEditorSupport;
import java.io.IOException;
import java.util.Date;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.licensing.model.GeneratedReportFile;
import pl.edu.sybeto.synat.console.ui.licensing.utils.DateRangeValidator;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.console.ui.licensing.utils.ReportFileGenerator;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingReportService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationReportItemQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationReportQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.DownloadsReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.GenerateReportRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportAggregation;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportStatus;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportType;

/**
 * Publication downloads statistic reporting controller.
 *
 */
@Controller
@RequestMapping(value = "/licensing/reports/")
@ServiceDependency(types = {"licensing-service"})
@Secured(value = {"ROLE_LICENSE_VIEW"})
public class PublicationReportsController {

	// Prefix for view names. The action constants below are appended to it and also serve as URL
	// segments under /licensing/reports/; for example, REPORTS + LIST gives the view
	// "container.platform.licensing.reports.list".
	private static final String REPORTS = "container.platform.licensing.reports.";

	private static final String LIST = "list";
	
    private static final String DETAILS = "details";
	
	private static final String EXECUTE = "execute";
	
	private static final String GENERATE = "generate";

	// Page size given to both query objects only when they are freshly created; a query already in
	// the model keeps its own size.
	private static final Integer DEFAULT_PAGE_SIZE = 50;

    @Autowired
    private LicensingReportService reportService;

    @Autowired
    private LicensingControllerHelper helper;

    @Autowired
    private ReportFileGenerator reportGenerator;

    @ModelAttribute("query")
    public PublicationReportQuery getQuery(ModelMap model) {
        // A "query" already held by the model is reused unchanged; only a new one gets the
        // descending sort and default page size before Spring binds request parameters onto it.
        PublicationReportQuery query = (PublicationReportQuery) model.get("query");

        if (query == null) {
            query = new PublicationReportQuery();
            query.setSortDirection(SortOrder.Direction.DESCENDING);
            query.setPageSize(DEFAULT_PAGE_SIZE);
        }

        return query;
    }

    @ModelAttribute("itemQuery")
    public PublicationReportItemQuery getItemQuery(ModelMap model) {
        // Same pattern as getQuery, but no sort direction is set here, so item ordering is left to
        // the query's own default.
        PublicationReportItemQuery query = (PublicationReportItemQuery) model.get("itemQuery");

        if (query == null) {
            query = new PublicationReportItemQuery();
            query.setPageSize(DEFAULT_PAGE_SIZE);
        }

        return query;
    }

	@RequestMapping(value = GENERATE + "/{id}",  method = RequestMethod.GET)
	public void generateReport(@PathVariable Long id, HttpServletResponse response) throws IOException {
		// Wraps the path id in a one-element set so single and multiple downloads share one code
		// path.
		generateMultiReport(Sets.newHashSet(id), response);
	}

	// Report ids come from repeated parameters, e.g. ?reportId=3&reportId=7 gives {3, 7}; the
	// generator builds one file from the whole set.
	@RequestMapping(value = GENERATE,  method = RequestMethod.GET)
	public void generateMultiReport(
			@RequestParam("reportId") Set<Long> reportIds,
			HttpServletResponse response) throws IOException {
		GeneratedReportFile reportFile = reportGenerator.generateReportFile(reportIds);
		response.setContentType(reportFile.getMimeType());
		// Marks the response as an attachment so the browser saves it under the generator's file
		// name instead of displaying it.
		response.setHeader("Content-Disposition", "attachment; filename=" + reportFile.getFileName());
		// The finally block closes both streams even when the copy fails; closeQuietly swallows
		// close errors, so only a copy failure reaches the caller.
		try {
			IOUtils.copy(reportFile.getReportData(), response.getOutputStream());
		} finally {
			IOUtils.closeQuietly(response.getOutputStream());
			IOUtils.closeQuietly(reportFile.getReportData());
		}
	}

	@RequestMapping(value = EXECUTE, method = RequestMethod.GET)
	public ModelAndView prepareReportParameters(Model model) {
		// Starts from the current model, which already holds the query attributes, then adds an
		// empty request and every option list the form needs.
		ModelAndView modelAndView = new ModelAndView(REPORTS + EXECUTE, model.asMap());

		modelAndView.addObject("request", new GenerateReportRequest());

		modelAndView.addObject("reportTypes", ReportType.values());

		modelAndView.addObject("organisations", helper.getAllOrganisations());
		modelAndView.addObject("collections", helper.getAllCollections());
		modelAndView.addObject("organisationGroups", helper.getAllOrganisationGroups());
		modelAndView.addObject("aggregations", ReportAggregation.values());

		return modelAndView;
	}
	
    @RequestMapping(value = DETAILS + "/{id}", method = RequestMethod.GET)
    public ModelAndView viewDetails(@PathVariable Long id, @ModelAttribute("itemQuery") PublicationReportItemQuery itemQuery) {
        ModelAndView model = new ModelAndView(REPORTS + DETAILS);

        // The report is resolved first so that its own id, not a bound parameter, drives the item
        // query.
        DownloadsReport report = helper.getReportById(id);
        model.addObject("report", report);

        // Set after Spring has bound request parameters, so this overrides any reportId sent by
        // the client.
        itemQuery.setReportId(report.getId());
        Page<ReportItem> itemsPage = reportService.fetchReportItems(itemQuery);
        model.addObject("itemsPage", itemsPage);

        return model;
    }

    @RequestMapping(value = EXECUTE, method = RequestMethod.POST)
    public ModelAndView execute(@Valid @ModelAttribute("request")GenerateReportRequest request, Errors errors, Model model) {
    	// On failure the form is rebuilt with the same option lists as prepareReportParameters,
    	// plus the submitted request and its errors, so the user sees their input with messages.
    	if (errors.hasErrors()) {
    	  	final ModelAndView modelAndView = new ModelAndView(REPORTS + EXECUTE, model.asMap());

    	    modelAndView.addObject("errors", errors);
    	    modelAndView.addObject("request", request);

    	    modelAndView.addObject("reportTypes", ReportType.values());
    		modelAndView.addObject("aggregations", ReportAggregation.values());

    	    modelAndView.addObject("organisations", helper.getAllOrganisations());
    		modelAndView.addObject("collections", helper.getAllCollections());
    		modelAndView.addObject("organisationGroups", helper.getAllOrganisationGroups());
    		
    		return modelAndView;
    	}
    	
    	// A missing end date defaults to now. This happens after validation, so the validators saw
    	// intervalTo as null.
    	if (request.getIntervalTo() == null) {
    		request.setIntervalTo(new Date());
    	}
    	
    	DownloadsReport report = reportService.generateReport(request);

		// Redirect after POST, so a browser refresh does not generate the report again; true makes
		// the path relative to the application context.
		ModelAndView modelAndView = new ModelAndView(new RedirectView("/licensing/reports/details/"	+ report.getId(), true));

		return modelAndView;
	}

    
	@RequestMapping(value = LIST, method = RequestMethod.GET)
    public ModelAndView listDownloads(@Valid @ModelAttribute("query") PublicationReportQuery query, Errors errors) {
        ModelAndView view = new ModelAndView(REPORTS + LIST);
        
        Page<DownloadsReport> reports = reportService.fetchReports(query);
        
        view.addObject("query", query);
        view.addObject("page", reports);
        view.addObject("types", ReportType.values());
        view.addObject("statuses", ReportStatus.values());
        
        return view;
    }	

    @InitBinder
    public void initBinder(WebDataBinder binder) {
    	// initBinder runs for each bound target, including the query objects, so these validators
    	// are attached only when binding a report request.
    	if (binder.getTarget() instanceof GenerateReportRequest) {
    		binder.addValidators(new DateRangeValidator(GenerateReportRequest.class, "intervalFrom", "intervalTo"));

    		// Requires intervalFrom and reportType. The null checks limit each rejection to a
    		// missing value, and both rejections use the shared required-field message code.
    		binder.addValidators(new Validator() {

				@Override
				public void validate(Object target, Errors errors) {
    			GenerateReportRequest request = (GenerateReportRequest) target;
    			    	
    			if (request.getIntervalFrom() == null) {
    				ValidationUtils.rejectIfEmptyOrWhitespace(errors, "intervalFrom", "container.platform.error.required");
    			}
    			
    			if (request.getReportType() == null) {
    				ValidationUtils.rejectIfEmptyOrWhitespace(errors, "reportType", "container.platform.error.required");
    			}
			}

			@Override
			public boolean supports(Class<?> clazz) {
				return GenerateReportRequest.class.isAssignableFrom(clazz);
			}});
    	}
    	
    	// Registered for every target, so all Date fields in queries and requests are parsed by
    	// this editor.
    	binder.registerCustomEditor(Date.class, new JodaDateEditor(true));

    	// The form submits entity ids as text. Non-numeric or empty text makes Long.valueOf throw
    	// NumberFormatException, an IllegalArgumentException, which Spring records as a binding
    	// error for that field.
    	binder.registerCustomEditor(Organisation.class, new PropertyEditorSupport() {
    		@Override
    		public void setAsText(final String text) throws IllegalArgumentException {
    			final Long id = Long.valueOf(text);
    			setValue(helper.getOrganisationById(id));
    		}
    	});

        // Same id-to-entity conversion as for organisations, looked up through the helper.
        binder.registerCustomEditor(Collection.class, new PropertyEditorSupport() {
    		@Override
    		public void setAsText(final String text) throws IllegalArgumentException {
    			final Long id = Long.valueOf(text);
    			setValue(helper.getCollectionById(id));
    		}
    	});

        // Same conversion again, for organisation groups.
        binder.registerCustomEditor(OrganisationGroup.class, new PropertyEditorSupport() {
    		@Override
    		public void setAsText(final String text) throws IllegalArgumentException {
    			final Long id = Long.valueOf(text);
    			setValue(helper.getOrganisationGroupById(id));
    		}
    	});
    }
}
