/*
 * Renders the linked-resources tab for the "linkedResources" tab type, on an element with no
 * hierarchy levels or at a listed hierarchy level. render runs the base rendering, then passes an
 * empty list to setParams. It stores that list's first-to-last slice under "linkedResourcesFull"
 * for the common linked-resources view, so the view receives an empty list here.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.publications;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.logic.model.general.PublicationData;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.resources.details.ElementDetailPageHandlerBase;
import pl.edu.sybeto.synat.portal.web.utils.HierarchyUtils;

/**
 * Controller that handles rendering of LinkedResources tab in publication site.
 */
public class PublicationLinkedResourcesPageHandler extends ElementDetailPageHandlerBase {

	static String[] supportedPublicationTypes = { 
		"bwmeta1.level.hierarchy_Journal_Article", 
		"bwmeta1.level.hierarchy_Publication_Element" };

	public PublicationLinkedResourcesPageHandler() {
	}

	@Override
	public boolean isApplicable( ElementMetadata element, String tabType ) {
		return (HierarchyUtils.hasNoLevels( element.getContent() )
				|| HierarchyUtils.isOnElementLevel( element.getContent(), supportedPublicationTypes ))
				&& (tabType != null && tabType.equals( "linkedResources" ));
	}

	@Override
	@Audited(serviceId = "publicationsLinkedResources" , eventType = "render" )
	public String render( Model model, ElementMetadata metadata, HttpServletRequest request, Locale locale ) {
		super.render( model, metadata, request, locale );

		// XXX - dodac realne pobieranie linked resources
		List<PublicationData> resources = new ArrayList<PublicationData>();
		setParams( model, resources );
		// Because the list is empty, subList succeeds only when first and last are both 0; any
		// other values throw IndexOutOfBoundsException.
		model.addAttribute( "linkedResourcesFull", resources.subList( first, last ) );
		return "/resource/common/linkedResources";
	}

}
