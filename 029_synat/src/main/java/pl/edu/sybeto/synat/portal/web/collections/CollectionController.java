/*
 * Serves the tabs of a collection's detail page: summary, content, editors, containing collections
 * and disciplines, plus a POST on the content tab that removes items and redirects back. Each GET
 * handler calls exposeCollectionModel for the header data (title, editors, owner and observer
 * flags, tab name and search URL) and adds its tab's own data through one of the expose helpers or
 * an injected search handler. The helpers that need collection fields each load it again by id
 * from the CollectionDetailService, so they can be called in any order.
 */
package pl.edu.sybeto.synat.portal.web.collections;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.logic.index.publication.ElementTypeConstants;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineResolverUtil;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.general.HtmlMetaHeaders;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortCategory;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategyFactory;
import pl.edu.sybeto.synat.portal.services.collection.CollectionDetailService;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilder;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilderFactory;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceDisplayUtils;
import pl.edu.sybeto.synat.portal.web.search.SearchHandler;
import pl.edu.sybeto.synat.portal.web.search.actions.CollectionContentRemoverActionPerformer;
import pl.edu.sybeto.synat.portal.web.user.utils.UserResourceUtils;

/**
 * Controller for displaying the detail of collection. It delegates several tabs and shows them
 * on different urls.
 *
 */
@Controller
public class CollectionController {

    protected Logger logger = LoggerFactory.getLogger(CollectionController.class);

    /**
     * Cap on disciplines resolved for the summary; fetchDisciplines still reports the full count.
     */
    private static final int DISCIPLINES_MAX_RESULTS = 3;

    /**
     * Number of editors shown on the summary tab; the header and the editors tab pass all users.
     */
    private static final int DISPLAY_EDITORS_COUNT = 4;

    private DisciplineService disciplineService;

    private CollectionDetailService collectionsContentService;

    private CollectionContentRemoverActionPerformer collectionContentRemoverActionPerformer;

    private ShareComponentBuilderFactory shareFactory;

    private ResourceDisplayUtils resourceDisplayUtils;

    /**
     * Fills the result list on the summary tab; the next handler does it for the content tab.
     */
    private SearchHandler briefCollectionContentSearchViewHandler;
    private SearchHandler collectionContentSearchViewHandler;
    private UserResourceUtils userResourceUtils;

    /**
     * shows basic summary, properties of collection and content
     */
    @RequestMapping(value = {"/collection/{id:.+}", "/collection/{id:.+}/tab/summary", "/collection/{id:.+}/tab/summary/"},
                    method = RequestMethod.GET)
    public String showCSummary(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        // The {id:.+} pattern lets ids contain dots, which Spring's suffix matching would
        // otherwise cut off as an extension. The search handler fills the model first, then the
        // two expose calls add header and summary attributes.
        briefCollectionContentSearchViewHandler.buildModel(id, model, request, locale);
        exposeCollectionModel(id, model, "summary");
        exposeCollectionMainDataTab(id, model);

        return "/resource/collection/summary";
    }

    /**
     * shows content of collection
     */
    @RequestMapping(value = {"/collection/{id:.+}/tab/cContent", "/collection/{id:.+}/tab/cContent/"}, method = RequestMethod.GET)
    public String showCContent(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        // Same flow as the summary but with the content handler and without the summary data.
        collectionContentSearchViewHandler.buildModel(id, model, request, locale);
        exposeCollectionModel(id, model, "cContent");
        return "/resource/collection/content";
    }

    /**
     * removes contents from collection
     */
    @RequestMapping(value = {"/collection/{id:.+}/tab/cContent", "/collection/{id:.+}/tab/cContent/"}, method = RequestMethod.POST)
    public String removeCContent(@PathVariable("id") String id, Model model,HttpServletRequest request, Locale locale) {
        // read parameters
        boolean performActionOnAllResources = ServletRequestUtils.getBooleanParameter(request, "allResources", false);
        // Null when no resourceId parameter was sent; ArrayUtils.isNotEmpty treats that like an
        // empty array.
        String[] resourcesId = request.getParameterValues("resourceId");

        // With neither selected ids nor allResources=true nothing is removed, so an empty form
        // submission only redirects.
        if (ArrayUtils.isNotEmpty(resourcesId) || performActionOnAllResources) {
            collectionContentRemoverActionPerformer.performAction(id, performActionOnAllResources, resourcesId);
        }

        // Redirect after POST, so reloading the page repeats the GET of the content tab, not the
        // removal.
        return "redirect:/collection/" + id + "/tab/cContent";
    }

    /**
     * shows list of contributors
     */
    @RequestMapping(value = {"/collection/{id:.+}/tab/cEditors", "/collection/{id:.+}/tab/cEditors/"}, method = RequestMethod.GET)
    public String showCEditors(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        exposeCollectionModel(id, model, "cEditors");
        exposeEditorsDataTab(id, model);
        return "/resource/collection/editors";
    }

    /**
     * shows list of collections to which observed resource belong
     */
    @RequestMapping(value = {"/collection/{id:.+}/tab/cCollections", "/collection/{id:.+}/tab/cCollections/"}, method = RequestMethod.GET)
    public String showCColections(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        exposeCollectionModel(id, model, "cCollections");
        exposeCollectionsDataTab(id, model, request);
        return "/resource/collection/collections";
    }

    /**
     * Shows the fields of science and disciplines assigned to the collection, as resolved by
     * exposeDisciplines.
     */
    @RequestMapping(value = {"/collection/{id:.+}/tab/cDisciplines", "/collection/{id:.+}/tab/cDisciplines/"}, method = RequestMethod.GET)
    public String showCDisciplines(@PathVariable("id") String id, Model model, HttpServletRequest request, Locale locale) {
        exposeCollectionModel(id, model, "cDisciplines");
        exposeDisciplines(id, model);
        return "/resource/collection/disciplines";
    }

    protected void exposeCollectionModel(String resourceId, Model model, String tabType) {
        // Fetched by id; the name serves as both the plain and the HTML title.
        CollectionData collection = collectionsContentService.getCollection(resourceId);
        model.addAttribute("mainTitle", collection.getName());
        model.addAttribute("mainTitleHtml", collection.getName());
        model.addAttribute("mainContributors", collectionsContentService.prepareEditors(collection.getUsers()));
        model.addAttribute("resourceId", resourceId);
        model.addAttribute("tabType", tabType);
        // For id "abc" on tab "cContent" this gives "/collection/abc/tab/cContent", a URL the
        // tab's own GET mapping serves.
        model.addAttribute("searchURL", "/collection/" + resourceId + "/tab/" + tabType);
        // Both flags are checked for the current user, so the same collection renders differently
        // per user.
        model.addAttribute("isOwner", userResourceUtils.currentUserOwnsTheElement(resourceId));
        model.addAttribute("alreadyObserved", userResourceUtils.currentUserObservesElement(resourceId));
    }


    protected void exposeDisciplines(String resourceId, Model model) {
        CollectionData collectionData = collectionsContentService.getCollection(resourceId);

        // Sets keep each field once by equals, even when several chosen disciplines share a parent
        // field.
        Set<DisciplineOfScience> fields = new HashSet<>();
        Set<DisciplineOfScience> disciplines = new HashSet<>();
        // Walks the full discipline list and keeps those whose id is among the collection's
        // discipline ids; for each kept one, the field of science whose id equals its parentId is
        // added too.
        for (DisciplineOfScience disciplineData : disciplineService.getDisciplines()) {
            if (ArrayUtils.contains(collectionData.getDisciplines(), disciplineData.getId())) {
                disciplines.add(disciplineData);
                for (DisciplineOfScience parent : disciplineService.getFieldsOfScience()) {
                    if (parent.getId().equals(disciplineData.getParentId())) {
                        fields.add(parent);
                    }
                }
            }
        }
        model.addAttribute("disciplinesFields", fields);
        model.addAttribute("disciplinesDisciplines", disciplines);
    }

        /**
     * Post process model to enrich it
     */
    protected void exposeCollectionMainDataTab(String resourceId, Model model) {
        CollectionData collection = collectionsContentService.getCollection(resourceId);

        model.addAttribute("keywords", collection.getKeywords());
        model.addAttribute("abstract", collection.getDescription());
        model.addAttribute("thumbnail", resourceDisplayUtils.prepareThumbnailUrl(resourceId));
        model.addAttribute("alreadyInToBeRead", userResourceUtils.currentUserMarkedElementAsToBeRead(collection.getId()));
        model.addAttribute("licensingPolicy", collection.getVisibility().getyVisibilityValue());

        // Passes offset 0 and DISPLAY_EDITORS_COUNT (4), where the header and the editors tab pass
        // the whole user list.
        model.addAttribute("editors", collectionsContentService.prepareEditors(collection.getUsers(), 0, DISPLAY_EDITORS_COUNT));


        model.addAttribute("resourceType", "userCollection");

        // discipline resolution
        model.addAttribute("disciplinesDisciplines", fetchDisciplines(Arrays.asList(collection.getDisciplines())));

        // The builder is configured once, then read three ways: meta headers, all share formats
        // and the shared page URL.
        ShareComponentBuilder shareComponentBuilder = shareFactory.createBuilder();
        shareComponentBuilder.withSharedComponentType(ElementTypeConstants.COLLECTION).withId(collection.getId())
                    .withTitle(collection.getName()).withDescription(collection.getDescription())
                    .withThumbnail(resourceDisplayUtils.prepareThumbnailUrl(collection.getId()));

        HtmlMetaHeaders metadataHeaders = shareComponentBuilder.buildShareMetadata();
        model.addAttribute("shareFormats", shareComponentBuilder.buildAll());
        model.addAttribute("shareLink", shareComponentBuilder.constructSharedPageUrl());

        model.addAttribute("metadataHeaders", metadataHeaders);
    }

    protected CountableResult<DisciplineOfScience> fetchDisciplines(List<String> disciplinesIds) {
        // At most DISCIPLINES_MAX_RESULTS are resolved, but the total is the full id list: five
        // ids give three disciplines with a total of five.
        List<DisciplineOfScience> disciplines = DisciplineResolverUtil.resolveDisciplines(disciplineService, disciplinesIds, DISCIPLINES_MAX_RESULTS);
        return new CountableResult<>(disciplines, disciplinesIds.size());
    }

    protected void exposeEditorsDataTab(String resourceId, Model model) {
        CollectionData collection = collectionsContentService.getCollection(resourceId);
        model.addAttribute("editors", collectionsContentService.prepareEditors(collection.getUsers()));
    }

    protected void exposeCollectionsDataTab(String resourceId, Model model, HttpServletRequest request) {
        // The sort strategy is read from the request; the whole sorted list is loaded and then cut
        // to one page below.
        List<ElementWithThumbnail<CollectionWithDocumentData>> collections =
                collectionsContentService.listCollectionWithElement(resourceId, new CollectionDataSortStrategyFactory().getSortStretegy(request));

        // Missing parameters default to page 1 and 10 per page; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int page = request.getParameter("resultPage") != null ? Integer.parseInt(request.getParameter("resultPage")) : 1;
        int iPP = request.getParameter("resultItemPerPage") != null ? Integer.parseInt(request.getParameter("resultItemPerPage")) : 10;
        // Bounds are clamped for subList: with 15 collections and 10 per page, page 2 gives first
        // 10 and last 15, page 5 gives first and last 15 (an empty page), page 0 gives 0 and 0.
        int last = Math.max(0, Math.min(collections.size(), page * iPP));
        int first = Math.min(Math.max(0, (page - 1) * iPP), last);

        model.addAttribute("resultPage", page);
        model.addAttribute("resultItemPerPage", iPP);
        // Float division rounded up and stored as a double: 15 items at 10 per page give 2.0.
        model.addAttribute("pagesCount", Math.ceil((float) collections.size() / iPP));
        model.addAttribute("itemsTotalCount", collections.size());

        // Without resultOrder the view gets ascending order by name; otherwise direction and order
        // are echoed from the request as sent, even if the direction is absent.
        if (StringUtils.isEmpty(request.getParameter("resultOrder"))) {
            model.addAttribute("resultDirection", "asc");
            model.addAttribute("resultOrder", CollectionDataSortCategory.NAME.getCategoryName());
        } else {
            model.addAttribute("resultDirection", request.getParameter("resultDirection"));
            model.addAttribute("resultOrder", request.getParameter("resultOrder"));
        }

        // A view of the loaded list covering indexes first inclusive to last exclusive.
        model.addAttribute("collectionsFull", collections.subList(first, last));
    }

    /**
     * Injection methods for spring
     */
    @Required
    public void setCollectionsContentService(CollectionDetailService collectionsContentService) {
        // With Spring's required-annotation processing active, each @Required setter here must be
        // called, or the controller bean fails to start.
        this.collectionsContentService = collectionsContentService;
    }

    @Required
    public void setCollectionContentRemoverActionPerformer(CollectionContentRemoverActionPerformer collectionContentRemoverActionPerformer) {
        this.collectionContentRemoverActionPerformer = collectionContentRemoverActionPerformer;
    }

    @Required
    public void setBriefCollectionContentSearchViewHandler(SearchHandler briefCollectionContentSearchViewHandler) {
        this.briefCollectionContentSearchViewHandler = briefCollectionContentSearchViewHandler;
    }

    @Required
    public void setCollectionContentSearchViewHandler(SearchHandler collectionContentSearchViewHandler) {
        this.collectionContentSearchViewHandler = collectionContentSearchViewHandler;
    }

    @Required
    public void setShareFactory(ShareComponentBuilderFactory shareFactory) {
        this.shareFactory = shareFactory;
    }

    @Required
    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }

    @Required
    public void setResourceDisplayUtils(ResourceDisplayUtils resourceDisplayUtils) {
        this.resourceDisplayUtils = resourceDisplayUtils;
    }

    @Required
    public void setUserResourceUtils(UserResourceUtils userResourceUtils) {
        this.userResourceUtils = userResourceUtils;
    }

}
