/*
 * Serves the licensing organisation screens under /licensing/organisation: a paged list, a view
 * page, add and edit forms, and a save handler for both forms. The class requires
 * ROLE_LICENSE_ADMIN, while list and view declare ROLE_LICENSE_VIEW on the method. Lookups by id
 * go through LicensingControllerHelper, which throws NotFoundException for an unknown id; fetches
 * and saves go to LicensingService. A successful save redirects to the organisation's view page; a
 * failed one re-renders the form named by actionType.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import javax.validation.Valid;

import org.springframework.security.access.annotation.Secured;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ValidationUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.GroupTimePeriodQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;

/**
 * Organisations: list, add, edit and view (with the addresses, employees, IP ranges, IP
 * modifications and time periods that the organisation's sub-screens manage).
 */
@Controller
@ServiceDependency(types = "licensing-service")
@Secured("ROLE_LICENSE_ADMIN")
public class OrganisationsController {

    private static final String DEFAULT_PAGE_NO   = "0";

    private static final String DEFAULT_PAGE_SIZE = "50";

    private LicensingService licensingService;

    private LicensingControllerHelper licensingControllerHelper;

    public void setLicensingService(LicensingService licensingService) {
        this.licensingService = licensingService;
    }

    public void setLicensingControllerHelper(LicensingControllerHelper licensingControllerHelper) {
        this.licensingControllerHelper = licensingControllerHelper;
    }

    @RequestMapping(value = { "/licensing/organisation/list" }, method = { RequestMethod.GET })
    @Secured("ROLE_LICENSE_VIEW")
    public ModelAndView listOrganisations(@RequestParam(defaultValue = DEFAULT_PAGE_NO) String pageNo, @RequestParam(defaultValue = DEFAULT_PAGE_SIZE) String pageSize,
            @RequestParam(defaultValue = "") String order, @RequestParam(defaultValue = "") String field) {
        ModelAndView results = new ModelAndView("container.platform.licensing.organisation.list");

        OrganisationQuery organisationQuery = new OrganisationQuery();
        // A non-numeric pageNo or pageSize makes parseInt throw NumberFormatException, so the
        // request fails rather than falling back to the default.
        organisationQuery.setPageNo(Integer.parseInt(pageNo));
        organisationQuery.setPageSize(Integer.parseInt(pageSize));

        // Sorting by a caller's field happens only when both order and field are non-empty; only
        // "DES" means descending (for example, "ASC" or "desc" mean ascending). Otherwise the list
        // is sorted by name, ascending.
        if (!(order.equals("") || field.equals(""))) {
            organisationQuery.setOrderBy(field, order.equals("DES") ? SortOrder.Direction.DESCENDING : SortOrder.Direction.ASCENDING);
        } else {
            organisationQuery.setOrderBy("name", SortOrder.Direction.ASCENDING);
        }

        Page<Organisation> organisationsList = licensingService.fetchOrganisations(organisationQuery);

        results.addObject("organisations", organisationsList.getResult());
        // The raw order and field are echoed back, empty when absent, so the view can keep the
        // same sort in its paging links.
        results.addObject("pageNo", Integer.parseInt(pageNo));
        results.addObject("pageSize", Integer.parseInt(pageSize));
        results.addObject("order", order);
        results.addObject("field", field);
        results.addObject("totalPages", organisationsList.getTotalPages());

        return results;
    }

    @RequestMapping(value = { "/licensing/organisation/view/{organisationId}" }, method = { RequestMethod.GET })
    @Secured("ROLE_LICENSE_VIEW")
    public ModelAndView viewOrganisation(@PathVariable Long organisationId, @RequestParam(required = false) String warning) {
        ModelAndView results = new ModelAndView("container.platform.licensing.organisation.view");

        GroupTimePeriodQuery periodQuery = new GroupTimePeriodQuery();
        periodQuery.setPageNo(0);
        // Page 0 with an Integer.MAX_VALUE page size asks for all of the organisation's time
        // periods at once.
        periodQuery.setPageSize(Integer.MAX_VALUE);
        periodQuery.setOrganisationId(organisationId);

        // Throws NotFoundException before the period query runs if no organisation has this id.
        results.addObject("organisation", licensingControllerHelper.getOrganisationById(organisationId));
        results.addObject("timePeriods", licensingService.fetchOrganisationGroupAssignments(periodQuery).getResult());
        // The warning parameter is optional and is null in the model when absent.
        results.addObject("warning", warning);

        return results;
    }

    @RequestMapping(value = { "/licensing/organisation/add" }, method = { RequestMethod.GET })
    public ModelAndView addOrganisationForm() {
        ModelAndView results = new ModelAndView("container.platform.licensing.organisation.add");

        // actionType "add" is posted back with the form and picks the view that save re-renders on
        // errors.
        results.addObject("actionType", "add");
        // A new Organisation has a null id, which saveOrganisationProcessForm takes to mean create
        // rather than update.
        results.addObject("organisation", new Organisation());

        return results;
    }

    @RequestMapping(value = { "/licensing/organisation/edit/{organisationId}" }, method = { RequestMethod.GET })
    public ModelAndView editOrganisationForm(@PathVariable Long organisationId) {
        ModelAndView results = new ModelAndView("container.platform.licensing.organisation.edit");

        results.addObject("organisation", licensingControllerHelper.getOrganisationById(organisationId));
        results.addObject("actionType", "edit");

        return results;
    }

    @RequestMapping(value = { "/licensing/organisation/save" }, method = { RequestMethod.POST })
    public ModelAndView saveOrganisationProcessForm(@Valid @ModelAttribute("organisation") Organisation organisation, BindingResult bindingResult,
            @RequestParam(required = true) String actionType) {
        ModelAndView results = new ModelAndView();

        // Adds a required-name check on top of @Valid; bindingResult already holds any binding and
        // bean-validation errors, and all of them block the save.
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "name", "container.platform.error.required");

        if (!bindingResult.hasErrors()) {
            // The name of the authenticated user is passed to saveOrganisation together with the
            // organisation.
            String username = SecurityContextHolder.getContext().getAuthentication().getName();

            Organisation toBeSaved;
            if (organisation.getId() != null) {
                // the form holds the organisation's own fields; its addresses, employees and IP ranges stay as stored
                toBeSaved = licensingControllerHelper.getOrganisationById(organisation.getId());
                // For an update, only these five fields are copied from the form onto the stored
                // copy; the version is the form's, not the stored one.
                toBeSaved.setVersion(organisation.getVersion());
                toBeSaved.setName(organisation.getName());
                toBeSaved.setNameEn(organisation.getNameEn());
                toBeSaved.setBusinessId(organisation.getBusinessId());
                toBeSaved.setDepartment(organisation.getDepartment());
            } else {
                // With no id, the bound form object is saved as it is.
                toBeSaved = organisation;
            }

            Organisation savedOrganisation = licensingService.saveOrganisation(toBeSaved, username);
            // The redirect uses the id that saveOrganisation returns, so a new organisation opens
            // on its assigned id.
            results.setViewName("redirect:/licensing/organisation/view/" + savedOrganisation.getId());
            return results;
        }

        // Re-renders the same form with the bound values and errors; actionType "add" or "edit"
        // names the add or edit view.
        results.setViewName("container.platform.licensing.organisation." + actionType);
        results.addObject("organisation", organisation);
        results.addObject("actionType", actionType);

        return results;
    }
}
