/*
 * Serves the licensing admin pages for listing, adding, editing, saving and removing collections,
 * turning HTTP requests into LicensingService calls and view names. The list handler builds a
 * paged, sorted CollectionQuery; the add and edit forms put a "type" of "add" or "edit" into the
 * model, which the save form posts back to pick the view to re-show on failure. Saving is
 * validated by the CollectionValidator registered in initBinder, and both services must be
 * injected through the setters before any handler runs.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import javax.validation.Valid;

import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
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

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;

/**
 * Collections management controller.
 *
 */
@Controller
@ServiceDependency(types={"licensing-service"})
@Secured(value={"ROLE_LICENSE_ADMIN"})
public class CollectionsController 
{
	
	// Request parameter defaults must be compile-time String constants, so paging values are kept
	// as text and converted by Spring to Integer.
	private static final String DEFAULT_PAGE_NO = "0";
	private static final String DEFAULT_PAGE_SIZE = "50";
	
	
	// Used without null checks by the list, save and remove handlers.
	private LicensingService licensingService;
	private LicensingControllerHelper licensingControllerHelper;
	
	
	
	public void setLicensingService(LicensingService licensingService) {
		this.licensingService = licensingService;
	}
	
	
	public void setLicensingControllerHelper(LicensingControllerHelper licensingControllerHelper) {
        this.licensingControllerHelper = licensingControllerHelper;
    }
	
	
	@RequestMapping(value="/licensing/collection/list", method = RequestMethod.GET)
	@Secured(value={"ROLE_LICENSE_VIEW"})
	public ModelAndView listCollections(@RequestParam(defaultValue=DEFAULT_PAGE_NO) Integer pageNo, @RequestParam(defaultValue=DEFAULT_PAGE_SIZE) Integer pageSize,@RequestParam(defaultValue="") String order, @RequestParam(defaultValue="") String field) {
		// The view is built first and filled only after the service call returns.
		ModelAndView results = new ModelAndView("container.platform.licensing.collection.list");
		
		CollectionQuery query = new CollectionQuery();
		query.setPageNo(pageNo);
		query.setPageSize(pageSize);
		
		// An empty order or field falls back to name ascending. For example, order=DES with
		// field=title sorts by title descending, while order=ASC with no field sorts by name
		// ascending.
		if (order.equals("") || field.equals(""))
		    query.setOrderBy("name", SortOrder.Direction.ASCENDING);
		else
		    query.setOrderBy(field, order.equals("DES") ? SortOrder.Direction.DESCENDING : SortOrder.Direction.ASCENDING);
		
		
		Page<Collection> collectionsList = licensingService.fetchCollections(query);
		
		results.addObject("collections", collectionsList.getResult());
		// The requested page number and size are echoed back unchanged, not taken from the
		// returned page.
		results.addObject("pageNo", pageNo);
		results.addObject("pageSize", pageSize);
		results.addObject("totalPages", collectionsList.getTotalPages());
		
		return results;
	}
	
	
	@RequestMapping(value="/licensing/collection/add", method = RequestMethod.GET)
	public ModelAndView addCollectionForm(@ModelAttribute("collection") Collection collection,BindingResult bindingResult)  {
		
        ModelAndView results = new ModelAndView("container.platform.licensing.collection.add");
		
		results.addObject("collection", collection);
		results.addObject("type", "add");
		
		return results;
	}
	
	
	@RequestMapping(value="/licensing/collection/edit/{collectionId}", method = RequestMethod.GET)
	public ModelAndView editCollectionForm(@PathVariable Long collectionId,@ModelAttribute("collection") Collection collection, BindingResult bindingResult) {
		
		ModelAndView results = new ModelAndView("container.platform.licensing.collection.edit");

		// The bound collection argument is replaced by the stored one, so request values never
		// reach the edit view.
		collection = licensingControllerHelper.getCollectionById(collectionId);

		results.addObject("collection", collection);
		results.addObject("type", "edit");
		
		return results;
	}
	
	
	// @Valid runs the validator added in initBinder before this method is entered.
	@RequestMapping(value="/licensing/collection/save", method = RequestMethod.POST)
	public ModelAndView editCollectionProcessForm(@Valid @ModelAttribute("collection") Collection collection, BindingResult bindingResult, @RequestParam(required = true) String type) {
		
		ModelAndView results = new ModelAndView();
		
		// A record is only saved when there are no validation errors; otherwise the form is shown
		// again with those errors.
		if(!bindingResult.hasErrors()) {
            try {
            	licensingService.saveCollection(collection);
				results.setViewName("redirect:/licensing/collection/list");
				return results;
            }
            catch(Exception exc) {
            	// Any exception from saving is shown to the user as a duplicate-name error on the
            	// name field.
            	bindingResult.rejectValue("name", "container.platform.licensing.name.exist");
            }
        }

        // With type "add" or "edit", the failing form goes back to the same view that first showed
        // it.
        results.setViewName("container.platform.licensing.collection." + type);
        results.addObject("collection", collection);
        results.addObject("type", type);

        return results;
	}
	
	
	@RequestMapping("/licensing/collection/remove/{collectionId}")
	public ModelAndView removeCollection(@PathVariable String collectionId) {
		
		
		// A non-numeric id makes Long.parseLong throw a NumberFormatException before anything is
		// removed.
		Collection collection = licensingControllerHelper.getCollectionById(Long.parseLong(collectionId));
		licensingService.removeCollection(collection);
		return new ModelAndView("redirect:/licensing/collection/list");
	}
	
	
	@InitBinder
	private void initBinder(WebDataBinder binder) {
		// The validator is added to every binder in this controller, but it only runs where @Valid
		// asks for it, which here is the save handler.
		binder.addValidators(new CollectionValidator());
	}
	
	
	private static class CollectionValidator implements Validator {

	    @Override
	    public boolean supports(Class<?> clazz) {
	        // Accepts Collection and any subclass of it.
	        return Collection.class.isAssignableFrom(clazz);
	    }
		
	    @Override
	    public void validate(Object target, Errors errors) {
	    	
	    	// Text fields are rejected when null, empty or only whitespace.
	    	ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "container.platform.error.required");
	    		    	
	    	ValidationUtils.rejectIfEmptyOrWhitespace(errors, "description", "container.platform.error.required");
	    	ValidationUtils.rejectIfEmptyOrWhitespace(errors, "descriptionEn", "container.platform.error.required");
	
	    	// This checks only for null or an empty value, so a false flag still passes.
	    	ValidationUtils.rejectIfEmpty(errors, "infonaSupported", "container.platform.error.required");
	
	    }		
	}
}
