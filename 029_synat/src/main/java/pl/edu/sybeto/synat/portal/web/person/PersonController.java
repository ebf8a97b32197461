/*
 * Serves person pages: it asks the directory service to resolve the id, wraps the result as
 * element metadata, picks a renderer for the requested tab, fills the model from that renderer and
 * returns the person view. The tab type and page are parsed by UrlParams from the path segments
 * after the id. Missing content ends in NotFoundException, and a missing renderer ends in
 * GeneralBusinessException. afterPropertiesSet rejects the bean if any of the three setters left
 * its field null.
 */
package pl.edu.sybeto.synat.portal.web.person;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.renderers.ResourceRenderer;
import pl.edu.sybeto.synat.portal.renderers.ResourceRendererResolver;
import pl.edu.sybeto.synat.portal.services.person.PersonDirectoryService;
import pl.edu.sybeto.synat.portal.web.utils.UrlParams;

/**
 * Person controller 
 */
@Controller
public class PersonController implements InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(PersonController.class);
	
	private NotificationService notificationService;
	
	private ResourceRendererResolver resourceRendererResolver;
	
	private PersonDirectoryService personDirectoryService;
	
	/**
	 * The second pattern accepts any trailing segments, which is where the tab type and page come
	 * from.
	 */
	@RequestMapping(value = {"/person/{id}", "/person/{id}/**"}, method = RequestMethod.GET) 
	public String showPerson(@PathVariable("id") String id, Model model, HttpServletRequest request, HttpServletResponse response) {
		
		// The second argument is the length of the prefix "/person/{id}/", for example 11 for id
		// "p1", and it is passed together with the request's path info.
		UrlParams params = new UrlParams(request.getPathInfo(), ("/person/" + id + "/").length());
		
		// Whatever resolvePerson returns becomes the metadata content, so a null result is caught
		// by the content check below.
		ElementMetadata metadata = new ElementMetadata(id, "", personDirectoryService.resolvePerson(id));
		
		if ( metadata == null || metadata.getContent() == null) {
			logger.error("BRAK METADATA");
			throw new NotFoundException(id);
		}
		
		ResourceRenderer resourceRenderer = resourceRendererResolver.resolveElementView(metadata, params.getTabType());
		if (resourceRenderer == null) {
			throw new GeneralBusinessException("Renderer Not Found ");
		}
		
		model.addAttribute("resourceId", id);
		model.addAttribute("tabType", params.getTabType());
		// The renderer's map is added after resourceId and tabType, so a renderer key with either
		// of those names replaces that value.
		model.addAllAttributes(resourceRenderer.render(metadata, params.getTabPage()));
		
		return "/personShow";
	}
	
	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public void setResourceRendererResolver(ResourceRendererResolver resourceRendererResolver) {
		this.resourceRendererResolver = resourceRendererResolver;
	}

	public void setPersonDirectoryService(PersonDirectoryService personDirectoryService) {
		this.personDirectoryService = personDirectoryService;
	}

	/**
	 * Runs after the setters, so it fails start-up when a dependency is not configured.
	 */
	@Override
	public void afterPropertiesSet() {
		Assert.notNull(resourceRendererResolver, "resourceRendererResolver required");
		Assert.notNull(notificationService, "notificationService required");
		Assert.notNull(personDirectoryService, "personDirectoryService required");
	}

}
