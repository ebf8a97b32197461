/*
 * Spring MVC controller for license administrators to add IP addresses or ranges to an
 * organisation, comment on them, remove them, and accept, decline, view or list pending IP
 * modification requests. Form input is bound into a PortalIpModificationWithCidr, and
 * copyCidrToRange expands an optional CIDR into from/to addresses. validateIp then records field
 * errors in the BindingResult before anything reaches the LicensingService. Every change passes
 * the current user name from the Spring Security context, and a caller-supplied redirect target is
 * used only after isLocalPath approves it. The three collaborators are set through setters and
 * must be in place before any request is handled.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.util.SubnetUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.licensing.model.PortalIpModificationWithCidr;
import pl.edu.sybeto.synat.console.ui.licensing.model.PortalOrganisationIpModificationWithCidr;
import pl.edu.sybeto.synat.console.ui.licensing.utils.IpModificationsRaportGenerator;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.console.ui.licensing.utils.PortalCidrUtils;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationIpModificationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModificationStatus;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModificationType;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpVersion;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIp;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIpModification;

/**
 * Organisation IP & RANGE controller
 */
@Controller
@ServiceDependency(types = "licensing-service")
@Secured("ROLE_LICENSE_ADMIN")
public class OrganisationIpController{

    private static final String WARNING_IP_EXIST = "ipExist";

    private static final String WARNING_ARG = "arg";

    private static final String WARNING_IP_CONFLICT = "conflict";

    private static final String WARNING_STATUS = "status";

    private static final String DEFAULT_PAGE_NO = "0";

    private static final String DEFAULT_PAGE_SIZE = "50";

    /**
     * Carries out every persisted change in this controller (add, remove, comment, accept, cancel)
     * and the paged modification search; it stays null until setLicensingService is called.
     */
    private LicensingService licensingService;

    /**
     * Resolves organisations, their IPs and modifications by id, lists groups, and answers
     * range-overlap questions for checkIP and acceptIpModification.
     */
    private LicensingControllerHelper licensingControllerHelper;

    /**
     * Builds the Polish and English text reports shown on the modification list page.
     */
    private IpModificationsRaportGenerator raportGenerator;

    public void setLicensingService(LicensingService licensingService){
        this.licensingService = licensingService;
    }


    public void setLicensingControllerHelper(LicensingControllerHelper licensingControllerHelper){
        this.licensingControllerHelper = licensingControllerHelper;
    }

    public void setRaportGenerator(IpModificationsRaportGenerator raportGenerator){
        this.raportGenerator = raportGenerator;
    }

    /**
     * Add new IP address or IP range
     */
    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/organisationIp/add", method = RequestMethod.GET)
    public ModelAndView addOrganisationIpForm(
            @PathVariable Long organisationId,
            @ModelAttribute("ipModificationDescriptor") PortalIpModificationWithCidr ipModification,
            BindingResult bindingResult){
        // The form gets every IpVersion constant for its version selector; the empty or
        // request-prefilled descriptor reaches the form through @ModelAttribute.
        ModelAndView results = new ModelAndView("container.platform.licensing.organisationIp.add");
        List<IpVersion> ipVersions = Arrays.asList(IpVersion.values());
        results.addObject("ipVersions", ipVersions);

        return results;
    }

    /**
     * Overwrites newIpFrom and newIpTo with the low and high address SubnetUtils reports for the
     * CIDR, so a CIDR entry replaces any typed range; a blank CIDR leaves both fields untouched. A
     * malformed CIDR surfaces as IllegalArgumentException, which both callers catch.
     */
    private void copyCidrToRange(PortalIpModificationWithCidr modification) {
        if (StringUtils.isBlank(modification.getNewCidr())) {
            return;
        }
        SubnetUtils.SubnetInfo info = PortalCidrUtils.getInfo(modification.getNewCidr());
        modification.setNewIpFrom(info.getLowAddress());
        modification.setNewIpTo(info.getHighAddress());
    }

    /**
     * Form for checking if user IP exists in database
     *
     * @param ipModification user IP
     */
    @RequestMapping(value = "/licensing/organisation/ip/check", method = RequestMethod.GET)
    @Secured("ROLE_LICENSE_VIEW")
    public ModelAndView checkIP(@ModelAttribute("ipModificationDescriptor") PortalIpModificationWithCidr ipModification) {
        // Open to ROLE_LICENSE_VIEW through its own @Secured. hasError means at least one
        // organisation already covers the entered address or range; parseError means the CIDR, the
        // start address or the lookup input could not be used.
        ModelAndView results = new ModelAndView("container.platform.licensing.organisation.check");
        List<Organisation> searchResult = new LinkedList<>();
        boolean hasError = false;
        boolean parseError = false;

        // CIDR expansion runs first so a valid CIDR fills the range before the blank check. If it
        // fails, the typed from/to values stay, so a lookup may still run while parseError is
        // already set.
        try {
            copyCidrToRange(ipModification);
        } catch (IllegalArgumentException e) {
            parseError = true;
        }

        if (StringUtils.isBlank(ipModification.getNewIpFrom())) {
            parseError = true;
        } else {
            if (StringUtils.isBlank(ipModification.getNewIpTo())) {
                ipModification.setNewIpTo(ipModification.getNewIpFrom());
            }

            try {
                searchResult = licensingControllerHelper
                        .getOrganiationsByRangeIp(ipModification.getNewIpFrom(), ipModification.getNewIpTo());
            } catch (IllegalArgumentException e) {
                parseError = true;
            }
        }

        // searchResult starts as an empty list, so this check also holds when the lookup was
        // skipped or threw.
        if (searchResult.size() > 0) {
            hasError = true;
        }
        results.addObject("organisations", searchResult);
        results.addObject("hasError", hasError);
        results.addObject("parseError", parseError);

        return results;
    }

    /**
     * Validate the new IP/RANGE and pass it to the licensing service.
     */
    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/organisationIp/add", method = RequestMethod.POST)
    public ModelAndView addOrganisationIpProcessForm(
            @PathVariable Long organisationId,
            @ModelAttribute("ipModificationDescriptor") PortalIpModificationWithCidr ipModification,
            BindingResult bindingResult){
        ModelAndView results = new ModelAndView();

        // A bad CIDR is reported on newCidr, but validation of both addresses still runs, so every
        // error shows on the re-rendered form at once.
        try {
            copyCidrToRange(ipModification);
        } catch (IllegalArgumentException e) {
            bindingResult.rejectValue("newCidr", "container.platform.licensing.organisationIp.form.error.wrongValue");
        }
        // The start address is required and the end address optional; both must parse as IPv4 or
        // IPv6 and match the selected version.
        validateIp(bindingResult, ipModification.getNewIpFrom(), ipModification.getIpVersion(), "newIpFrom", true);
        validateIp(bindingResult, ipModification.getNewIpTo(), ipModification.getIpVersion(), "newIpTo", false);

        if(!bindingResult.hasErrors()){
            // Only after validation passes is a blank end address set to the start, storing a
            // single address as a one-address range.
            if (StringUtils.isBlank(ipModification.getNewIpTo())) {
                ipModification.setNewIpTo(ipModification.getNewIpFrom());
            }

            results.setViewName("redirect:/licensing/organisation/view/" + organisationId);

            // The organisation is loaded by id and handed to the service together with the
            // authenticated user's name as the author of the change.
            Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
            String username = SecurityContextHolder.getContext().getAuthentication().getName();
            organisation = licensingService.addOrganisationIp(organisation,
                                                              ipModification.getIpVersion(),
                                                              ipModification.getNewIpFrom(),
                                                              ipModification.getNewIpTo(),
                                                              ipModification.getComment(),
                                                              username);
        }else{
            // Re-renders the add form with the binding errors; the version list must be added
            // again because this ModelAndView was built empty.
            results.setViewName("container.platform.licensing.organisationIp.add");
            List<IpVersion> ipVersions = Arrays.asList(IpVersion.values());
            results.addObject("ipVersions", ipVersions);
        }

        return results;
    }

    private void validateIp(BindingResult bindingResult, String ipValue, IpVersion ipVersion, String errorFieldName, boolean mandatory) {
        try {
            if (StringUtils.isBlank(ipValue)) {
                if (mandatory) {
                    bindingResult.rejectValue(errorFieldName, "container.platform.error.required");
                }
                return;
            }
            boolean correctIpv4 = InetAddressUtils.isIPv4Address(ipValue);
            boolean correctIpv6 = InetAddressUtils.isIPv6Address(ipValue);

            if (!correctIpv4 && !correctIpv6) {
                bindingResult.rejectValue(errorFieldName, "container.platform.licensing.organisationIp.form.error.wrongValue");
                return;
            }

            if ((ipVersion == IpVersion.IPV4 && correctIpv6) ||
                (ipVersion == IpVersion.IPV6 && correctIpv4)) {
                bindingResult.rejectValue(errorFieldName, "container.platform.licensing.organisationIp.form.error.badVersion");
            }
        } catch (Exception e) {
            bindingResult.rejectValue(errorFieldName, "container.platform.licensing.organisationIp.form.error.wrongValue");
        }
    }


    /***
     * Show remove organisation IPOrRange form
     */
    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/organisationIp/remove/{organisationIpId}", method = RequestMethod.GET)
    public ModelAndView removeOrganisationIpForm(
            @PathVariable Long organisationId,
            @PathVariable Long organisationIpId){
        // Only passes the two ids to the confirmation view; nothing is loaded or changed until the
        // POST handler runs.
        ModelAndView results = new ModelAndView("container.platform.licensing.organisationIp.remove");
        results.addObject("organisationId", organisationId);
        results.addObject("organisationIpId", organisationIpId);

        return results;
    }
    
    /**
     * Remove organisationIp with an empty comment and redirect back, keeping the query string.
     */
    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/organisationIp/removeWithoutComment/{organisationIpId}", method = RequestMethod.GET)
    public View removeOrganisationIpWithoutComment(
            @PathVariable Long organisationId,
            @PathVariable Long organisationIpId,
            HttpServletRequest request) {
        // Removes immediately on a GET, using an empty comment. The organisation is loaded first
        // so the IP is resolved through it.
        Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
        OrganisationIp organisationIp = licensingControllerHelper.getOrganisationIpById(organisation, organisationIpId);
        String username = SecurityContextHolder.getContext().getAuthentication().getName();

        organisation = licensingService.removeOrganisationIp(organisationIp, "", username);

        // The incoming query string is kept on the redirect, e.g. "page=2" leads to
        // /licensing/organisation/view/7?page=2. The true flag makes the path relative to the
        // application context.
        String queryString = StringUtils.isNotBlank(request.getQueryString()) ? "?" + request.getQueryString() : "";
        return new RedirectView("/licensing/organisation/view/" + organisationId + queryString, true);
    }

    /**
     * Request removing an organisationIp with the given comment.
     *
     * @param comment           IP modification comment
     */
    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/organisationIp/remove/{organisationIpId}", method = RequestMethod.POST)
    public ModelAndView removeOrganisationIpProcessForm(
            @PathVariable Long organisationId,
            @PathVariable Long organisationIpId,
            @RequestParam(defaultValue = "") String comment){
        // The comment defaults to an empty string when the form omits it, so the service always
        // receives a non-null comment.
        ModelAndView results = new ModelAndView();
        results.setViewName("redirect:/licensing/organisation/view/" + organisationId);

        Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
        OrganisationIp organisationIp = licensingControllerHelper.getOrganisationIpById(organisation, organisationIpId);
        String username = SecurityContextHolder.getContext().getAuthentication().getName();
        organisation = licensingService.removeOrganisationIp(organisationIp,comment, username);

        return results;
    }

    /**
     * Show and add comment to existing organisationIp in database
     *
     * @param organisationIp     active IP address or range
     */
    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/organisationIp/edit/{organisationIpId}", method = RequestMethod.GET)
    public ModelAndView editOrganisationIpForm(
            @PathVariable Long organisationId,
            @PathVariable Long organisationIpId,
            @ModelAttribute("organisationIpDescriptor") OrganisationIp organisationIp,
            BindingResult bindingResult){
        // The IP shown is the one loaded through the organisation and is exposed as
        // "organisationIp"; the organisationIpDescriptor attribute stays as bound from the
        // request.
        ModelAndView results = new ModelAndView("container.platform.licensing.organisationIp.edit");

        Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
        organisationIp = licensingControllerHelper.getOrganisationIpById(organisation, organisationIpId);

        results.addObject("organisationIp", organisationIp);

        return results;
    }

    /**
     * Saves the comment carried by the OrganisationIp bound from the form, with the current user's
     * name; binding errors re-render the edit form instead of redirecting.
     */
    @RequestMapping(value = "/licensing/organisation/edit/{organisationId}/organisationIp/edit/{organisationIpId}", method = RequestMethod.POST)
    public ModelAndView editOrganisationIpProcessForm(@PathVariable Long organisationId,
                                                      @PathVariable Long organisationIpId,
                                                      @ModelAttribute("organisationIpDescriptor") OrganisationIp organisationIp,
                                                      BindingResult bindingResult) {
        ModelAndView results = new ModelAndView();
        if (!bindingResult.hasErrors()) {
            results.setViewName("redirect:/licensing/organisation/view/" + organisationId);

            String username = SecurityContextHolder.getContext().getAuthentication().getName();
            licensingService.addIpComment(organisationIp, username);

        } else {
            results.setViewName("container.platform.licensing.organisationIp.edit");
        }

        return results;
    }

    /**
     * Accept pending IP/RANGE request. For additions, check range conflicts first;
     * if none are found, pass the modification to the licensing service.
     */
    @RequestMapping("/licensing/organisation/edit/{organisationId}/ipModification/accept/{ipModificationId}")
    public ModelAndView acceptIpModification(@PathVariable Long organisationId,
                                             @PathVariable Long ipModificationId,
                                             @RequestParam(required = false) String redirect) {
        ModelAndView results = new ModelAndView();

        Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
        IpModification ipModification = licensingControllerHelper.getIpModificationById(organisation, ipModificationId);
        String username = SecurityContextHolder.getContext().getAuthentication().getName();
        String warning = "";
        try {
            // Only ADD requests are checked for overlap with existing ranges. A conflict skips the
            // service call and yields warning=conflict, while other types, or an addition without
            // conflict, are accepted directly.
            if (ipModification.getType() == IpModificationType.ADD && licensingControllerHelper.verifyIpRangeConflict(ipModification)) {
                warning = "warning=conflict";
            } else {
                organisation = licensingService.acceptIpModification(ipModification, username);
            }
        } catch (IllegalArgumentException e) {
            warning = "warning=arg";
        } catch (GeneralBusinessException e) {
            warning = "warning=status";
        } catch (Exception e) {
            warning = "warning=ipExist";
        }
        // The null check must come first because isLocalPath calls methods on its argument. A
        // rejected or absent redirect falls back to the organisation page. On success warning is
        // empty, so the URL ends in a bare "?" or "&".
        if (redirect == null || !isLocalPath(redirect)){
            results.setViewName("redirect:/licensing/organisation/view/" + organisationId + "?" + warning);
        }else{
            // The warning is joined with "&" when the target already has a query, e.g.
            // /licensing/ipModification/list?status=NEW becomes
            // /licensing/ipModification/list?status=NEW&warning=conflict.
            boolean containsQuesionMark = redirect.contains("?");
            results.setViewName("redirect:" + redirect + (containsQuesionMark ? "&" : "?") + warning);
        }

        return results;
    }

    /**
     * Shows one modification with its organisation. The redirect value is passed to the view
     * unchanged; it is checked by isLocalPath only when accept or cancel use it.
     */
    @RequestMapping("/licensing/organisation/edit/{organisationId}/ipModification/view/{ipModificationId}")
    public ModelAndView viewIpModification(@PathVariable Long organisationId,
                                           @PathVariable Long ipModificationId,
                                           @RequestParam(required = false) String redirect) {
        ModelAndView results = new ModelAndView("container.platform.licensing.ipModification.view");

        Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
        IpModification ipModification = licensingControllerHelper.getIpModificationById(organisation, ipModificationId);

        results.addObject("modification", ipModification);
        results.addObject("organisation", organisation);
        results.addObject("redirect", redirect);

        return results;
    }

    /**
     * Cancel/decline pending request.
     */
    @RequestMapping("/licensing/organisation/edit/{organisationId}/ipModification/cancel/{ipModificationId}")
    public ModelAndView declineIpModification(@PathVariable Long organisationId,
                                              @PathVariable Long ipModificationId,
                                              @RequestParam(required = false) String redirect) {
        ModelAndView results = new ModelAndView();

        Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
        IpModification ipModification = licensingControllerHelper.getIpModificationById(organisation, ipModificationId);
        String username = SecurityContextHolder.getContext().getAuthentication().getName();

        // Unlike accept, no exception is caught here, so a service failure propagates instead of
        // turning into a warning on the redirect.
        organisation = licensingService.cancelIpModification(ipModification,username);
        if (redirect == null || !isLocalPath(redirect)){
            results.setViewName("redirect:/licensing/organisation/view/" + organisationId);
        }else{
            results.setViewName("redirect:" + redirect);
        }

        return results;
    }

    /**
     * List all modifications by given criteria (status, type etc.)
     */
    @RequestMapping("/licensing/ipModification/list")
    @Secured("ROLE_LICENSE_VIEW")
    public ModelAndView listIpModification(
            @RequestParam(required = false) String warning,
            @RequestParam(required = false) IpModificationStatus status,
            @RequestParam(required = false) IpModificationType type,
            @RequestParam(defaultValue = DEFAULT_PAGE_NO) Integer pageNo,
            @RequestParam(defaultValue = DEFAULT_PAGE_SIZE) Integer pageSize,
            @RequestParam(defaultValue = "") Long groupId,
            @RequestParam(defaultValue = "") String order,
            @RequestParam(defaultValue = "") String field,
            HttpServletRequest request) {
        ModelAndView results = new ModelAndView("container.platform.licensing.ipModification.list");

        // Status, type and groupId are copied as given; a missing status or type reaches the query
        // as null.
        OrganisationIpModificationQuery query = new OrganisationIpModificationQuery();
        query.setPageNo(pageNo);
        query.setPageSize(pageSize);
        query.setStatus(status);
        query.setType(type);
        query.setGroupId(groupId);

        // Sorting by a field happens only when both order and field are present. "DES" selects
        // descending and any other value ascending, e.g. order=DES&field=date sorts by date
        // descending; otherwise only an ascending direction is set, with no field.
        if(!order.equals("") && !field.equals("")){
            query.setOrderBy(field, order.equals("DES")?SortOrder.Direction.DESCENDING:SortOrder.Direction.ASCENDING);
        }else{
            query.setSortDirection(SortOrder.Direction.ASCENDING);
        }

        Page<OrganisationIpModification> modifications = licensingService.fetchModifications(query);
        List<OrganisationIpModification> modificationsList = new ArrayList<>();
        // Each result on the current page is wrapped in PortalOrganisationIpModificationWithCidr
        // before being listed and reported.
        for (OrganisationIpModification modification : modifications.getResult()) {
            modificationsList.add(new PortalOrganisationIpModificationWithCidr(modification));
        }

        if (StringUtils.isNotBlank(warning)) {
            results.addObject("warning", warning);
        }

        // Both reports cover only the fetched page, not every matching modification.
        String raportPl = raportGenerator.generateTextRaport(modificationsList, YLanguage.Polish.getShortCode());
        results.addObject("raportPl", raportPl);
        String raportEn = raportGenerator.generateTextRaport(modificationsList, YLanguage.English.getShortCode());
        results.addObject("raportEn", raportEn);
        results.addObject("modifications", modificationsList);
        // The list URL with its current query string becomes the redirect value for accept and
        // cancel, so they return to the same filtered page.
        results.addObject("redirect", "/licensing/ipModification/list" + (StringUtils.isNotBlank(request.getQueryString()) ? "?" + request.getQueryString() : ""));
        results.addObject("pageNo", pageNo);
        results.addObject("pageSize", pageSize);
        results.addObject("order", order);
        results.addObject("field", field);
        results.addObject("statuses", IpModificationStatus.values());
        results.addObject("types", IpModificationType.values());
        results.addObject("totalPages", modifications.getTotalPages());
        results.addObject("groups", licensingControllerHelper.getAllOrganisationGroups());

        return results;
    }


    /**
     * Accepts only application-relative paths. The path must start with exactly one "/", which
     * rejects "//other-host/x" and absolute URLs, and it must contain no space, control character,
     * backslash or DEL. For example, "/licensing/ipModification/list?status=NEW" passes, while
     * "/\other-host" fails.
     */
    private static boolean isLocalPath(String path) {
        if (!path.startsWith("/") || path.startsWith("//")) {
            return false;
        }
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c <= ' ' || c == '\\' || c == 0x7f) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies to all binding in this controller, request parameters included. Date fields go
     * through JodaDateEditor, and every String is trimmed but kept as "" rather than null when
     * empty, so blank input must be tested with isBlank.
     */
    @InitBinder
    private void dateBinder(WebDataBinder binder) {
        binder.registerCustomEditor(Date.class, new JodaDateEditor(true));
        binder.registerCustomEditor(String.class, new StringTrimmerEditor(false));
    }
}
