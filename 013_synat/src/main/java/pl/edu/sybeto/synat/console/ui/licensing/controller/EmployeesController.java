/*
 * Handles requests to add, edit and remove employees of an organisation, and only users with
 * ROLE_LICENSE_ADMIN may call them. The flow matches the address handling: GET handlers render
 * forms, and POST handlers load the organisation through the helper, adjust the employees' default
 * flags, update the employee collection, save the whole organisation under the current user's name
 * and redirect to the organisation view. No @Valid is used, so bindingResult holds only binding
 * and date-conversion errors. Both edit views also receive a news list that the helper builds for
 * the employee.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import java.util.Date;
import java.util.List;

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
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.model.NewsQueryResult;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationEmployee;

/**
 * 
 * Controller for managing employees of existing Organizations
 *
 */
@Controller 
@ServiceDependency(types = "licensing-service")
@Secured("ROLE_LICENSE_ADMIN")
public class EmployeesController {
      
	private LicensingService licensingService;
    /**
     * Set through its setter; every handler dereferences it, so it must be injected before the
     * first request.
     */
    private LicensingControllerHelper licensingControllerHelper;
    
    public void setLicensingService(LicensingService licensingService) {
        this.licensingService = licensingService;
    }
    
    public void setLicensingControllerHelper(LicensingControllerHelper licensingControllerHelper) {
    	this.licensingControllerHelper = licensingControllerHelper;
    }   

    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/employee/add", method = RequestMethod.GET)
    public ModelAndView AddEmployeeForm(@PathVariable Long organisationId, @ModelAttribute("employeeDescriptor") OrganisationEmployee employee, BindingResult bindingResult) {
    		    	
		ModelAndView results = new ModelAndView("container.platform.licensing.employee.add");
		// Unlike the address form, the add form also receives the organisation loaded by id, under
		// "organisation".
		results.addObject("organisation", licensingControllerHelper.getOrganisationById(organisationId));		

		return results;		
    }
     
    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/employee/add", method = RequestMethod.POST)
    public ModelAndView AddEmployeeProcessForm(@PathVariable Long organisationId, @ModelAttribute("employeeDescriptor") OrganisationEmployee employee, BindingResult bindingResult) {
    	ModelAndView results = new ModelAndView();

    	// Without @Valid, hasErrors is true only when a parameter could not be bound, for example
    	// a date that JodaDateEditor rejects.
    	if(!bindingResult.hasErrors()) {
    		results.setViewName("redirect:/licensing/organisation/view/" + organisationId);
    		
    		// get organization from DB
			Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);

			// set default flag for all employees to false
			if (employee.getIsDefault()) {
				// A default submission clears every existing employee's flag, so afterwards only
				// the new one is default. For example, X(default) and Y plus a new default Z leave
				// only Z default.
				for(OrganisationEmployee emp : organisation.getEmployees()) {emp.setDefault(false);}
			}

			// update organization
			organisation.getEmployees().add(employee);

			// The save is recorded under the authenticated user's name, which the class-level
			// @Secured guarantees is present.
			String username = SecurityContextHolder.getContext().getAuthentication().getName();
			organisation = licensingService.saveOrganisation(organisation, username);			
		} else {
			results.setViewName("container.platform.licensing.employee.add");
		}

		return results;		
    }    

    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/employee/edit/{employeeId}", method = RequestMethod.GET)
    public ModelAndView EditOrganisationForm(@PathVariable Long organisationId, @PathVariable String employeeId, @ModelAttribute("employeeDescriptor") OrganisationEmployee employee, BindingResult bindingResult) {
    		    	
		ModelAndView results = new ModelAndView("container.platform.licensing.employee.edit");
		
		Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);		
		// Here employeeId arrives as a String and goes through Long.parseLong, so a non-numeric
		// path segment throws NumberFormatException. The POST and remove handlers bind it as a
		// Long instead.
		employee = licensingControllerHelper.getEmployeeById(organisation, Long.parseLong(employeeId));

		// News is fetched each time the edit view renders, including on the POST handler's error
		// path.
		List<NewsQueryResult> newsList = licensingControllerHelper.getNews(employee);
		results.addObject("newsList", newsList);				
		results.addObject("employee", employee);
		
		return results;		
    }
     
    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/employee/edit/{employeeId}", method = RequestMethod.POST)
    public ModelAndView EditOrganisationProcessForm(@PathVariable Long organisationId, @PathVariable Long employeeId, @ModelAttribute("employeeDescriptor") OrganisationEmployee employee, BindingResult bindingResult) {
    	ModelAndView results = new ModelAndView();

    	if(!bindingResult.hasErrors()) {
    		results.setViewName("redirect:/licensing/organisation/view/" + organisationId);
    		
    		// get organization from DB
			Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
    		OrganisationEmployee oldEmployee = licensingControllerHelper.getEmployeeById(organisation, employeeId);
    		// The stored employee is removed before the submitted one is added, so the edit
    		// replaces the old entry. The default-flag loop then runs only over the other
    		// employees.
    		organisation.getEmployees().remove(oldEmployee);            

			// set default flag for all employees to false
			if (employee.getIsDefault()) {
				for(OrganisationEmployee emp : organisation.getEmployees()) {emp.setDefault(false);}
			}

			// update organization
			organisation.getEmployees().add(employee);

			String username = SecurityContextHolder.getContext().getAuthentication().getName();
			licensingService.saveOrganisation(organisation, username);			
		} else {
			results.setViewName("container.platform.licensing.employee.edit");
			// The error view is rebuilt with the submitted employee and news for that employee, so
			// the form keeps what the user entered.
			List<NewsQueryResult> newsList = licensingControllerHelper.getNews(employee);
			results.addObject("newsList", newsList);				
			results.addObject("employee", employee);
		}

		return results;		
    }
    
    /**
     * There is no method restriction, so any HTTP method on this URL removes the employee.
     */
    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/employee/remove/{employeeId}")
    public ModelAndView RemoveOrganisation(@PathVariable Long organisationId, @PathVariable Long employeeId) {

		// get organization from DB
		Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
		OrganisationEmployee employee = licensingControllerHelper.getEmployeeById(organisation, employeeId);
		organisation.getEmployees().remove(employee);                    		

		// if we just removed default employee then we set first employee as default
		if (employee.getIsDefault()) {
			// If the removed employee was the default, only the first remaining employee in
			// iteration order becomes default. With none left, no employee is default.
			for(OrganisationEmployee emp : organisation.getEmployees()) {
				emp.setDefault(true);
				break;
			}
		}

		// update organization
		String username = SecurityContextHolder.getContext().getAuthentication().getName();
		organisation = licensingService.saveOrganisation(organisation, username);			
		
		return new ModelAndView("redirect:/licensing/organisation/view/" + organisationId);
    }

    /*
     * Set date editor so that date will be parsed and saved as date 
     */
    @InitBinder
    private void dateBinder(WebDataBinder binder) {
        // No validator is installed for this controller, so this binder only converts values and
        // never validates them.
        binder.registerCustomEditor(Date.class, new JodaDateEditor(true));
    }
}
