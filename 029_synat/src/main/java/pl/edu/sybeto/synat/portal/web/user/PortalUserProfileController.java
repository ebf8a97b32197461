/*
 * Shows another user's profile under /userprofile/{id}, always in the others visibility mode and
 * with owner set to false. setUp runs before every handler here and reads the id path variable, so
 * each mapping must carry {id}. It puts the transformed profile and its name into the model, and
 * the discussions, groups and opinions tabs rely on that alone. Summary and interests load the
 * profile again by id to get discipline data, while collections and publications pass the id to
 * injected SearchHandler beans. There is no visibilityMode parameter; the mode is fixed.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.ProfileData;
import pl.edu.sybeto.synat.portal.services.collection.ListCollectionService;
import pl.edu.sybeto.synat.portal.services.resource.ListResourceService;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.search.SearchHandler;
import pl.edu.sybeto.synat.portal.web.user.utils.ProfileTransformer;
import pl.edu.sybeto.synat.portal.web.user.utils.ProfileTransformerImpl;
import pl.edu.sybeto.synat.portal.web.user.utils.UserResourceUtils;

/**
 * Controller for displaying user profiles.
 * 
 * 
 */
@Controller
public class PortalUserProfileController {

    protected Logger logger = LoggerFactory.getLogger(PortalUserProfileController.class);

    private UserBusinessService userBusinessService;

    private DisciplineService disciplineService;

    private SearchHandler userResourcesSearchHandler;
    
    private SearchHandler userCollectionsSearchHandler;
    
    private ListCollectionService listCollectionService;

    private ListResourceService listResourceService;

    private ThumbnailService thumbnailService;
    
    /**
     * Reports whether the current user already observes a given element; used for alreadyObserved
     * on the summary.
     */
    private UserResourceUtils userResourceUtils;
    
    private final ProfileTransformer profileTransformer = new ProfileTransformerImpl();

    private static final int MAX_RESULTS = 3;


    
    /**
     * Loads the viewed profile once per request for the shared model; handlers that need
     * discipline data load it again by the same id.
     */
    @ModelAttribute
    public void setUp(ModelMap model, Locale locale, @PathVariable String id) {
        UserProfile userProfile = userBusinessService.getUserProfileById(id);
        
        ProfileData transformedProfile = transformProfile(userProfile, LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OTHERS);
        // Transformed in others mode whoever is viewing, and owner is forced to false, so the
        // views never treat the visitor as the owner.
        transformedProfile.setOwner(false);
        
        model.addAttribute("profile", transformedProfile);
        model.addAttribute("mainTitle", transformedProfile.getName());
    }
    
    
    @RequestMapping(value = { "/userprofile/{id}", "/userprofile/{id}/summary" }, method = RequestMethod.GET)
    public String profileSummary(@PathVariable String id, 
                                Model model, HttpServletRequest request, Locale locale) {
        
        UserProfile userProfile = userBusinessService.getUserProfileById(id);
        
        CountableResult<DisciplineOfScience> disciplines = getUserDisciplines(userProfile, MAX_RESULTS, locale);
        
        model.addAttribute("userId", id);
        model.addAttribute("userDisciplines", disciplines.getItems());
        model.addAttribute("userDisciplinesCount", disciplines.getTotalCount());

        // Both list services are called with the viewed user's id and the same cap used for
        // disciplines.
        model.addAttribute("userPublications", listResourceService.getRecentUserResources(MAX_RESULTS, id));
        model.addAttribute("userCollections", thumbnailService.enrichWithThumbnailUrl(listCollectionService.getRecentUserPublicCollections(MAX_RESULTS, id)));
        
        // Visibility of the discipline block is computed for others mode, matching setUp.
        model.addAttribute("disciplinesFieldsVisible", !UserProfileUtils.isHidden(userProfile.getDisciplines().getLevel(), LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OTHERS));
        model.addAttribute("alreadyObserved", userResourceUtils.currentUserObservesElement(id));
        
        return "/userprofile/summary";
    }
    
    /**
     * Looks up each stored discipline id by a linear scan of the full discipline list, takes the
     * first match, and stops once maxResults items are collected. The total still counts every
     * stored id, including ids with no match. Example: ids a, b, c, d with maxResults 3 and b
     * unknown: a, c and d are found, the loop stops after d, and the result holds 3 items with a
     * total of 4. Which ids are taken follows the Set's iteration order.
     */
    protected CountableResult<DisciplineOfScience> getUserDisciplines(UserProfile userProfile, int maxResults, Locale locale) {
        Set<String> allUserDisciplinesIds = userProfile.getDisciplines().getValues();
        int totalCount = allUserDisciplinesIds.size();
        
        //TODO optimize 
        List<DisciplineOfScience> allDisciplines = disciplineService.getDisciplines();
        List<DisciplineOfScience> disciplines = new ArrayList<DisciplineOfScience>();
        
        for (String disciplineId : allUserDisciplinesIds) {
            for(DisciplineOfScience discipline : allDisciplines) {
                if (discipline.getId().equals(disciplineId)) {
                    disciplines.add(discipline);
                    break;
                }
            }       
            // The check runs after each lookup, so with maxResults 0 the first id is still looked
            // up and, if found, is returned as one item.
            if (disciplines.size() >= maxResults) {
               break;
            }
        }
        return new CountableResult<DisciplineOfScience>(disciplines, totalCount);
    }
    
    public ProfileData transformProfile(UserProfile profile, String visibilityMode){
        return profileTransformer.transformProfile(profile, visibilityMode);
    }
    
    /**
     * Collections tab: the search handler builds the model for the path id, and tabType names this
     * tab.
     */
    @RequestMapping(value = "/userprofile/{id}/collections", method = RequestMethod.GET)
    public String profileCollections(Model model, @PathVariable String id, HttpServletRequest request, Locale locale) {
        userCollectionsSearchHandler.buildModel(id, model, request, locale);
        model.addAttribute("tabType", "profileCollections");

        return "/userprofile/collections";
    }
    
    /**
     * Discussions, groups and opinions return only their view names; the model holds what setUp
     * added.
     */
    @RequestMapping(value = "/userprofile/{id}/discussions", method = RequestMethod.GET)
    public String profileDiscussions(Model model, @PathVariable String id) {
        
        return "/userprofile/discussions";
    }
    
    @RequestMapping(value = "/userprofile/{id}/groups", method = RequestMethod.GET)
    public String profileGroups(Model model, @PathVariable String id) {
        
        return "/userprofile/groups";
    }
    
    /**
     * Same selection as the logged user's interests tab, but for the viewed user and with the mode
     * fixed to others.
     */
    @RequestMapping(value = "/userprofile/{id}/interests", method = RequestMethod.GET)
    public String profileInterests(Model model, Locale locale, @PathVariable String id) {
        model.addAttribute("searchType", "resource");
        
        UserProfile userProfile = userBusinessService.getUserProfileById(id);
        
        Set<DisciplineOfScience> fields = new HashSet<DisciplineOfScience>();
        Set<DisciplineOfScience> disciplines = new HashSet<DisciplineOfScience>();
        
        // For each discipline in the user's set, its parent field is found by scanning the fields
        // list, which is fetched again for every match. The sets keep a field shared by several
        // disciplines once when DisciplineOfScience defines equals and hashCode.
        for (DisciplineOfScience disciplineData : disciplineService.getDisciplines()) {
            if (userProfile.getDisciplines().getValues().contains(disciplineData.getId())) {
                disciplines.add(disciplineData);
                for (DisciplineOfScience parent : disciplineService.getFieldsOfScience()) {
                    if (parent.getId().equals(disciplineData.getParentId())) {
                        fields.add(parent);
                    }
                }
            }
        }
        
        model.addAttribute("disciplinesFieldsVisible", !UserProfileUtils.isHidden(userProfile.getDisciplines().getLevel(), LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OTHERS));
        model.addAttribute("disciplinesFields", fields);
        model.addAttribute("disciplinesDomains", disciplineService.getDomainsOfScience());
        model.addAttribute("disciplinesDisciplines", disciplines);
        
        return "/userprofile/interests";
    }
    
    @RequestMapping(value = "/userprofile/{id}/opinions", method = RequestMethod.GET)
    public String profileOpinions(Model model, @PathVariable String id) {
        
        return "/userprofile/opinions";
    }
    
    @RequestMapping(value = "/userprofile/{id}/publications", method = RequestMethod.GET)
    public String profilePublications(Model model, HttpServletRequest request, Locale locale, @PathVariable String id) {

        // Publications tab: the search handler builds the model for the path id, and tabType names
        // this tab.
        userResourcesSearchHandler.buildModel(id, model, request, locale);
        model.addAttribute("tabType", "profilePublications");
        
        return "/userprofile/publications";
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }
    
    @Required
    public void setListCollectionService(ListCollectionService listCollectionService) {
        this.listCollectionService = listCollectionService;
    }

    @Required
    public void setListResourceService(ListResourceService listResourceService) {
        this.listResourceService = listResourceService;
    }
    
    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }
    
    @Required
    public void setUserResourcesSearchHandler(SearchHandler userResourcesSearchHandler) {
        this.userResourcesSearchHandler = userResourcesSearchHandler;
    }
    
    @Required
    public void setUserCollectionsSearchHandler(SearchHandler userCollectionsSearchHandler) {
        this.userCollectionsSearchHandler = userCollectionsSearchHandler;
    }

    @Required
    public void setUserResourceUtils(UserResourceUtils userResourceUtils) {
        this.userResourceUtils = userResourceUtils;
    }

}
