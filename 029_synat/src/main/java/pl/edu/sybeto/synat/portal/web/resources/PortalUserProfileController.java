/*
 * Spring MVC controller that renders another user's profile pages as any viewer other than the
 * owner would see them. Before each mapped handler runs, setUp loads the profile for the path id,
 * transforms it in the "others" visibility mode and puts it and its name into the model, so every
 * page gets the same header data. The summary and interests pages fetch the raw profile again and
 * match its discipline IDs against the lists from disciplineService. The collections and
 * publications pages chain the request, model, locale, id and a sequence of view handlers into a
 * builder, and pass any redirect it returns straight through. Collaborators arrive through
 * setters, and afterPropertiesSet checks the required ones once injection is complete.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.general.ProfileData;
import pl.edu.sybeto.synat.portal.services.collection.ListCollectionService;
import pl.edu.sybeto.synat.portal.services.resource.ListResourceService;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.user.utils.ProfileTransformer;
import pl.edu.sybeto.synat.portal.web.user.utils.ProfileTransformerImpl;
import pl.edu.sybeto.synat.portal.web.searchresolver.BuilderViewHandlerFactory;
import pl.edu.sybeto.synat.portal.web.viewhandlers.DefaultOrderByParametersVH;
import pl.edu.sybeto.synat.portal.web.viewhandlers.EssentialParametersVH;
import pl.edu.sybeto.synat.portal.web.viewhandlers.PaginationVH;
import pl.edu.sybeto.synat.portal.web.viewhandlers.PerformSearchVH;
import pl.edu.sybeto.synat.portal.web.viewhandlers.PortalUserProfileParametersVH;
import pl.edu.sybeto.synat.portal.web.viewhandlers.PublicPersonCollectionsParametersVH;
import pl.edu.sybeto.synat.portal.web.viewhandlers.ResourcesFilterParametersVH;
import pl.edu.sybeto.synat.portal.web.viewhandlers.SaveResultsInModelVH;
import pl.edu.sybeto.synat.portal.web.viewhandlers.SaveSearchSettingsVH;

/**
 * The {@code PortalUserProfileController} is a class responsible for handling user profiles displaying.
 */
@Controller
public class PortalUserProfileController implements InitializingBean {

	
    /**
     * Protected so that subclasses can log through the same category.
     */
    protected Logger logger = LoggerFactory.getLogger(PortalUserProfileController.class);
    
    private NotificationService notificationService;
    
    private UserBusinessService userBusinessService;
    
    private DisciplineService disciplineService;
    
    private EssentialParametersVH essentialParametersVH;
    
    private BuilderViewHandlerFactory builderViewHandlerFactory;
    
    private PerformSearchVH performSearchVH;
    
    private SaveResultsInModelVH saveResultsInModelVH;
    
    private PaginationVH paginationVH;
    
    /**
     * Created eagerly, so the non-null check in afterPropertiesSet passes even if no setter
     * supplies another instance.
     */
    private PortalUserProfileParametersVH portalUserProfileParametersVH = new PortalUserProfileParametersVH();
    
    private SaveSearchSettingsVH saveSearchSettingsVH;
    
    /**
     * Also created eagerly; it is used only by the publications page.
     */
    private ResourcesFilterParametersVH resourcesFilterParameteresVH = new ResourcesFilterParametersVH();
    
    private ListCollectionService listCollectionService;
    
    private ListResourceService listResourceService;
    
    private ThumbnailService thumbnailService;
    
    /**
     * Default transformer; unlike the services, it has no setter, so this instance is the one
     * always used.
     */
    private ProfileTransformer profileTransformer = new ProfileTransformerImpl();
    
    /** Maximum number of objects of each type in a profile summary. */
    private static final int MAX_RESULTS = 3;
    
    /**
     * Puts the viewed profile (as seen by others) and its name as the main title into the model.
     * @param model
     */
    @ModelAttribute
    public void setUp(ModelMap model, Locale locale, @PathVariable String id) {
    	// Because setUp is a void @ModelAttribute method, Spring calls it before every
    	// request-mapped method here, with the same {id} path variable.
    	UserProfile userProfile = userBusinessService.getUserProfileById(id);
    	// "others" is the same viewer level that the summary and interests handlers pass to
    	// UserProfileUtils.isHidden, so the header and the page body hide the same fields.
    	ProfileData transformedProfile = transformProfile(userProfile, "others");
    	// This controller only serves the visitor's view, so the flag is forced off whoever is
    	// logged in.
    	transformedProfile.setOwner(false);
    	model.addAttribute("profile", transformedProfile);
    	model.addAttribute("mainTitle", transformedProfile.getName());
    }
    
    /**
     * Displays user profile summary.
     * 
     * @param model
     * @param request 
     * @return view name
     */
	@RequestMapping(value = {"/userprofile/{id}","/userprofile/{id}/summary"}, method = RequestMethod.GET)
    public String profileSummary(@PathVariable String id, Model model, HttpServletRequest request, Locale locale) {
    	// The raw profile is needed again because setUp stores only the transformed ProfileData,
    	// which does not expose discipline IDs or their visibility level.
    	UserProfile userProfile = userBusinessService.getUserProfileById(id);
		// The items are capped at MAX_RESULTS but the count covers every ID, so a user with 7
		// disciplines gets at most 3 items and a count of 7.
		CountableResult<DisciplineOfScience> disciplines = getUserDisciplines(userProfile, MAX_RESULTS, locale);
		model.addAttribute("userDisciplines", disciplines.getItems());
		model.addAttribute("userDisciplinesCount", disciplines.getTotalCount());
		model.addAttribute("userPublications", listResourceService.getRecentUserResources(MAX_RESULTS, id));
		// Recent public collections are enriched with thumbnail URLs before being stored;
		// publications come from the service already wrapped with thumbnails.
		model.addAttribute("userCollections", thumbnailService.enrichWithThumbnailUrl(listCollectionService.getRecentUserPublicCollections(MAX_RESULTS, id)));
		// The view uses this flag to decide whether the discipline section may be shown to a
		// visitor.
		model.addAttribute("disciplinesFieldsVisible", !UserProfileUtils.isHidden(userProfile.getDisciplines().getLevel(), "others"));
		
        return "/userprofile/summary";
    }
    
    /**
     * Gets a subset of user's 'fields of science' ('disciplines' in user profile terminology).
     * 
     * @param userProfile
     * @param maxResults maximal number of results to select
     * @return disciplines
     */
    protected CountableResult<DisciplineOfScience> getUserDisciplines(UserProfile userProfile, int maxResults, Locale locale) {
    	// Which disciplines are selected follows the iteration order of this set.
    	Set<String> allUserDisciplinesIds = userProfile.getDisciplines().getValues();
    	// The total counts every stored ID, including any that have no match in the discipline
    	// service's list.
    	int totalCount = allUserDisciplinesIds.size();
    	
    	List<DisciplineOfScience> allDisciplines = disciplineService.getDisciplines();
    	// WARNING: below loop has O(n2) complexity, but stops after maxResults matches
    	List<DisciplineOfScience> disciplines = new ArrayList<DisciplineOfScience>();
    	// Each user ID gets a linear scan of all disciplines, which stops at the first matching
    	// ID.
    	for(String disciplineId : allUserDisciplinesIds) {
    		for(DisciplineOfScience discipline : allDisciplines) {
    			if(discipline.getId().equals(disciplineId)) {
    				disciplines.add(discipline);
    				break;
    			}
    		}    		
    		// The size check comes after the scan, so maxResults of 0 still yields one discipline
    		// if the first ID matches. Example with maxResults 3 and IDs A, B, X, C where X is
    		// unknown: A and B match, X adds nothing, C makes three and the loop stops; the count
    		// is 4. An empty ID set returns an empty list with a count of 0.
    		if(disciplines.size() >= maxResults) {
    			break;
    		}
    	}
    	return new CountableResult<DisciplineOfScience>(disciplines, totalCount);
    }
    
    /**
     * Gets randomly selected, limited set of user disciplines.
     */
    protected Set<DisciplineOfScience> getRandomUserDisciplines(UserProfile userProfile, int maxResults, Locale locale) {
    	// A HashSet, so the returned disciplines carry no order.
    	Set<DisciplineOfScience> disciplines = new HashSet<DisciplineOfScience>();
    	
    	// The IDs are copied into a list so they can be picked by index and removed without
    	// touching the profile's own set.
    	List<String> userDisciplinesIds = new ArrayList<String>(userProfile.getDisciplines().getValues());
    	
    	List<String> randomDisciplinesIds = new ArrayList<String>();
    	
    	// A new generator on each call, so repeated calls can pick different subsets.
    	Random rnd = new Random();
    	// Sampling without replacement: each pick removes its ID, so no ID is chosen twice. With 5
    	// IDs and maxResults 3 the loop runs three times; with 2 IDs it stops after two, when the
    	// list is empty.
    	while(randomDisciplinesIds.size() < maxResults && userDisciplinesIds.size() != 0) {
    		String id = userDisciplinesIds.remove(rnd.nextInt(userDisciplinesIds.size()));
    		randomDisciplinesIds.add(id);
    	}
    	
    	// The chosen IDs are resolved against the full discipline list, so IDs the service does
    	// not know drop out and the result can be smaller than the sample.
    	for (DisciplineOfScience disciplineData : disciplineService.getDisciplines()) {
    		if(randomDisciplinesIds.contains(disciplineData.getId())) {
    			disciplines.add(disciplineData);
    		}
		}    	
		
		return disciplines;
    }
	
	/**
	 * Gets user's recent publications.
	 * 
	 * @param id user key
	 * @return list of publications
	 */
	protected List<BriefElementData> getRecentPublications(String id) {
		// The same call the summary page makes, limited to MAX_RESULTS items.
		List<ElementWithThumbnail<MetadataSearchResult>> recentResources = listResourceService.getRecentUserResources(MAX_RESULTS, id);
		List<BriefElementData> formattedRecentResources = new ArrayList<BriefElementData>();
		for(ElementWithThumbnail<MetadataSearchResult> resource : recentResources) {
			// Only the brief form of each result is kept; the thumbnail wrapper is discarded.
			formattedRecentResources.add(resource.getData().asBriefData());
		}
		return formattedRecentResources;
	}
    
    /**
     * Converts profile exposed by logic services to profile exposed by the portal. 
     * 
     * @param profile profile exposed by logic
     * @param visibilityMode mode (authority) of the viewer
     * @return portal profile
     */
    public ProfileData transformProfile(UserProfile profile, String visibilityMode) {
        // Public so that other code can build a portal profile with a chosen visibility mode
        // through the same transformer.
        return profileTransformer.transformProfile(profile, visibilityMode);
    }
    	    
    
    /**
     * Loads and displays user public collections.
     * 
     * @param model
     * @param id person ID (associated with user's identity in the platform)
     * @param request
     * @return view name or "redirect:" + view name
     */
    @RequestMapping(value = "/userprofile/{id}/collections", method = RequestMethod.GET)
    public String profileCollections(Model model, @PathVariable String id, HttpServletRequest request, Locale locale) {
        // The builder is created for the "collection" search type and fed, in order: essential
        // parameters, a default ordering on sortTitle, the public-collection parameters given this
        // page's own path, saved search settings, the search itself, saving of results into the
        // model, and pagination.
        String viewName = builderViewHandlerFactory.getBuildeViewHandler("collection")
                                .add(request)
                                .add(model)
                                .add(locale)
                                .add(id)
                                .add(essentialParametersVH)
                                .add(new DefaultOrderByParametersVH("sortTitle", "1"))
                                .add(new PublicPersonCollectionsParametersVH("/userprofile/" + id + "/collections"))
                                .add(saveSearchSettingsVH)
                                .add(performSearchVH)
                                .add(saveResultsInModelVH)
                                .add(paginationVH)
                                .buildModel();
        // A redirect from the builder is returned as is so that Spring issues it.
        if (viewName.startsWith("redirect:")) {
            return viewName;
        }
        
        // Any other name from the builder is ignored in favour of this fixed view.
        return "/userprofile/collections";
    }
	
	/**
	 * Lists discussions user has participated in and posts user made.
     * 
     * @param model
     * @param id
     * @return view name
     */
	@RequestMapping(value = "/userprofile/{id}/discussions", method = RequestMethod.GET)
    public String profileDiscussions(Model model, @PathVariable String id) {
		// No data is loaded here; the view gets only what setUp put into the model.
		return "/userprofile/discussions";
    }
	
	/**
	 * Lists discussion groups participated in (subscribed, administered).
     * 
     * @param model
     * @param id
     * @return view name
     */
	@RequestMapping(value = "/userprofile/{id}/groups", method = RequestMethod.GET)
    public String profileGroups(Model model, @PathVariable String id) {
		// Like discussions, this only selects the view and relies on the model from setUp.
		return "/userprofile/groups";
    }
	
	/**
	 * Lists fields and disciplines of science associated with user.
     * 
     * @param model
     * @param id
     * @return view name
     */
	@RequestMapping(value = "/userprofile/{id}/interests", method = RequestMethod.GET)
    public String profileInterests(Model model, Locale locale, @PathVariable String id) {
		
		// Tells the view which search type the page's links should target.
		model.addAttribute("searchType", "resource");

    	UserProfile userProfile = userBusinessService.getUserProfileById(id);

    	Set<DisciplineOfScience> fields = new HashSet<DisciplineOfScience>();
    	Set<DisciplineOfScience> disciplines = new HashSet<DisciplineOfScience>();
		
    	// Every known discipline is checked for membership in the user's stored IDs; collecting
    	// into sets lets several user disciplines share one parent field entry.
    	for (DisciplineOfScience disciplineData : disciplineService.getDisciplines()) {
    		if (userProfile.getDisciplines().getValues().contains(disciplineData.getId())){
    			disciplines.add(disciplineData);
    			// All fields are scanned with no break, so every field whose ID equals the
    			// discipline's parent ID is added.
    			for (DisciplineOfScience parent : disciplineService.getFieldsOfScience()) {
					if ( parent.getId().equals(disciplineData.getParentId()) ) {
						fields.add(parent);
					}
				}
    		}
		}
    	
		// Same visibility rule as the summary page, applied to the "others" level.
		model.addAttribute("disciplinesFieldsVisible", !UserProfileUtils.isHidden(userProfile.getDisciplines().getLevel(), "others"));
		model.addAttribute("disciplinesFields", fields);
		// Domains are passed in full, not narrowed to the user's disciplines.
		model.addAttribute("disciplinesDomains", disciplineService.getDomainsOfScience());
		model.addAttribute("disciplinesDisciplines", disciplines);
		
		return "/userprofile/interests";
    }
	
	/**
	 * Lists user's opinions on publications as well as their comments on publication, article, and resources in general.
     * 
     * @param model
     * @param id
     * @return view name
     */
	@RequestMapping(value = "/userprofile/{id}/opinions", method = RequestMethod.GET)
    public String profileOpinions(Model model, @PathVariable String id) {
		// Only selects the view; the profile data comes from setUp.
		return "/userprofile/opinions";
    }
	
	/**
	 * Loads list of publications, articles, etc. authored by the user.
	 * 
	 * @param model
	 * @param request
	 * @param locale
	 * @param id
	 * @return view name or "redirect:" + view name
	 */
	@RequestMapping(value = "/userprofile/{id}/publications", method = RequestMethod.GET)
	public String profilePublications(Model model, HttpServletRequest request, Locale locale, @PathVariable String id){
        // The same chain as the collections page but with the "resource" search type, the resource
        // filter parameters and the user-profile parameters in place of the public-collection
        // parameters.
        String viewName = builderViewHandlerFactory.getBuildeViewHandler("resource")
                                .add(request)
                                .add(model)
                                .add(locale)
                                .add(id)
                                .add(essentialParametersVH)
                                .add(resourcesFilterParameteresVH)
                                .add(new DefaultOrderByParametersVH("sortTitle", "1"))
                                .add(portalUserProfileParametersVH)
                                .add(saveSearchSettingsVH)
                                .add(performSearchVH)
                                .add(saveResultsInModelVH)
                                .add(paginationVH)
                                .buildModel();
        // Redirects from the builder are passed through unchanged, as on the collections page.
        if (viewName.startsWith("redirect:")) {
            return viewName;
        }

        return "/userprofile/publications";
	}
	
    
    /**
     * @param notificationService the notificationService to set
     */
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }
    
    /**
     * Needed by setUp on every request and by the summary and interests pages.
     */
    public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

	@Override
    public void afterPropertiesSet() {
        // Spring calls this after all setters have run; any failed check throws
        // IllegalArgumentException and the controller bean is not created.
        Assert.notNull(notificationService, "notificationService required");
        Assert.notNull(essentialParametersVH, "essentialParametersVH required");
        Assert.notNull(builderViewHandlerFactory, "builderViewHandlerFactory required");
        Assert.notNull(performSearchVH, "performSearchVH required");
        Assert.notNull(saveResultsInModelVH, "saveResultsInModelVH required");
        Assert.notNull(paginationVH, "paginationVH required");
        // This and the other eagerly created handlers fail here only if a setter explicitly
        // replaced them with null.
        Assert.notNull(portalUserProfileParametersVH, "portalUserProfileParametersVH required");
        Assert.notNull(saveSearchSettingsVH, "saveSearchSettingsVH required");
        Assert.notNull(resourcesFilterParameteresVH, "resourcesFilterParameteresVH");
        Assert.notNull(listCollectionService, "listCollectionService required");
        Assert.notNull(listResourceService, "listResourceService required");
        Assert.notNull(profileTransformer, "profileTransformer required");
    }
    
    public void setEssentialParametersVH(EssentialParametersVH essentialParametersVH) {
        this.essentialParametersVH = essentialParametersVH;
    }
    
    /**
     * The factory supplies a fresh builder for each collections or publications request.
     */
    public void setBuilderViewHandlerFactory(BuilderViewHandlerFactory builderViewHandlerFactory) {
        this.builderViewHandlerFactory = builderViewHandlerFactory;
    }
    
    public void setPerformSearchVH(PerformSearchVH performSearchVH) {
        this.performSearchVH = performSearchVH;
    }
    
    public void setSaveResultsInModelVH(SaveResultsInModelVH saveResultsInModelVH) {
        this.saveResultsInModelVH = saveResultsInModelVH;
    }
    
    public void setPaginationVH(PaginationVH paginationVH) {
        this.paginationVH = paginationVH;
    }
    
    /**
     * Supplies the full discipline, field and domain lists used by the summary and interests
     * pages.
     */
    public void setDisciplineService(DisciplineService disciplineService) {
		this.disciplineService = disciplineService;
	}
    
    public void setPortalUserProfileParametersVH(PortalUserProfileParametersVH portalUserProfileParametersVH) {
        this.portalUserProfileParametersVH = portalUserProfileParametersVH;
    }
    
    public void setListCollectionService(ListCollectionService listCollectionService) {
        this.listCollectionService = listCollectionService;
    }
    
    public void setListResourceService(ListResourceService listResourceService) {
        this.listResourceService = listResourceService;
    }
    
    /**
     * Used only to add thumbnail URLs to the summary page's collections.
     */
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }
    
    public void setSaveSearchSettingsVH(SaveSearchSettingsVH saveSearchSettingsVH) {
        this.saveSearchSettingsVH = saveSearchSettingsVH;
    }
    
    /**
     * Replaces the default filter instance used by the publications page.
     */
    public void setResourcesFilterParameteresVH(ResourcesFilterParametersVH resourcesFilterParameteresVH) {
        this.resourcesFilterParameteresVH = resourcesFilterParameteresVH;
    }
	
}
