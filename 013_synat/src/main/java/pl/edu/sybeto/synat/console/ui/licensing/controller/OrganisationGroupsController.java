/*
 * Serves the admin pages for organisation groups: listing, viewing, creating, editing, cloning and
 * removing groups, bulk-changing organisations' membership periods, and building membership
 * reports as HTML or as an Excel file. Every handler reads and writes through the injected
 * licensing service and helper, and the form handlers rely on the two binders at the end, which
 * turn submitted collection ids and date strings into objects. Both report handlers first fill in
 * the organisation ids when none were chosen, then call prepareReportData, which pages through the
 * group's assignments and keeps one report row per organisation. Validation failures in the report
 * and date-change handlers are written straight to the response as status 422 text instead of a
 * view.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import java.beans.PropertyEditorSupport;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.context.MessageSource;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;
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

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.licensing.model.ReportRequest;
import pl.edu.sybeto.synat.console.ui.licensing.model.TimePeriodChange;
import pl.edu.sybeto.synat.console.ui.licensing.utils.DateRangeValidator;
import pl.edu.sybeto.synat.console.ui.licensing.utils.IpModificationsRaportGenerator;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.console.ui.licensing.utils.OrganisationRaport;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.GroupTimePeriodQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationGroupQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.NewsQueryResult;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroupAccessType;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroupType;

/**
 * Every handler needs ROLE_LICENSE_ADMIN from this class-level annotation; the read-only handlers
 * also carry ROLE_LICENSE_VIEW on the method.
 */
@Controller
@ServiceDependency(types = "licensing-service")
@Secured("ROLE_LICENSE_ADMIN")
public class OrganisationGroupsController {

    /**
     * Default page index when the list request omits pageNo; it is parsed with Integer.parseInt,
     * so a non-numeric value sent by the client throws NumberFormatException.
     */
    private static final String DEFAULT_PAGE_NO   = "0";

    /**
     * Default number of groups per list page, parsed the same way as the page number.
     */
    private static final String DEFAULT_PAGE_SIZE = "50";

    private MessageSource messageSource;

    private LicensingService licensingService;

    private LicensingControllerHelper licensingControllerHelper;

    private IpModificationsRaportGenerator raportGenerator;

    /**
     * The collaborators are injected through these setters rather than a constructor, so all four
     * must be set before any request is handled or the handlers fail with a NullPointerException.
     */
    public void setLicensingService(LicensingService licensingService) {
        this.licensingService = licensingService;
    }

    public void setLicensingControllerHelper(LicensingControllerHelper licensingControllerHelper) {
        this.licensingControllerHelper = licensingControllerHelper;
    }

    public void setRaportGenerator(IpModificationsRaportGenerator raportGenerator) {
        this.raportGenerator = raportGenerator;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * Builds a paged, sorted query, sends it to the licensing service, and returns the page
     * contents together with the paging and sort values so the view can render the paging and sort
     * links.
     */
    @RequestMapping(value = { "/licensing/organisation_group/list" }, method = { RequestMethod.GET })
    @Secured("ROLE_LICENSE_VIEW")
    public ModelAndView listOrganisationGroups(@RequestParam(defaultValue = DEFAULT_PAGE_NO) String pageNo, @RequestParam(defaultValue = DEFAULT_PAGE_SIZE) String pageSize,
            @RequestParam(defaultValue = "") String order, @RequestParam(defaultValue = "") String field) {
        ModelAndView results = new ModelAndView("container.platform.licensing.organisationGroup.list");

        OrganisationGroupQuery organisationQuery = new OrganisationGroupQuery();
        organisationQuery.setPageNo(Integer.parseInt(pageNo));
        organisationQuery.setPageSize(Integer.parseInt(pageSize));

        // A custom sort is used only when both order and field are non-empty. "DES" means
        // descending and any other value means ascending; for example order=DES with field=name
        // sorts by name descending, while a missing order falls back to name ascending.
        if (!(order.equals("") || field.equals("")) ) {
            organisationQuery.setOrderBy(field, order.equals("DES") ? SortOrder.Direction.DESCENDING : SortOrder.Direction.ASCENDING);
        } else {
            organisationQuery.setOrderBy("name", SortOrder.Direction.ASCENDING);
        }

        Page<OrganisationGroup> organisationGroupsList = licensingService.fetchOrganisationGroups(organisationQuery);

        results.addObject("organisationGroups", organisationGroupsList.getResult());
        // The raw strings are parsed again here so the view gets numbers; they are the same values
        // used in the query.
        results.addObject("pageNo", Integer.parseInt(pageNo));
        results.addObject("pageSize", Integer.parseInt(pageSize));
        results.addObject("order", order);
        results.addObject("field", field);
        results.addObject("totalPages", organisationGroupsList.getTotalPages());

        return results;
    }

    /**
     * Loads the group, its news, its sorted time periods and its member organisations, and only
     * the count of the members reaches the model.
     */
    @RequestMapping(value = { "/licensing/organisation_group/view/{organisationGroupId}" }, method = { RequestMethod.GET })
    @Secured("ROLE_LICENSE_VIEW")
    public ModelAndView viewOrganisationGroupForm(@PathVariable Long organisationGroupId, @RequestParam(defaultValue = "") String order, @RequestParam(defaultValue = "") String field,
            @ModelAttribute("timePeriodChange") TimePeriodChange timePeriodChange) {
        ModelAndView results = new ModelAndView("container.platform.licensing.organisationGroup.view");
        OrganisationGroup organisationGroup = licensingControllerHelper.getOrganisationGroupById(organisationGroupId);

        List<NewsQueryResult> newsList = licensingControllerHelper.getNews(organisationGroup);
        List<GroupTimePeriod> timePeriods = licensingControllerHelper.getTimePeriods(organisationGroup, order, field);
        List<Organisation> groupOrganisations = licensingControllerHelper.getOrganisationsByGroupId(organisationGroupId);

        results.addObject("newsList", newsList);
        results.addObject("organisationGroup", organisationGroup);
        results.addObject("timePeriods", timePeriods);
        results.addObject("totalOrganisations", groupOrganisations.size());
        // The bound TimePeriodChange is passed back to the view, which keeps any values the
        // request supplied for the bulk date-change form.
        results.addObject("timePeriodChange", timePeriodChange);
        // A fresh, empty ReportRequest backs the report form on this page.
        results.addObject("reportRequest", new ReportRequest());        
        
        return results;
    }

    /**
     * Renders the report as a view. The request is filled in first, so an empty organisation
     * selection means all current members, and the full (non-simple) row form is used.
     */
    @RequestMapping(value = { "/licensing/organisation_group/{organisationGroupId}/raport" }, method = { RequestMethod.POST })
    @Secured("ROLE_LICENSE_VIEW")
    public ModelAndView generateRaport(@PathVariable Long organisationGroupId, @ModelAttribute("reportRequest") ReportRequest reportRequest, @RequestParam(defaultValue = "ASC") String order,
            @RequestParam(defaultValue = "name", value = "field") String field, BindingResult bindingResult, HttpServletResponse response) throws IOException {
        if (bindingResult.hasErrors()) {
            errorResponse(bindingResult, response);
            return null;
        }

        // This must run before prepareReportData, because it adds ids to the request's
        // organisation id list, and that list filters the report query.
        buildNoOrganisationRequest(organisationGroupId, reportRequest);

        ModelAndView results = new ModelAndView("container.platform.licensing.organisation.raport");

        Collection<OrganisationRaport> organisationRaports = prepareReportData(organisationGroupId, reportRequest, field, order, false);

        results.addObject("organisationRaports", organisationRaports);
        results.addObject("idInGroup", reportRequest.getIdInGroup());
        results.addObject("reportRequest", reportRequest);

        return results;
    }

    /**
     * Runs only when no organisation was selected. It loads all of the group's assignments in one
     * page (page size Integer.MAX_VALUE) and adds the organisation of each period that has no end
     * date, so the report covers the organisations still in the group. If some ids were chosen,
     * the request is left unchanged.
     */
    private void buildNoOrganisationRequest(Long organisationGroupId, ReportRequest reportRequest) {
        if (reportRequest.getOrganisationId().isEmpty()) {
            GroupTimePeriodQuery periodQuery = new GroupTimePeriodQuery();
            periodQuery.setPageSize(Integer.MAX_VALUE);
            periodQuery.setGroupId(organisationGroupId);

            Page<pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod> periods = licensingService.fetchOrganisationGroupAssignments(periodQuery);

            for (GroupTimePeriod period : periods.getResult()) {
                if (period.getDateTo() == null) {
                    reportRequest.getOrganisationId().add(period.getOrganisation().getId());
                }
            }
        }
    }

    /**
     * Pages through the group's assignments for the selected organisations, 500 per page, and
     * builds one OrganisationRaport per organisation. The LinkedHashMap is keyed by organisation
     * id, so a later period for an organisation already seen is skipped, and rows keep the order
     * in which organisations first appear. The simple flag picks the short row used by the Excel
     * export; otherwise the row includes the fields selected on the report form.
     */
    private Collection<OrganisationRaport> prepareReportData(Long organisationGroupId, ReportRequest reportRequest, String field, String order, boolean simple) {
        GroupTimePeriodQuery timePeriodQuery = new GroupTimePeriodQuery();
        timePeriodQuery.setOrderBy(field, "ASC".equals(order) ? SortOrder.Direction.ASCENDING : SortOrder.Direction.DESCENDING);
        timePeriodQuery.setOrganisationIds(reportRequest.getOrganisationId());
        timePeriodQuery.setGroupId(organisationGroupId);
        timePeriodQuery.setPageSize(500);
        timePeriodQuery.setOrderBy("organisation.name");

        Map<Long, OrganisationRaport> raports = new LinkedHashMap<Long, OrganisationRaport>();
        Page<GroupTimePeriod> organisationGroupTimePerionPage = licensingService.fetchOrganisationGroupAssignments(timePeriodQuery);
        // The first page is fetched before the loop. Each pass raises the query's page number,
        // processes the page already in hand, and then fetches the next one, so the loop runs
        // while the current page index is below the total page count.
        while (organisationGroupTimePerionPage.getCurrentPage().intValue() < organisationGroupTimePerionPage.getTotalPages().intValue()) {
            timePeriodQuery.setPageNo(timePeriodQuery.getPageNo().intValue() + 1);

            for (GroupTimePeriod period : organisationGroupTimePerionPage.getResult()) {
                // The organisation is loaded again by id rather than taken from the period, so the
                // row is built from the helper's copy of the organisation.
                Organisation organisation = licensingControllerHelper.getOrganisationById(period.getOrganisation().getId());

                if (raports.containsKey(organisation.getId())) {
                    continue;
                }

                // In the full form the period is passed only when the request asks for the
                // in-group id; otherwise null is passed. The remaining flags and the CIDR option
                // are taken from the request.
                OrganisationRaport raport = simple ? new OrganisationRaport(organisation, period, reportRequest.getCidrInsteadIp()) : new OrganisationRaport(organisation,
                        (reportRequest.getIdInGroup() ? period : null), reportRequest.getName(), reportRequest.getNameEn(), reportRequest.getStreet(), reportRequest.getCity(),
                        reportRequest.getCode(), reportRequest.getCountry(), reportRequest.getPerson(), reportRequest.getEmail(), reportRequest.getIps(), reportRequest.getModifications(),
                        reportRequest.getComments(), reportRequest.getIpComments(), reportRequest.getCidrInsteadIp());

                // When Polish characters are not wanted, the row strips national characters before
                // it is stored.
                if (!reportRequest.getPolishChars()) {
                    raport.removeNationalCharacters();
                }

                raports.put(organisation.getId(), raport);
            }

            organisationGroupTimePerionPage = licensingService.fetchOrganisationGroupAssignments(timePeriodQuery);
        }
        
        return raports.values();
    }

    /**
     * Applies one set of dates to the membership period of each selected organisation in this
     * group, then redirects to the group's view page. A date field left null keeps its old value,
     * so the form can change only the end date, for example.
     */
    @RequestMapping(value = { "/licensing/organisation_group/{organisationGroupId}/changeDates" }, method = { RequestMethod.POST })
    public ModelAndView changeDates(@PathVariable Long organisationGroupId, @ModelAttribute("timePeriodChange") TimePeriodChange timePeriodChange, BindingResult bindingResult,
            HttpServletResponse response) throws IOException {
        // Both checks write into the same BindingResult before it is read, so one 422 response
        // lists a missing organisation selection and a bad date range together.
        ValidationUtils.rejectIfEmpty(bindingResult, "organisationId", "container.platform.licensing.timePeriod.multiChange.error.noOrganisation");
        new DateRangeValidator(TimePeriodChange.class, "startDate", "endDate").validate(timePeriodChange, bindingResult);
        if (bindingResult.hasErrors()) {
            errorResponse(bindingResult, response);
            return null;
        }

        OrganisationGroup organisationGroup = licensingControllerHelper.getOrganisationGroupById(organisationGroupId);

        ModelAndView results = new ModelAndView("redirect:/licensing/organisation_group/view/" + organisationGroup.getId());

        // Each organisation is handled and saved on its own, so a failure part way through leaves
        // the periods already saved changed.
        for (Long orgId : timePeriodChange.getOrganisationId()) {
            Organisation organisation = licensingControllerHelper.getOrganisationById(orgId);
            GroupTimePeriod groupTimePeriod = licensingControllerHelper.getTimePeriod(organisation, organisationGroup);

            if (timePeriodChange.getStartDate() != null) {
                groupTimePeriod.setDateFrom(timePeriodChange.getStartDate());
            }
            if (timePeriodChange.getEndDate() != null) {
                groupTimePeriod.setDateTo(timePeriodChange.getEndDate());
            }
            if (timePeriodChange.getParticipationStartDate() != null) {
                groupTimePeriod.setParticipationStartDate(timePeriodChange.getParticipationStartDate());
            }
            // With deleteIdentifiers set, the period's name is overwritten with an empty string.
            if (timePeriodChange.isDeleteIdentifiers()) {
                groupTimePeriod.setName("");
            }

            licensingService.saveGroupTimePeriod(groupTimePeriod);
        }

        return results;
    }

    /**
     * Joins the resolved message of each field error with <br/> and writes the text as the body
     * with status 422 (Unprocessable Entity). The writer is closed, so callers must write nothing
     * more and return without a view, as they do.
     */
    private void errorResponse(BindingResult bindingResult, HttpServletResponse response) throws IOException {
        StringBuilder errorMsg = new StringBuilder();
        List<FieldError> errors = bindingResult.getFieldErrors();
        for (FieldError fieldError : errors) {
            // Each FieldError is itself a MessageSourceResolvable, so its codes and default
            // message are resolved with a null locale.
            errorMsg.append(messageSource.getMessage(fieldError, null)).append("<br/>");
        }

        response.setStatus(HttpStatus.UNPROCESSABLE_ENTITY.value());
        response.getWriter().print(errorMsg.toString());
        response.getWriter().close();
    }

    /**
     * Streams the report as an Excel download. It uses the same organisation fill-in as the HTML
     * report, but with the simple row form and the extended flag from the request.
     */
    @RequestMapping(value = { "licensing/organisation_group/{organisationGroupId}/raport/excel" }, method = { RequestMethod.POST })
    @Secured("ROLE_LICENSE_VIEW")
    public void getFile(@PathVariable Long organisationGroupId, @ModelAttribute("reportRequest") ReportRequest reportRequest, @RequestParam(defaultValue = "ASC") String order,
            @RequestParam(defaultValue = "organisation.name", value = "field") String field, BindingResult bindingResult, HttpServletResponse response) throws IOException {
        if (bindingResult.hasErrors()) {
            errorResponse(bindingResult, response);
            return;
        }

        buildNoOrganisationRequest(organisationGroupId, reportRequest);
        OrganisationGroup organisationGroup = licensingControllerHelper.getOrganisationGroupById(organisationGroupId);

        Collection<OrganisationRaport> organisationRaports = prepareReportData(organisationGroupId, reportRequest, field, order, true);

        response.setStatus(HttpStatus.OK.value());
        response.setHeader("Content-Type", "application/vnd.ms-excel");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy");
        // The file name is built from the group name and the current day as day, month and
        // four-digit year joined by underscores, for example raport_<group name>_<dd_MM_yyyy>.xls.
        response.setHeader("Content-Disposition", "raport_" + organisationGroup.getName() + "_" + dateFormat.format(new Date()) + ".xls");

        try {
            // The status and headers are set before the generator writes to the output stream,
            // because headers cannot be changed once the body has been committed.
            raportGenerator.generateExcelRaport(organisationRaports, response.getOutputStream(), reportRequest.getExtended());
            response.flushBuffer();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty group form: the base model lists types, access types and collections, and actionType
     * "add" is later sent back to the save handler.
     */
    @RequestMapping(value = { "/licensing/organisation_group/add" }, method = { RequestMethod.GET })
    public ModelAndView addOrganisationGroupForm() {
        ModelAndView results = new ModelAndView("container.platform.licensing.organisationGroup.add");

        buildBaseModel(results);
        results.addObject("actionType", "add");
        results.addObject("organisationGroup", new OrganisationGroup());

        return results;
    }

    /**
     * Same form as add, filled with the stored group. actionType "edit" makes a failed save
     * re-render this edit view.
     */
    @RequestMapping(value = { "/licensing/organisation_group/edit/{organisationGroupId}" }, method = { RequestMethod.GET })
    public ModelAndView editOrganisationGroupForm(@PathVariable Long organisationGroupId) {
        ModelAndView results = new ModelAndView("container.platform.licensing.organisationGroup.edit");

        OrganisationGroup organisationGroup = licensingControllerHelper.getOrganisationGroupById(organisationGroupId);

        buildBaseModel(results);
        results.addObject("organisationGroup", organisationGroup);
        results.addObject("actionType", "edit");

        return results;
    }

    @RequestMapping(value = { "/licensing/organisation_group/save" }, method = { RequestMethod.POST })
    public ModelAndView saveOrganisationGroupProcessForm(@Valid @ModelAttribute("organisationGroup") OrganisationGroup organisationGroup, BindingResult bindingResult,
            @RequestParam(required = true) String actionType) {
        ModelAndView results = new ModelAndView();

        new GroupValidator().validate(organisationGroup, bindingResult);

        if (!bindingResult.hasErrors()) {
            String username = SecurityContextHolder.getContext().getAuthentication().getName();

            try {
                OrganisationGroup toBeSaved;
                // A submitted id marks an edit: the stored group is loaded, and only name, type,
                // description and collections are copied onto it.
                if (organisationGroup.getId() != null) {
                    toBeSaved = licensingControllerHelper.getOrganisationGroupById(organisationGroup.getId());
                    toBeSaved.setName(organisationGroup.getName());
                    toBeSaved.setType(organisationGroup.getType());
                    toBeSaved.setDescription(organisationGroup.getDescription());
                    toBeSaved.setCollections(organisationGroup.getCollections());
                } else {
                    toBeSaved = organisationGroup;
                }

                OrganisationGroup savedOrganisationGroup = licensingService.saveOrganisationGroup(organisationGroup, username);
                results.setViewName("redirect:/licensing/organisation_group/view/" + savedOrganisationGroup.getId());
                return results;
            } catch (Exception e) {
                bindingResult.rejectValue("name", "container.platform.licensing.name.exist");
            }
        }

        // The view name is built from actionType, so "add" or "edit" re-renders the matching form
        // view with the submitted values and errors.
        results.setViewName("container.platform.licensing.organisationGroup." + actionType);
        buildBaseModel(results);
        results.addObject("organisationGroup", organisationGroup);
        results.addObject("actionType", actionType);

        return results;
    }

    /**
     * Fills the option lists that both forms need. Collections go in as an array, and the
     * collections binder below resolves the selected ids back to these objects.
     */
    private void buildBaseModel(ModelAndView results) {
        List<OrganisationGroupType> types = Arrays.asList(OrganisationGroupType.values());
        List<pl.edu.sybeto.synat.logic.services.licensing.model.Collection> collections = licensingControllerHelper.getAllCollections();

        results.addObject("types", types);
        results.addObject("accessTypes", OrganisationGroupAccessType.values());
        results.addObject("collections", collections.toArray(new pl.edu.sybeto.synat.logic.services.licensing.model.Collection[collections.size()]));
    }

    /**
     * Copies a group under a new name, then copies each of its time periods onto the saved copy,
     * and redirects to the list.
     */
    @RequestMapping(value = { "/licensing/organisation_group/clone/{organisationGroupId}" })
    public ModelAndView cloneOrganisationGroup(@PathVariable Long organisationGroupId, @RequestParam(defaultValue = "false") Boolean withIds) {
        OrganisationGroup organisationGroup = licensingControllerHelper.getOrganisationGroupById(organisationGroupId);

        OrganisationGroup cloneOrganisationGroup = new OrganisationGroup();
        Random randomGenerator = new Random();
        // A random number from 0 to 99 is added to the name, for example "Libraries clone 42". Two
        // clones can still draw the same number.
        cloneOrganisationGroup.setName(organisationGroup.getName() + " clone " + randomGenerator.nextInt(100));
        cloneOrganisationGroup.setCollections(organisationGroup.getCollections());
        cloneOrganisationGroup.setType(organisationGroup.getType());
        cloneOrganisationGroup.setDescription(organisationGroup.getDescription());
        String username = SecurityContextHolder.getContext().getAuthentication().getName();
        // The clone is saved before its periods are created so that each period can point at the
        // saved group returned by the service.
        cloneOrganisationGroup = licensingService.saveOrganisationGroup(cloneOrganisationGroup, username);

        List<GroupTimePeriod> timePeriods = licensingControllerHelper.getTimePeriods(organisationGroup);

        for (GroupTimePeriod timePeriod : timePeriods) {
            GroupTimePeriod cloneTimePeriod = new GroupTimePeriod();
            cloneTimePeriod.setDateFrom(timePeriod.getDateFrom());
            cloneTimePeriod.setDateTo(timePeriod.getDateTo());
            // Period names are copied only when withIds is true; otherwise the cloned periods are
            // left without one.
            if (withIds) {
                cloneTimePeriod.setName(timePeriod.getName());
            }
            cloneTimePeriod.setOrganisation(timePeriod.getOrganisation());
            cloneTimePeriod.setOrganisationGroup(cloneOrganisationGroup);

            licensingService.saveGroupTimePeriod(cloneTimePeriod);
        }

        return new ModelAndView("redirect:/licensing/organisation_group/list");
    }

    /**
     * Loads the group by id and hands it to the service for removal, with no confirmation or
     * dependency check here.
     */
    @RequestMapping(value = { "/licensing/organisation_group/remove/{organisationGroupId}" })
    public ModelAndView removeOrganisationGroup(@PathVariable Long organisationGroupId) {
        OrganisationGroup organisationGroup = licensingControllerHelper.getOrganisationGroupById(organisationGroupId);
        licensingService.removeOrganisationGroup(organisationGroup);

        return new ModelAndView("redirect:/licensing/organisation_group/list");
    }

    /**
     * Applies only to the "collections" property.
     */
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Maps submitted collection ids to the matching collection objects
        binder.registerCustomEditor(pl.edu.sybeto.synat.logic.services.licensing.model.Collection.class, "collections", new PropertyEditorSupport() {

            @Override
            public void setAsText(String text) {
                pl.edu.sybeto.synat.logic.services.licensing.model.Collection result = null;
                for (pl.edu.sybeto.synat.logic.services.licensing.model.Collection c : licensingControllerHelper.getAllCollections()) {
                    if (c.getId().toString().equals(text)) {
                        result = c;
                        break;
                    }
                }

                if (result == null) {
                    // An unknown id throws IllegalArgumentException, which the data binder reports
                    // as a conversion error on the field instead of binding a null.
                    throw new IllegalArgumentException(text);
                }

                setValue(result);
            }

            @Override
            public String getAsText() {
                pl.edu.sybeto.synat.logic.services.licensing.model.Collection c = (pl.edu.sybeto.synat.logic.services.licensing.model.Collection) getValue();
                return c.getId().toString();
            }

        });
    }

    /**
     * Second binder method of this controller; it registers an editor for every Date property
     * bound here, including the TimePeriodChange and ReportRequest dates.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @InitBinder
    private void dateBinder(WebDataBinder binder) {
        binder.registerCustomEditor(Date.class, new JodaDateEditor(true));
    }

    private static class GroupValidator implements Validator {

        @Override
        @SuppressWarnings("rawtypes")
        public boolean supports(Class clazz) {
            // Accepts OrganisationGroup and its subclasses; validate itself does not call this
            // check.
            return OrganisationGroup.class.isAssignableFrom(clazz);
        }

        @Override
        public void validate(Object target, Errors errors) {
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "container.platform.error.required");
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "type", "container.platform.error.required");
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "accessType", "container.platform.error.required");
        }
    }

}
