/*
 * Spring MVC handler that fetches one static document by prefix and id from StaticContentService
 * and passes it to the show view under the key staticDocument.
 */
package pl.edu.sybeto.synat.container.ui.staticContent.controllers;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.container.services.StaticContentService;

@RequestMapping("/static")
public class ShowController {

	private StaticContentService staticContentService;

	@RequestMapping(value="/show/{docPrefix}/{docId}", method=RequestMethod.GET)
	public ModelAndView show(@PathVariable String docPrefix, @PathVariable String docId) {
		
		ModelAndView modelAndView = new ModelAndView("container.console.staticContent.show");
		
		// This prefix and id pair is the target EditController redirects to after a successful
		// save, so a saved document is shown here.
		modelAndView.addObject("staticDocument", staticContentService.fetchDocument(docPrefix, docId));
		
		return modelAndView;
		
	}
	
	
	public StaticContentService getStaticContentService() {
		return staticContentService;
	}
	public void setStaticContentService(StaticContentService staticContentService) {
		this.staticContentService = staticContentService;
	}
	
}
