/*
 * Spring MVC handlers for creating a static document under /static/create. A GET shows the edit
 * form, and a POST validates the document, saves it and redirects to the saved page. The injected
 * validator and content service are used only by the POST handler.
 */
package pl.edu.sybeto.synat.container.ui.staticContent.controllers;

import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.application.repository.model.content.StaticDocument;
import pl.edu.sybeto.synat.container.services.StaticContentService;

@RequestMapping("/static")
public class CreateController {

	private StaticContentService staticContentService;
	private Validator validator;
	

	@RequestMapping(value="/create", method=RequestMethod.GET)
	public ModelAndView createForm(@ModelAttribute StaticDocument staticDocument) {
		
		return new ModelAndView("container.console.staticContent.edit");
		
	}
	

	@RequestMapping(value="/create", method=RequestMethod.POST)
	public ModelAndView processForm(@ModelAttribute StaticDocument staticDocument, BindingResult bindingResult) {
		
		ModelAndView modelAndView = new ModelAndView("container.console.staticContent.edit");
		
		// Errors are recorded in bindingResult. If there is any error, the edit view is returned
		// with the entered document and its errors, and nothing is saved.
		validator.validate(staticDocument, bindingResult);
		
		modelAndView.addObject("staticDocument", staticDocument);
		
		if (!bindingResult.hasErrors()) {
		
			// saved under prefix/id, the id that the page is fetched, listed and removed by; an id given as prefix/id is kept
			if (!staticDocument.getId().startsWith(staticDocument.getPrefix() + "/")) {
				// For example, prefix help with id about gives help/about, and the redirect then
				// goes to /static/show/help/about.
				staticDocument.setId(staticDocument.getPrefix() + "/" + staticDocument.getId());
			}
			staticContentService.saveDocument(staticDocument, false);
			modelAndView.setViewName("redirect:/static/show/" + staticDocument.getId());
			
		}
		
		return modelAndView;
		
	}
	
	
	public StaticContentService getStaticContentService() {
		return staticContentService;
	}

	public void setStaticContentService(StaticContentService staticContentService) {
		this.staticContentService = staticContentService;
	}
	
	public Validator getValidator() {
		return validator;
	}
	
	public void setValidator(Validator validator) {
		this.validator = validator;
	}
	
}
