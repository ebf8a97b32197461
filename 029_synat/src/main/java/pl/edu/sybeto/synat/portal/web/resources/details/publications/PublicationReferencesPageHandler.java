/*
 * Renders the references tab from the publication's "reference-to" relations. It applies only to
 * the "references" tab type, on an element with no hierarchy levels or at a listed level. render
 * sends the full relation list to setParams. It then converts only the first-to-last slice with
 * prepareReferences for the common references view.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.publications;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.resources.details.ElementDetailPageHandlerBase;
import pl.edu.sybeto.synat.portal.web.utils.HierarchyUtils;

/**
 * Controller that handles rendering of References tab in publication site.
 */
public class PublicationReferencesPageHandler extends ElementDetailPageHandlerBase {

	static String[] supportedPublicationTypes = { 
		"bwmeta1.level.hierarchy_Journal_Article", 
		"bwmeta1.level.hierarchy_Publication_Element" };

	public PublicationReferencesPageHandler() {
	}

	@Override
	public boolean isApplicable( ElementMetadata element, String tabType ) {
		return (HierarchyUtils.hasNoLevels( element.getContent() )
				|| HierarchyUtils.isOnElementLevel( element.getContent(), supportedPublicationTypes ))
				&& (tabType != null && tabType.equals( "references" ));
	}

	@Override
	@Audited(serviceId = "publicationsReferences" , eventType = "render" )
	public String render( Model model, ElementMetadata metadata, HttpServletRequest request, Locale locale ) {
		super.render( model, metadata, request, locale );
		YElement yElement = (YElement) metadata.getContent();
		// The relation list is fetched twice, once whole for setParams and once to slice. first
		// and last must fit its size, or subList throws IndexOutOfBoundsException.
		setParams( model, yElement.getRelations( "reference-to" ) );
		model.addAttribute( "referencesFull", resourceDisplayUtils.prepareReferences(
				yElement.getRelations( "reference-to" ).subList( first, last ) ) );
		return "/resource/common/references";
	}

}
