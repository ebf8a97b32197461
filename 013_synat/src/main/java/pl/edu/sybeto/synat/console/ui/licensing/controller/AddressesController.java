/*
 * Handles requests to add, edit and remove addresses of an organisation, and only users with
 * ROLE_LICENSE_ADMIN may call them. Each GET handler renders a form view. Each POST handler checks
 * the submitted address with the postal-code validator that initBinder installs. When it passes,
 * the handler loads the organisation through the helper, adjusts the default flags, changes the
 * organisation's address collection and saves the whole organisation under the current user's
 * name, then redirects to the organisation view. The service and helper are set through setters
 * and must be in place before any request arrives.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import java.util.Date;

import javax.validation.Valid;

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
import pl.edu.sybeto.synat.console.ui.util.PostalCodeValidator;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationAddress;

/**
 * 
 * Controller for managing addresses of existing Organizations
 *
 */
@Controller 
@ServiceDependency(types = "licensing-service")
@Secured("ROLE_LICENSE_ADMIN")
public class AddressesController {
      
	/**
	 * In this class addresses are never saved on their own, only as part of the organisation
	 * passed to saveOrganisation.
	 */
	private LicensingService licensingService;
    private LicensingControllerHelper licensingControllerHelper;
    
    public void setLicensingService(LicensingService licensingService) {
        this.licensingService = licensingService;
    }
    
    public void setLicensingControllerHelper(LicensingControllerHelper licensingControllerHelper) {
    	this.licensingControllerHelper = licensingControllerHelper;
    }   

    /**
     * Renders the empty add form; the addressDescriptor bound from any request parameters goes to
     * the view, and bindingResult collects binding errors instead of failing the request.
     */
    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/address/add", method = RequestMethod.GET)
    public ModelAndView AddAddressForm(@PathVariable Long organisationId, @ModelAttribute("addressDescriptor") OrganisationAddress address, BindingResult bindingResult) {
    		    	
		return new ModelAndView("container.platform.licensing.address.add");
    }
     
    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/address/add", method = RequestMethod.POST)
    public ModelAndView AddAddressProcessForm(@PathVariable Long organisationId, @Valid @ModelAttribute("addressDescriptor") OrganisationAddress address, BindingResult bindingResult) {
    	// On errors the add view is rendered again with the submitted values and errors still in
    	// the model. Only a valid address is saved, followed by a redirect so that reloading the
    	// page does not submit it again.
    	ModelAndView results = new ModelAndView();

    	if(!bindingResult.hasErrors()) {
    		results.setViewName("redirect:/licensing/organisation/view/" + organisationId);
    		
    		// get organization from DB
			Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);

			// set default flag for all addresses to false
			if (address.getIsDefault()) {
				// Only one address is meant to be default, so a default submission clears every
				// existing flag first. For example, A(default) and B plus a new default C leave
				// only C default. A non-default submission leaves the flags untouched.
				for(OrganisationAddress adr : organisation.getAddresses()) {adr.setDefault(false);}
			}

			// update organization
			organisation.getAddresses().add(address);

			// The save is recorded under the authenticated user's name, which the class-level
			// @Secured guarantees is present.
			String username = SecurityContextHolder.getContext().getAuthentication().getName();
			organisation = licensingService.saveOrganisation(organisation, username);			
		} else {
			results.setViewName("container.platform.licensing.address.add");
		}

		return results;		
    }       

    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/address/edit/{addressId}", method = RequestMethod.GET)
    public ModelAndView EditOrganisationForm(@PathVariable Long organisationId, @PathVariable Long addressId, @ModelAttribute("addressDescriptor") OrganisationAddress address, BindingResult bindingResult) {
    		    	
		ModelAndView results = new ModelAndView("container.platform.licensing.address.edit");
		
		Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);		
		// The view gets the stored address under "address"; reassigning the parameter changes only
		// the local variable.
		address = licensingControllerHelper.getAddressById(organisation, addressId);

		results.addObject("address", address);
		
		return results;		
    }
     
    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/address/edit/{addressId}", method = RequestMethod.POST)
    public ModelAndView EditOrganisationProcessForm(@PathVariable Long organisationId, @PathVariable Long addressId, @Valid @ModelAttribute("addressDescriptor") OrganisationAddress address, BindingResult bindingResult) {
    	ModelAndView results = new ModelAndView();

    	if(!bindingResult.hasErrors()) {
    		results.setViewName("redirect:/licensing/organisation/view/" + organisationId);
    		
    		// get organization from DB
			Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
			OrganisationAddress oldAddress = licensingControllerHelper.getAddressById(organisation, addressId);
			// The stored address is removed before the flags are reset and the submitted one is
			// added, so the edit replaces the old entry instead of adding a second copy. The flag
			// loop then touches only the other addresses.
			organisation.getAddresses().remove(oldAddress);            

			// set default flag for all addresses to false
			if (address.getIsDefault()) {
				for(OrganisationAddress adr : organisation.getAddresses()) {adr.setDefault(false);}
			}

			// update organization
			organisation.getAddresses().add(address);

			String username = SecurityContextHolder.getContext().getAuthentication().getName();
			licensingService.saveOrganisation(organisation, username);			
		} else {
			results.setViewName("container.platform.licensing.address.edit");
			// On errors the submitted address, not the stored one, is put back so the form shows
			// what the user entered.
			results.addObject("address", address);
		}

		return results;		
    }
    
    /**
     * There is no method restriction, so any HTTP method on this URL removes the address.
     */
    @RequestMapping(value="/licensing/organisation/edit/{organisationId}/address/remove/{addressId}")
    public ModelAndView RemoveOrganisation(@PathVariable Long organisationId, @PathVariable Long addressId) {

		// get organization from DB
		Organisation organisation = licensingControllerHelper.getOrganisationById(organisationId);
		OrganisationAddress address = licensingControllerHelper.getAddressById(organisation, addressId);
		organisation.getAddresses().remove(address);                    		

		// if we just removed default address then we set first address as default
		if (address.getIsDefault()) {
			// If the removed address was the default, only the first remaining address in the
			// collection's iteration order becomes default, because of the break. With no
			// addresses left the loop does nothing and no default remains.
			for(OrganisationAddress adr : organisation.getAddresses()) {
				adr.setDefault(true);
				break;
			}
		}

		// update organization
		String username = SecurityContextHolder.getContext().getAuthentication().getName();
		organisation = licensingService.saveOrganisation(organisation, username);			
		
		return new ModelAndView("redirect:/licensing/organisation/view/" + organisationId);
    }
    
    /*
     * Validates postal codes of submitted addresses
     */
    @InitBinder
    protected void initBinder(WebDataBinder binder) {
    	// This sets rather than adds a validator, so @Valid on the POST handlers runs
    	// PostalCodeValidator in place of the binder's default validator.
    	binder.setValidator(new PostalCodeValidator());
    }     

    @InitBinder
    private void dateBinder(WebDataBinder binder) {
        // Every java.util.Date property of a bound object is converted by JodaDateEditor. A value
        // it rejects becomes an error in bindingResult rather than an exception.
        binder.registerCustomEditor(Date.class, new JodaDateEditor(true));
    }
}
