/*
 * Builds the summary tab of a video element page. isApplicable makes it the default tab for
 * video-level content. render starts from the base handler's common attributes, then adds the
 * player data from VideoContentHelper, descriptive metadata, per-user flags, related collections,
 * HTML meta headers and disciplines resolved with a limit of three, before naming the summary
 * view. The four collaborators are injected through setters marked @Required.
 */
package pl.edu.sybeto.synat.portal.web.resources.details.video;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.hierarchy.utils.HierarchyUtils;
import pl.edu.sybeto.synat.logic.index.ElementType;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineResolverUtil;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.general.HtmlMetaHeaders;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategyFactory;
import pl.edu.sybeto.synat.portal.services.export.metadata.HtmlMetadataTransformer;
import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExporter;
import pl.edu.sybeto.synat.portal.web.resources.ContentHandlerUtils;
import pl.edu.sybeto.synat.portal.web.resources.details.ElementDetailPageHandlerBase;
import pl.edu.sybeto.synat.portal.web.resources.details.IdentifiersDetailsHelper;

public class VideoMainPageHandler extends ElementDetailPageHandlerBase {
    protected Logger logger = LoggerFactory.getLogger(VideoMainPageHandler.class);

    /**
     * Identifiers of the configured metadata exporters, derived in setMetadataFormats and exposed
     * to the view unchanged.
     */
    private List<String> metadataFormats;

    /**
     * Applied in list order to produce the page's HTML meta headers.
     */
    private List<HtmlMetadataTransformer> metadataTransformers;

    private DisciplineService disciplineService;

    private VideoContentHelper videoContentHelper;

    /**
     * Limit passed to DisciplineResolverUtil when resolving the element's subdisciplines.
     */
    private final static int DISCIPLINES_MAX_RESULTS = 3;

    @Override
    public boolean isApplicable(ElementMetadata element, String tabType) {
        // A null, empty or "summary" tab selects this handler, which makes it the default tab for
        // the same content the other video tab handlers accept.
        return (HierarchyUtils.hasNoLevels(element.getContent()) || HierarchyUtils.isOnElementLevel(element.getContent(), new String[]{"bwmeta1.level.hierarchy_Publication_Video"}))
                && (tabType == null || tabType.equals("") || tabType.equals("summary"));
    }

    @Override
    @Audited(serviceId="videoMain", eventType="render")
    public String render(Model model, ElementMetadata metadata, HttpServletRequest request, Locale locale) {
        // The base class fills the common attributes first. The content is then assumed to be a
        // YElement, and any other type fails with a ClassCastException.
        super.render(model, metadata, request, locale);
        YElement yElement = (YElement) metadata.getContent();

        // May trigger a remote call when the video format needs a stream lookup.
        videoContentHelper.prepareVideoAttributes(model, yElement);

        model.addAttribute("keywords", resourceDisplayUtils.prepareKeywords(yElement, locale));
        model.addAttribute("abstracts", resourceDisplayUtils.prepareAbstract(yElement, locale));
        model.addAttribute("languages", resourceDisplayUtils.prepareLanguage(yElement, locale));
        // Both flags are looked up by the element id for the current user.
        model.addAttribute("alreadyInToBeRead", userResourceUtils.currentUserMarkedElementAsToBeRead(yElement.getId()));
        model.addAttribute("alreadyObserved", userResourceUtils.currentUserObservesElement(yElement.getId()));
        ElementWithThumbnail<PersonData> creator = contributorUtilsImpl.prepareCreator(yElement);
        List<PersonData> contributors = contributorUtilsImpl.prepareContributorsWithoutThumbnail(yElement);
        // The creator is shown separately only when it is absent from the contributor list, so the
        // same person is not listed twice. The check relies on PersonData equality.
        if (!contributors.contains(creator.getData())) {
            model.addAttribute("creator", creator);
        }

        model.addAttribute("metadataFormats", metadataFormats);
        // The sort order of the containing collections is chosen from the request.
        model.addAttribute("collections", relatedDisplayUtils.prepareCollectionContainingElement(yElement.getId(), new CollectionDataSortStrategyFactory()
                .getSortStretegy(request)));
        model.addAttribute("license", resourceDisplayUtils.prepareLicensingData(metadata));
        model.addAttribute("copyright", resourceDisplayUtils.prepareCopyrightData(yElement));
        model.addAttribute("publishers", resourceDisplayUtils.preparePublisherData(yElement, "publisher"));
        model.addAttribute("editorialOffices",
                resourceDisplayUtils.preparePublisherData(yElement, "editorial-office"));
        model.addAttribute("dataset", resourceDisplayUtils.prepareDatasetData(metadata));
        model.addAttribute("resourceType", ElementType.SubType.VIDEO);
        model.addAttribute("licensingPolicy", ElementMetadata.findTag("licensingPolicy", metadata.getTags()));
        model.addAttribute("elementIdentifiers", IdentifiersDetailsHelper.collectIdentifiers(yElement));

        HtmlMetaHeaders metadataHeaders = new HtmlMetaHeaders();
        // Every transformer's headers are merged into one set, and the description and keyword
        // headers are joined after all transformer output.
        for (HtmlMetadataTransformer metaTransformer : metadataTransformers) {
            metadataHeaders.join(metaTransformer.transform(metadata));
        }
        metadataHeaders
                .join(resourceDisplayUtils.prepareDescriptionMetadata(yElement))
                .join(resourceDisplayUtils.prepareKeywordsMetadata(yElement));

        // The discipline ids stored on the element are resolved into subdisciplines, capped by
        // DISCIPLINES_MAX_RESULTS.
        List<String> disciplinesIds = resourceDisplayUtils.fetchDisciplineIds(yElement);
        CountableResult<DisciplineOfScience> disciplines = DisciplineResolverUtil.resolveSubdisciplines(disciplineService, disciplinesIds, DISCIPLINES_MAX_RESULTS);
        model.addAttribute("disciplinesDisciplines", disciplines);
        model.addAttribute("metadataHeaders", metadataHeaders);

        // A helper is built on each render from the shared display utilities to expose the
        // element's content details on the model.
        new ContentHandlerUtils(resourceDisplayUtils, relatedDisplayUtils).exposeContentDetails(yElement, model);
        return "/resource/video/summary";
    }

    /**
     * Keeps only each exporter's identifier. A repeated call replaces the whole list.
     */
    @Required
    public void setMetadataFormats(Collection<MetadataExporter> metadataFormatsList) {
        metadataFormats = new ArrayList<String>();
        for (MetadataExporter metadataFormat : metadataFormatsList) {
            metadataFormats.add(metadataFormat.getIdentifier());
        }
    }

    @Required
    public void setMetadataTransformers(List<HtmlMetadataTransformer> metadataTransformers) {
        this.metadataTransformers = metadataTransformers;
    }

    @Required
    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }

    @Required
    public void setVideoContentHelper(VideoContentHelper videoContentHelper) {
        this.videoContentHelper = videoContentHelper;
    }

}
