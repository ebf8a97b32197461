/*
 * Renders the citations tab of a publication page from the element's "reference-from" relations.
 * isApplicable accepts only the "citations" tab, and only for an element with no hierarchy levels
 * or at one of the listed levels. render then passes the full relation list to the inherited
 * setParams. It shows only the first-to-last slice, converted by prepareReferences, in the common
 * citations view.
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
 * Controller for Citations tab in publication site.
 */
public class PublicationCitationsPageHandler extends ElementDetailPageHandlerBase {

	static String[] supportedPublicationTypes = { 
		"bwmeta1.level.hierarchy_Journal_Article", 
		"bwmeta1.level.hierarchy_Publication_Element" };

	public PublicationCitationsPageHandler() {
	}

	@Override
	public boolean isApplicable( ElementMetadata element, String tabType ) {
		// A null tabType gives false rather than an exception, because the null check runs before
		// equals. For example, an element with no levels and tabType "citations" is accepted.
		return (HierarchyUtils.hasNoLevels( element.getContent() )
				|| HierarchyUtils.isOnElementLevel( element.getContent(), supportedPublicationTypes ))
				&& (tabType != null && tabType.equals( "citations" ));
	}

	@Override
	@Audited(serviceId = "publicationsCitations" , eventType = "render" )
	public String render( Model model, ElementMetadata metadata, HttpServletRequest request, Locale locale ) {
		super.render( model, metadata, request, locale );

		YElement yElement = (YElement) metadata.getContent();
		setParams( model, yElement.getRelations( "reference-from" ) );
		model.addAttribute( "citationsFull", resourceDisplayUtils.prepareReferences(
				yElement.getRelations( "reference-from" ).subList( first, last ) ) );
		return "/resource/common/citations";
	}
}
