/*
 * Builds the summary tab of a publication page, chosen when the tab type is null, empty or
 * "summary". render fills the model with the element's keywords, ancestors, abstracts,
 * contributors, citations, references, collections, licensing, publisher and dataset data, plus
 * the current user's to-be-read and observation flags. It also adds sharing links, assembles HTML
 * meta headers and resolves the element's disciplines. The four collaborators set through the
 * @Required setters must be in place before render; resourceDisplayUtils and userResourceUtils are
 * inherited.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.publications;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.AbstractNDA;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.logic.index.publication.ElementTypeConstants;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineResolverUtil;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.HtmlMetaHeaders;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategyFactory;
import pl.edu.sybeto.synat.portal.services.export.metadata.HtmlMetadataTransformer;
import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExporter;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilder;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilderFactory;
import pl.edu.sybeto.synat.portal.web.resources.details.ElementDetailPageHandlerBase;
import pl.edu.sybeto.synat.portal.web.utils.HierarchyUtils;

/**
 * Controller that handles rendering of main tab in publication site.
 */
public class PublicationMainPageHandler extends ElementDetailPageHandlerBase {

	protected Logger				logger		= LoggerFactory.getLogger(PublicationMainPageHandler.class);
	/**
	 * Holds the identifiers of the available metadata exporters, filled by setMetadataFormats, not
	 * the exporters themselves.
	 */
	private List<String>			metadataFormats;
	private ShareComponentBuilderFactory shareFactory;
	private List<HtmlMetadataTransformer> metadataTransformers;
	private DisciplineService disciplineService;
	
	private static final int DISCIPLINES_MAX_RESULTS = 3;

	static String[] supportedPublicationTypes = { 
		"bwmeta1.level.hierarchy_Journal_Article", 
		"bwmeta1.level.hierarchy_Publication_Element" };

	public PublicationMainPageHandler() {
	}

	@Override
	public boolean isApplicable( ElementMetadata element, String tabType ) {
		// Unlike the other tabs, this one also matches a null or empty tabType, so it acts as the
		// default tab. The null check comes first, so equals is never called on null.
		return (HierarchyUtils.hasNoLevels( element.getContent() )
				|| HierarchyUtils.isOnElementLevel( element.getContent(), supportedPublicationTypes ))
				&& (tabType == null || tabType.equals( "" ) || tabType.equals( "summary" ));
	}

	@Override
	@Audited(serviceId = "publicationsMain" , eventType = "render" )
	public String render( Model model, ElementMetadata metadata, HttpServletRequest request, Locale locale ) {
		super.render( model, metadata, request, locale );
		YElement yElement = (YElement) metadata.getContent();

		model.addAttribute( "metadata", yElement.toString() );

		model.addAttribute( "keywords", resourceDisplayUtils.prepareKeywords( yElement, locale ) );
		model.addAttribute( "ancestors", resourceDisplayUtils.prepareAncestors( yElement ) );

		model.addAttribute( "abstracts", resourceDisplayUtils.prepareAbstract( yElement, locale ) );

		// Both flags are looked up for the current user through userResourceUtils, keyed by the
		// element id.
		model.addAttribute( "alreadyInToBeRead",
				userResourceUtils.currentUserMarkedElementAsToBeRead( yElement.getId() ) );
		model.addAttribute( "alreadyObserved", userResourceUtils.currentUserObservesElement( yElement.getId() ) );
		model.addAttribute( "contributors", resourceDisplayUtils.prepareContributors( yElement ) );
		// Citations come from the element's "reference-from" relations and references from its
		// "reference-to" relations. Each list is prepared whole, with no first-to-last paging as
		// on the dedicated tabs.
		model.addAttribute( "citations",
				resourceDisplayUtils.prepareReferences( yElement.getRelations( "reference-from" ) ) );
		model.addAttribute( "references",
				resourceDisplayUtils.prepareReferences( yElement.getRelations( "reference-to" ) ) );
		model.addAttribute( "metadataFormats", this.metadataFormats );
		// linkedResources, statistics, opinions and people are set to an empty list or null, so
		// each key is present in the model.
		model.addAttribute( "linkedResources", new ArrayList<>() );
		model.addAttribute( "thumbnail", resourceDisplayUtils.prepareThumbnailUrl( metadata.getId() ) );
		model.addAttribute( "statistics", null );
		model.addAttribute( "opinions", null );
		model.addAttribute( "collections", resourceDisplayUtils.prepareCollectionContainingElement( yElement.getId(),
				new CollectionDataSortStrategyFactory().getSortStretegy( request ) ) );
		model.addAttribute( "people", null );
		model.addAttribute( "hasParts", resourceDisplayUtils.hasParts( yElement ) );
		model.addAttribute( "license", resourceDisplayUtils.prepareLicensingData( yElement ) );
		model.addAttribute( "publisher", resourceDisplayUtils.preparePublisherData( yElement ) );
		model.addAttribute( "dataset", resourceDisplayUtils.prepareDatasetData( metadata ) );
		model.addAttribute( "resourceType", YModelUtils.getType( yElement ) );
		// Searches the element's tags using the "licensingPolicy:" prefix.
		model.addAttribute( "licensingPolicy", ElementMetadata.findTag( "licensingPolicy:",
				metadata.getTags() ) );

		// Headers are gathered from three sources in turn: every injected transformer, then the
		// element's description and keyword metadata, then the share builder. The combined result
		// is added to the model last.
		HtmlMetaHeaders metadataHeaders = new HtmlMetaHeaders();
		// this must be filled with only those metadata that can be presented in multiple headers
		for (HtmlMetadataTransformer metaTransformer : this.metadataTransformers) {
			metadataHeaders.join( metaTransformer.transform( metadata ) );
		}
		// this metadata are presented in one and one header
		metadataHeaders
				.join( resourceDisplayUtils.prepareDescriptionMetadata( yElement ) )
				.join( resourceDisplayUtils.prepareKeywordsMetadata( yElement ) );

		// A new builder is made for each request and configured with the element's id, the ARTICLE
		// type, its name, default description, contributors and thumbnail. The YElement is cast to
		// AbstractNDA to read the default description.
		ShareComponentBuilder shareComponentBuilder = shareFactory.createBuilder();
		shareComponentBuilder
				.withId( yElement.getId() )
				.withSharedComponentType( ElementTypeConstants.ARTICLE )
				.withTitle( resourceDisplayUtils.prepareName( yElement ).toString() )
				.withDescription( YModelUtils.getDefaultDescription( (AbstractNDA) yElement ) )
				.withAuthors(
						resourceDisplayUtils.prepareContributors( yElement ) )
				.withThumbnail( resourceDisplayUtils.prepareThumbnailUrl( yElement.getId() ) );

		// Share metadata joins the headers before they reach the model, and the same builder then
		// produces the share formats and the page link.
		metadataHeaders.join( shareComponentBuilder.buildShareMetadata() );

		model.addAttribute( "shareFormats", shareComponentBuilder.buildAll() );
		model.addAttribute( "shareLink", shareComponentBuilder.constructSharedPageUrl() );

		// The element's discipline ids are resolved through the injected service with
		// DISCIPLINES_MAX_RESULTS, and the CountableResult goes to the view as is.
		List<String> disciplinesIds = resourceDisplayUtils.fetchDisciplineIds( yElement );
		
		CountableResult<DisciplineOfScience> disciplines = DisciplineResolverUtil.resolveSubdisciplines(
				disciplineService, disciplinesIds, DISCIPLINES_MAX_RESULTS );
		
		model.addAttribute( "disciplinesDisciplines", disciplines );
		

		model.addAttribute( "metadataHeaders", metadataHeaders );
		return "/resource/article/summary";
	}

	@Required
	public void setMetadataFormats( Collection<MetadataExporter> metadataFormatsList ) {
		this.metadataFormats = new ArrayList<String>();
		for (MetadataExporter metadataFormat : metadataFormatsList) {
			this.metadataFormats.add( metadataFormat.getIdentifier() );
		}
	}

	@Required
	public void setMetadataTransformers( List<HtmlMetadataTransformer> metadataTransformers ) {
		this.metadataTransformers = metadataTransformers;
	}

	@Required
	public void setShareFactory( ShareComponentBuilderFactory shareFactory ) {
		this.shareFactory = shareFactory;
	}

	@Required
	public void setDisciplineService( DisciplineService disciplineService ) {
		this.disciplineService = disciplineService;
	}

}
