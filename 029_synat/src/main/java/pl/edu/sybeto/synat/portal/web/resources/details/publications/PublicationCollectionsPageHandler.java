/*
 * Renders the collections tab, which lists the collections containing the publication, sorted by a
 * strategy read from the request. render builds the whole list and hands it to the inherited
 * setParams. It then puts the first-to-last slice and the current sort into the model for the
 * common collections view. The inherited fields order, direction, first and last are read only
 * after setParams, so that call has to stay ahead of them.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.publications;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortCategory;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategyFactory;
import pl.edu.sybeto.synat.portal.web.resources.details.ElementDetailPageHandlerBase;
import pl.edu.sybeto.synat.portal.web.utils.HierarchyUtils;

/**
 * Controller that handles rendering of Collections tab in publication site.
 */
public class PublicationCollectionsPageHandler extends ElementDetailPageHandlerBase {

	static String[] supportedPublicationTypes = { 
		"bwmeta1.level.hierarchy_Journal_Article", 
		"bwmeta1.level.hierarchy_Publication_Element" };

	public PublicationCollectionsPageHandler() {
	}

	@Override
	public boolean isApplicable( ElementMetadata element, String tabType ) {
		return (HierarchyUtils.hasNoLevels( element.getContent() )
				|| HierarchyUtils.isOnElementLevel( element.getContent(), supportedPublicationTypes ))
				&& (tabType != null && tabType.equals( "collections" ));
	}

	@Override
	@Audited(serviceId = "publicationsCollections" , eventType = "render" )
	public String render( Model model, ElementMetadata metadata, HttpServletRequest request, Locale locale ) {
		super.render( model, metadata, request, locale );

		YElement yElement = (YElement) metadata.getContent();

		List<ElementWithThumbnail<CollectionWithDocumentData>> collections = resourceDisplayUtils
			.prepareCollectionContainingElement( yElement.getId(),
					new CollectionDataSortStrategyFactory().getSortStretegy( request ) );
		setParams( model, collections );

		// StringUtils.isEmpty treats null and "" alike, so a request with no sort order shows
		// ascending by collection name. Otherwise the inherited order and direction are echoed
		// back, so the view can mark the active sort.
		if (StringUtils.isEmpty( order )) {
			model.addAttribute( "resultDirection", "asc" );
			model.addAttribute( "resultOrder", CollectionDataSortCategory.NAME.getCategoryName() );
		} else {
			model.addAttribute( "resultDirection", direction );
			model.addAttribute( "resultOrder", order );
		}

		// subList throws IndexOutOfBoundsException unless 0 <= first <= last <= the list size.
		model.addAttribute( "collectionsFull", collections.subList( first, last ) );
		return "/resource/common/collections";
	}
}
