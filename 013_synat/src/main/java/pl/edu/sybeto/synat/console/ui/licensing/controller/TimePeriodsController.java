/*
 * Handles the admin web forms that add, edit and remove time periods linking an organisation to an
 * organisation group, reached from either the group's pages or the organisation's pages. Each add
 * or edit action has a GET handler that renders the form. It also has a POST handler that checks
 * the bound GroupTimePeriod, saves it through LicensingService and redirects to the owning view
 * page, or re-renders the form when bindingResult holds errors. initBinder runs before binding on
 * every request: it turns submitted ids into Organisation and OrganisationGroup entities through
 * the helper, parses dates, and adds a date-range validator that @Valid triggers. Both
 * collaborators are set through setters and must be present before any request arrives, since
 * every handler dereferences them.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import java.beans.PropertyEditorSupport;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ValidationUtils;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.licensing.utils.DateRangeValidator;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.GroupTimePeriodQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;

/**
 * Every handler requires the ROLE_LICENSE_ADMIN role. Mappings come in pairs for the group side
 * and the organisation side, and the path id decides the redirect target.
 */
@Controller
@ServiceDependency(types="licensing-service")
@Secured("ROLE_LICENSE_ADMIN")
public class TimePeriodsController {

    // Duplicate period check is currently switched off
    private boolean enableDuplicatePerdiodCheck = false;

    /**
     * Saves and removes GroupTimePeriod records and runs the assignment query used by the
     * duplicate check.
     */
    private LicensingService licensingService;

    /**
     * Looks up organisations, groups and time periods by id and lists them for the form selects;
     * the property editors in initBinder use it too.
     */
    private LicensingControllerHelper licensingControllerHelper;

    public void setLicensingService(LicensingService licensingService) {
        this.licensingService = licensingService;
    }

    public void setLicensingControllerHelper(LicensingControllerHelper licensingControllerHelper) {
        this.licensingControllerHelper = licensingControllerHelper;
    }

    /**
     * Renders an empty add form for a period in the group named in the path. The user picks the
     * organisation, so the list of all organisations goes into the model.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @RequestMapping(value = "/licensing/organisation_group/edit/{organisationGroupId}/timePeriod/add",
                    method = RequestMethod.GET)
    public ModelAndView addTimePeriodInOrganisationGroupForm(@PathVariable Long organisationGroupId,
                                                             @ModelAttribute("timePeriod") GroupTimePeriod timePeriod,
                                                             BindingResult bindingResult) {
        ModelAndView results = new ModelAndView("container.platform.licensing.timePeriod.add");
        addAllOrganisations(results);
        return results;
    }

    @RequestMapping(value = "/licensing/organisation_group/edit/{organisationGroupId}/timePeriod/add",
                    method = RequestMethod.POST)
    public ModelAndView addTimePeriodInOrganisationGroupProcessForm(@PathVariable Long organisationGroupId,
                                                                    @Valid @ModelAttribute("timePeriod") GroupTimePeriod timePeriod,
                                                                    BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        // The organisation field must be bound: rejectIfEmptyOrWhitespace rejects a null value or
        // one whose toString is blank. An id the editor could not resolve has already produced a
        // binding error during binding.
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "organisation",
                "container.platform.error.required");
        // Runs only when the flag is set; with its default of false, nothing stops the same
        // organisation from getting several periods in one group.
        if (enableDuplicatePerdiodCheck) {
            rejectIfAlreadyExists(timePeriod, organisationGroupId, bindingResult);
        }
        // Errors from @Valid, including the date-range validator, and from the checks above all
        // collect in bindingResult, so this one test covers them all.
        if (!bindingResult.hasErrors()) {
            results.setViewName("redirect:/licensing/organisation_group/view/" + organisationGroupId);
            OrganisationGroup organisationGroup = licensingControllerHelper.getOrganisationGroupById(organisationGroupId);
            // Replaces the organisation bound by the editor with one loaded again by its id, and
            // attaches the group from the path rather than from the form.
            Organisation organisation = licensingControllerHelper.getOrganisationById(timePeriod.getOrganisation().getId());
            timePeriod.setOrganisation(organisation);
            timePeriod.setOrganisationGroup(organisationGroup);
            // Redirecting after the save makes a browser refresh reload the view page instead of
            // resubmitting the form.
            timePeriod = licensingService.saveGroupTimePeriod(timePeriod);
        } else {
            results.setViewName("container.platform.licensing.timePeriod.add");
            // The model built by the GET handler does not survive into this request, so the
            // organisation list is loaded again for the re-rendered form.
            addAllOrganisations(results);
        }
        return results;
    }

    /**
     * Builds a query for existing assignments of one organisation in one group, taking one id from
     * the bound period and the other from the id argument, depending on whether an organisation
     * was bound. Any match, counted by the page's total size, is reported as a duplicated error on
     * organisationGroup when no organisation is bound, else on organisation.
     */
    private void rejectIfAlreadyExists(GroupTimePeriod timePeriod, Long id, BindingResult bindingResult) {
        GroupTimePeriodQuery query = new GroupTimePeriodQuery();
        if(timePeriod.getOrganisation() == null) {
            query.setGroupId(timePeriod.getOrganisationGroup().getId());
            query.setOrganisationId(id);
        } else { 
            query.setGroupId(id);
            query.setOrganisationId(timePeriod.getOrganisation().getId());
        }
        Page<GroupTimePeriod> periodsPage = licensingService.fetchOrganisationGroupAssignments(query);
        if(periodsPage.getTotalSize() > 0L) {
            String field = timePeriod.getOrganisation() == null ? "organisationGroup" : "organisation";
            bindingResult.rejectValue(field, "container.platform.error.duplicated");           
        }
    }

    private void addAllOrganisations(ModelAndView results) {
        List<Organisation> organisations = licensingControllerHelper.getAllOrganisations();
        results.addObject("organisations", organisations);
    }

    /**
     * Mirror of the group-side add form: here the path fixes the organisation, so all groups are
     * listed for selection and the organisation id is passed to the view.
     */
    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/timePeriod/add",
                    method = RequestMethod.GET)
    public ModelAndView addTimePeriodInOrganisationForm(@PathVariable Long organisationId, 
                                                        @ModelAttribute("timePeriod") GroupTimePeriod timePeriod,
                                                        BindingResult bindingResult) {
        ModelAndView results = new ModelAndView("container.platform.licensing.timePeriod.add");
        List<OrganisationGroup> organisationGroups = licensingControllerHelper.getAllOrganisationGroups();
        results.addObject("organisationGroups", organisationGroups);
        results.addObject("organisationId", organisationId);
        return results;
    }

    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/timePeriod/add",
                    method = RequestMethod.POST)
    public ModelAndView addTimePeriodInOrganisationProcessForm(@PathVariable Long organisationId, 
                                                               @Valid @ModelAttribute("timePeriod") GroupTimePeriod timePeriod,
                                                               BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "organisationGroup",
                "container.platform.error.required");
        if (enableDuplicatePerdiodCheck) {
            rejectIfAlreadyExists(timePeriod, organisationId, bindingResult);
        }
        if (!bindingResult.hasErrors()) {
            results.setViewName("redirect:/licensing/organisation/view/" + organisationId);
            // The organisation comes from the path and the group from the form, converted by the
            // OrganisationGroup editor; both are saved with the bound dates.
            Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
            timePeriod.setOrganisation(organisation);
            timePeriod = licensingService.saveGroupTimePeriod(timePeriod);
        } else {
            results.setViewName("container.platform.licensing.timePeriod.add");
            // As on the group side, the select list is reloaded because the GET handler's model is
            // not kept across requests.
            List<OrganisationGroup> organisationGroups = licensingControllerHelper.getAllOrganisationGroups();
            results.addObject("organisationGroups", organisationGroups);
        }
        return results;
    }

    /**
     * Loads the stored period into the edit form; the group id in the path is not used to load
     * anything.
     */
    @RequestMapping(value = "/licensing/organisation_group/edit/{organisationGroupId}/timePeriod/edit/{timePeriodId}",
                    method = RequestMethod.GET)
    public ModelAndView editTimePeriodInOrganisationGroupForm(@PathVariable Long organisationGroupId, 
                                                              @PathVariable Long timePeriodId, 
                                                              @ModelAttribute("timePeriod") GroupTimePeriod timePeriod,
                                                              BindingResult bindingResult) {
        ModelAndView results = new ModelAndView("container.platform.licensing.timePeriod.edit");
        // The empty model attribute built for this request is replaced by the stored period and
        // re-added under the same name, so the form shows its saved values.
        timePeriod = licensingControllerHelper.getTimePeriodById(timePeriodId);
        results.addObject("timePeriod", timePeriod);
        return results;
    }

    /**
     * On the group side the organisation is required; the path ids only choose the redirect
     * target.
     */
    @RequestMapping(value = "/licensing/organisation_group/edit/{organisationGroupId}/timePeriod/edit/{timePeriodId}",
                    method = RequestMethod.POST)
    public ModelAndView editTimePeriodInOrganisationGroupProcessForm(@PathVariable Long organisationGroupId,
                                                                     @PathVariable Long timePeriodId,
                                                                     @Valid @ModelAttribute("timePeriod") GroupTimePeriod timePeriod,
                                                                     BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "organisation",
                "container.platform.error.required");
        if (!bindingResult.hasErrors()) {
            results.setViewName("redirect:/licensing/organisation_group/view/" + organisationGroupId);
            // Saves the period exactly as bound from the form; unlike the add handlers, no entity
            // is re-loaded or attached, so the organisation and group are the ones the editors
            // produced.
            timePeriod = licensingService.saveGroupTimePeriod(timePeriod);
        } else {
            results.setViewName("container.platform.licensing.timePeriod.edit");
        }
        return results;
    }


    /**
     * Same as the group-side edit form, with the organisation id in the path.
     */
    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/timePeriod/edit/{timePeriodId}",
                    method = RequestMethod.GET)
    public ModelAndView editTimePeriodInOrganisationForm(@PathVariable Long organisationId, 
                                                         @PathVariable Long timePeriodId, 
                                                         @ModelAttribute("timePeriod") GroupTimePeriod timePeriod,
                                                         BindingResult bindingResult) {
        ModelAndView results = new ModelAndView("container.platform.licensing.timePeriod.edit");
        timePeriod = licensingControllerHelper.getTimePeriodById(timePeriodId);
        results.addObject("timePeriod", timePeriod);
        return results;
    }

    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/timePeriod/edit/{timePeriodId}",
                    method = RequestMethod.POST)
    public ModelAndView editTimePeriodInOrganisationProcessForm(@PathVariable Long organisationId,
                                                                @PathVariable Long timePeriodId,
                                                                @Valid @ModelAttribute("timePeriod") GroupTimePeriod timePeriod,
                                                                BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        // On the organisation side the group is the required field.
        ValidationUtils.rejectIfEmptyOrWhitespace(bindingResult, "organisationGroup",
                "container.platform.error.required");
        if (!bindingResult.hasErrors()) {
            results.setViewName("redirect:/licensing/organisation/view/" + organisationId);
            timePeriod = licensingService.saveGroupTimePeriod(timePeriod);
        } else {
            results.setViewName("container.platform.licensing.timePeriod.edit");
        }
        return results;
    }

    /**
     * The mapping names no HTTP method, so any method removes the period. It is loaded by id,
     * passed to removeGroupTimePeriod, and the browser returns to the group view.
     */
    @RequestMapping("/licensing/organisation_group/edit/{organisationGroupId}/timePeriod/remove/{timePeriodId}")
    public ModelAndView removeTimePeriodOrganisationGroup(@PathVariable Long organisationGroupId, @PathVariable Long timePeriodId) {
        GroupTimePeriod timePeriod = licensingControllerHelper.getTimePeriodById(timePeriodId);
        licensingService.removeGroupTimePeriod(timePeriod);
        return new ModelAndView("redirect:/licensing/organisation_group/view/" + organisationGroupId);
    }

    /**
     * Same removal as above, returning to the organisation view instead.
     */
    @RequestMapping("/licensing/organisation/edit/{organisationId}/timePeriod/remove/{timePeriodId}")
    public ModelAndView removeTimePeriodOrganisation(@PathVariable Long organisationId, @PathVariable Long timePeriodId) {
        GroupTimePeriod timePeriod = licensingControllerHelper.getTimePeriodById(timePeriodId);
        licensingService.removeGroupTimePeriod(timePeriod);
        return new ModelAndView("redirect:/licensing/organisation/view/" + organisationId);
    }


    /**
     * Called for each request before the timePeriod attribute is bound, in every handler of this
     * controller.
     */
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Form text for the organisation field is an id: "42" becomes the Organisation with id 42.
        // Non-numeric text makes Long.parseLong throw NumberFormatException, and an unknown id
        // throws IllegalArgumentException. Spring records either as a type-mismatch error on the
        // field rather than failing the request.
        binder.registerCustomEditor(Organisation.class, "organisation", new PropertyEditorSupport() {
            @Override
            public void setAsText(String text) {
                Organisation result = licensingControllerHelper.getOrganisationById(Long.parseLong(text));
                if (result == null) {
                    throw new IllegalArgumentException(text);
                }
                else {
                    setValue(result);
                }
            }
        });

        // Same conversion for the organisationGroup field, so both sides' forms share this one
        // binder setup.
        binder.registerCustomEditor(OrganisationGroup.class, "organisationGroup", new PropertyEditorSupport() {
            @Override
            public void setAsText(String text) {
                OrganisationGroup result = licensingControllerHelper.getOrganisationGroupById(Long.parseLong(text));
                if (result == null) {
                    throw new IllegalArgumentException(text);
                }
                else {
                    setValue(result);
                }
            }
        });

        // Registered without a field path, so it applies to every Date property of the bound
        // object.
        binder.registerCustomEditor(Date.class, new JodaDateEditor(true));
        // Added to the binder, so it runs whenever a handler argument is marked @Valid, given the
        // dateFrom and dateTo field names, and its errors land in the same bindingResult the
        // handlers test.
        binder.addValidators(new DateRangeValidator<GroupTimePeriod>(
            GroupTimePeriod.class, "dateFrom", "dateTo"));
    }
}
