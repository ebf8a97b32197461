/*
 * Spring MVC handlers under /static for editing and removing static documents through
 * StaticContentService. A GET to the edit URL loads the stored document and copies its title,
 * prefix and content into the form-backing model attribute, with the id rebuilt from the path. A
 * POST validates the submitted document with the injected Validator, then either saves it and
 * redirects to its show page or renders the edit view again with the binding errors. Removal
 * deletes the document and redirects to the list with a status key.
 */
package pl.edu.sybeto.synat.container.ui.staticContent.controllers;

import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.application.repository.model.content.StaticDocument;
import pl.edu.sybeto.synat.container.services.StaticContentService;

@RequestMapping("/static")
public class EditController {

	private StaticContentService staticContentService;
	private Validator validator;
	

	@RequestMapping(value="/edit/{docPrefix}/{docId}", method=RequestMethod.GET)
	public ModelAndView createForm(@PathVariable String docPrefix, @PathVariable String docId, @ModelAttribute StaticDocument staticDocument, BindingResult bindingResult) {
		
		ModelAndView modelAndView = new ModelAndView("container.console.staticContent.edit");
		
		StaticDocument fetchedStaticDocument = staticContentService.fetchDocument(docPrefix, docId);
		// The id comes from the path rather than from the fetched document, e.g. docPrefix "help"
		// and docId "faq" give "help/faq".
		staticDocument.setId(docPrefix + "/" + docId);
		staticDocument.setTitle(fetchedStaticDocument.getTitle());
		staticDocument.setPrefix(fetchedStaticDocument.getPrefix());
		staticDocument.setContent(fetchedStaticDocument.getContent());
		
		return modelAndView;
		
	}
	

	@RequestMapping(value="/edit/{docPrefix}/{docId}", method=RequestMethod.POST)
	public ModelAndView processForm(@PathVariable String docPrefix, @PathVariable String docId, @ModelAttribute StaticDocument staticDocument, BindingResult bindingResult) {
		
		ModelAndView modelAndView = new ModelAndView("container.console.staticContent.edit");
		
		validator.validate(staticDocument, bindingResult);
		
		// With errors the view stays the edit view, so the form is shown again with the messages
		// bound to the same model attribute.
		if (!bindingResult.hasErrors()) {
		
			staticContentService.saveDocument(staticDocument, true);
			modelAndView.setViewName("redirect:/static/show/" + docPrefix + "/" + docId);
			
		}
		
		return modelAndView;
		
	}
	

	@RequestMapping("/remove/{docPrefix}/{docId}")
	public ModelAndView remove(@PathVariable String docPrefix, @PathVariable String docId) {
			
		ModelAndView modelAndView = new ModelAndView("redirect:/static/list");
		
		// Model entries on a redirect view are exposed as query parameters, so this status key
		// travels to the list page in the URL.
		modelAndView.addObject("status", "container.console.staticContent.status.success");
		
		staticContentService.removeDocument(docPrefix, docId);
		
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
