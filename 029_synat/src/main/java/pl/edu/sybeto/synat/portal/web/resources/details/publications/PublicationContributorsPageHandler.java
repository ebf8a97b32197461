/*
 * Renders the contributors tab of a publication page for the "contributors" tab type, on an
 * element with no hierarchy levels or at a listed hierarchy level. render gets every contributor
 * of the element with prepareContributors and passes the full list to the inherited setParams.
 * Only the first-to-last slice is stored under "listContent" for the common contributors view.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.publications;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.web.resources.details.ElementDetailPageHandlerBase;
import pl.edu.sybeto.synat.portal.web.utils.HierarchyUtils;

/**
 * Controller that handles rendering of Contributors tab in publication site.
 */
public class PublicationContributorsPageHandler extends ElementDetailPageHandlerBase {

	static String[] supportedPublicationTypes = { 
		"bwmeta1.level.hierarchy_Journal_Article", 
		"bwmeta1.level.hierarchy_Publication_Element" };

	@Override
	public boolean isApplicable( ElementMetadata element, String tabType ) {
		return (HierarchyUtils.hasNoLevels( element.getContent() )
				|| HierarchyUtils.isOnElementLevel( element.getContent(), supportedPublicationTypes ))
				&& (tabType != null && tabType.equals( "contributors" ));
	}

	@Override
	@Audited(serviceId = "publicationsContributors" , eventType = "render" )
	public String render( Model model, ElementMetadata metadata, HttpServletRequest request, Locale locale ) {
		super.render( model, metadata, request, locale );

		YElement yElement = (YElement) metadata.getContent();
		// The full list, not one page of it, goes to setParams; only the model attribute below is
		// sliced.
		List<ElementWithThumbnail<PersonData>> contributors = resourceDisplayUtils.prepareContributors( yElement );

		setParams( model, contributors );
		// subList is a view of contributors, so first and last must lie within its size, with
		// first not above last.
		model.addAttribute( "listContent", contributors.subList( first, last ) );
		return "/resource/common/contributors";
	}
}
