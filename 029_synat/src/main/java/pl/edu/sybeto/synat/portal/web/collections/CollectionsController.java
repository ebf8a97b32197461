/*
 * Shows a single collection at /collection/{id}, including any deeper path used to pick a tab and
 * page. The collection's metadata is fetched by id and a renderer is chosen for it and the tab
 * type. The renderer's model attributes are added alongside the id and tab type, and the
 * collectionShow view is returned. Required services are injected through setters and checked in
 * afterPropertiesSet.
 */
package pl.edu.sybeto.synat.portal.web.collections;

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
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.web.utils.UrlParams;

@Controller
public class CollectionsController implements InitializingBean {

    protected Logger            logger = LoggerFactory.getLogger(CollectionsController.class);

    private NotificationService notificationService;
    private CollectionService   collectionService;
    private ResourceRendererResolver 	resourceRendererResolver;

    @RequestMapping(value = { "/collection/{id}","/collection/{id}/**" } ,method = RequestMethod.GET)
    public String showCollection(@PathVariable("id") String id, Model model, HttpServletRequest request, HttpServletResponse response){
    	// The offset given to UrlParams is the length of the prefix ending in the id's trailing
    	// slash. For id "abc", the prefix "/collection/abc/" is 16 characters.
    	UrlParams params = new UrlParams(request.getPathInfo(), ("/collection/"+id+"/").length());
    	
    	ElementMetadata metadata = collectionService.fetchCollection(id);
    	// A record without content is treated the same as a missing one and ends in
    	// NotFoundException.
    	if (metadata != null && metadata.getContent()!= null){
    		ResourceRenderer resourceRenderer = resourceRendererResolver.resolveElementView(metadata, params.getTabType());
			// A missing renderer for this metadata and tab type is a business error rather than a
			// not-found.
			if (resourceRenderer == null){
				throw new GeneralBusinessException("Renderer Not Found ", new Object[0]);
			}
			
			model.addAttribute("resourceId", id);
			model.addAttribute("tabType", params.getTabType());
			
			// Renderer attributes are added last, so any with the same names as resourceId or
			// tabType replace them.
			model.addAllAttributes(resourceRenderer.render(metadata, params.getTabPage()));
			return "/collectionShow";
    	}
    	else{
	    	logger.error("BRAK METADATA");
	    	throw new NotFoundException(id);
	    }
    }
    
	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public void setCollectionService(CollectionService collectionService) {
		this.collectionService = collectionService;
	}

	public void setResourceRendererResolver(ResourceRendererResolver resourceRendererResolver) {
		this.resourceRendererResolver = resourceRendererResolver;
	}


	@Override
	public void afterPropertiesSet() {
		Assert.notNull(collectionService, "collectionService required");
		Assert.notNull(resourceRendererResolver, "resourceRendererResolver required");
		Assert.notNull(notificationService, "notificationService required");
	}
}
