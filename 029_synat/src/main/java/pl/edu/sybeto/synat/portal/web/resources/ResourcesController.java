/*
 * Serves resource detail pages and the raw content of resource parts. The three page mappings all
 * delegate to resourcePage, which fetches metadata, resolves a renderer for the tab, fills the
 * model and returns the resource view. partContent takes the part id from the URL after a fixed
 * prefix, fetches that content and streams it with its type, timestamp and length. The
 * partDownload action also adds an attachment header.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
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
import pl.edu.sybeto.synat.application.repository.model.ElementContent;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.renderers.ResourceRenderer;
import pl.edu.sybeto.synat.portal.renderers.ResourceRendererResolver;

/**
 * Resources controller - resource show/tab renderers and part content
 */
@Controller
public class ResourcesController implements InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(ResourcesController.class);
	
	private NotificationService notificationService;
	
	private RepositoryFacade repositoryFacade;
	
	private ResourceRendererResolver resourceRendererResolver;
	
	/**
	 * With no tab in the URL, the tab type is an empty string and the page is 1.
	 */
	@RequestMapping(value = {"/resource/{id}"}, method = RequestMethod.GET) 
	public String resourceDetails(@PathVariable("id") String id, Model model) {
		
		return resourcePage(id, model, "", 1);
	}
	
	@RequestMapping(value = {"/resource/{id}/tab/{tabType}"}, method = RequestMethod.GET) 
	public String resourceTab(@PathVariable("id") String id, @PathVariable("tabType") String tabType, Model model) {
		
		return resourcePage(id, model, tabType, 1);
	}
	
	/**
	 * tabPage is bound as an int, so a non-numeric segment fails conversion before this method
	 * runs.
	 */
	@RequestMapping(value = {"/resource/{id}/tab/{tabType}/{tabPage}"}, method = RequestMethod.GET) 
	public String resourceTab(@PathVariable("id") String id, @PathVariable("tabType") String tabType,  @PathVariable("tabPage") int tabPage, Model model) {
		
		return resourcePage(id, model, tabType, tabPage);
	}
	
	private String resourcePage(String id, Model model, String tabType, int tabPage) {
		logger.trace("Displaing detail of '{}' ", id);
		logger.trace("Tab: '{}' Page: {}", tabType, tabPage);
		
		ElementMetadata metadata = repositoryFacade.fetchElementMetadata(id, new Object[] {null} );
				
		// A null metadata object and metadata without content both end in NotFoundException, which
		// keeps renderers from receiving an empty element.
		if ( metadata == null || metadata.getContent() == null) {
			logger.error("BRAK METADATA");
			throw new NotFoundException(id);
		}
		
		// The renderer depends on both the metadata and the tab type, so different tabs of one
		// resource can be drawn by different renderers.
		ResourceRenderer resourceRenderer = resourceRendererResolver.resolveElementView(metadata, tabType);
		if (resourceRenderer == null) {
			throw new GeneralBusinessException("Renderer Not Found ");
		}
		
		model.addAttribute("resourceId", id);
		model.addAttribute("tabType", tabType);
		model.addAllAttributes(resourceRenderer.render(metadata, tabPage));
		
        return "/resourceShow";
	}
	
	@RequestMapping(value = "/resource/{elementId}/content/{actionType}/**", method = RequestMethod.GET)
	public void partContent(@PathVariable("elementId") String elementId, 
			@PathVariable("actionType") String actionType, HttpServletRequest request, HttpServletResponse response) {
		
	    String prefix = "/resource/" + elementId + "/content/" + actionType + "/";
        String pathInfo = request.getPathInfo();
        // indexOf finds the prefix even when the path info has leading segments in front of it,
        // and the first occurrence is the one used.
        int prefixIndex = pathInfo.indexOf(prefix);
        
        if ( prefixIndex == -1) {
        	throw new GeneralBusinessException("Error while parsing url {} ", pathInfo);
        }
        
        // Continuing the example, the path "/resource/e1/content/partDownload/a/b.pdf" gives the
        // part id "a/b.pdf".
        String partId = pathInfo.substring(prefixIndex + prefix.length());
        
        logger.info("Displaying content of {} in '{}' ", partId, elementId);
		
        ElementContent elementContent = repositoryFacade.fetchContent(elementId, partId);
        
        // Null content writes nothing, so the response stays empty and no error is raised.
        if ( elementContent != null ) {
        	OutputStream output = null;
        	try {
        		
        		// A content object without a stream also leaves the response empty, although the
        		// finally block still runs.
        		if ( elementContent.getStream() != null ) {
        			
    				response.setContentType(elementContent.getContantType());
    				
        			response.addHeader("Last-Modified", elementContent.getTimestamp().toString());
        			
        			// The long length is cast to int. A zero or negative length leaves
        			// Content-Length unset and only logs a warning.
        			if ( elementContent.getLength() > 0 ) {
        				response.setContentLength((int) elementContent.getLength());
        			} else {
        				
        				logger.warn("ElementContent length less or equals 0 for; {} {}", partId, elementId);
        			}
        			
        			// Other action types send no Content-Disposition header, so the browser
        			// decides how to show the content.
        			if ( "partDownload".equals(actionType) ) {
        				response.addHeader("Content-Disposition", "attachment; filename=" + elementContent.getContantName()); 
        			}
        			
					output = response.getOutputStream();
					
					IOUtils.copy(elementContent.getStream(), output);

        			output.flush();
        			output.close();
        		}
        	} catch (IOException e) {
        		// The IOException is wrapped together with the part and element ids so the caller
        		// sees which content failed.
        		throw new GeneralBusinessException(e, "Error while fetching content of {} in '{}' ", partId, elementId);
			} finally {
				if ( output != null ) {
					IOUtils.closeQuietly(output);
				}
				// The element's stream is closed whether or not copying succeeded, and
				// closeQuietly also accepts a null stream.
				IOUtils.closeQuietly(elementContent.getStream());
			}
        }
	}
	
	// -----------------------------------------------------------------------------------------------
	// --- required setters
	// -----------------------------------------------------------------------------------------------
	
	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		this.repositoryFacade = repositoryFacade;
	}

	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public void setResourceRendererResolver(ResourceRendererResolver resourceRendererResolver) {
		this.resourceRendererResolver = resourceRendererResolver;
	}

	/**
	 * Checks all three injected dependencies once the setters have run, failing start-up if any is
	 * missing.
	 */
	@Override
	public void afterPropertiesSet() {
		Assert.notNull(repositoryFacade, "repositoryFacade required");
		Assert.notNull(notificationService, "notificationService required");
		Assert.notNull(resourceRendererResolver, "resourceRendererResolver required");
	}
}
