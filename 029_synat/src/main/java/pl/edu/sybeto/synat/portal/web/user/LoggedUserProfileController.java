/*
 * Serves the signed-in user's own profile pages under /profile, one handler per tab, each
 * returning a view name after filling the model. setUp is a model attribute method, so Spring runs
 * it before every handler here: any request without a current user profile fails with
 * UserProfileNotSetException before the tab logic runs, and it adds the transformed display name
 * under mainTitle. The optional visibilityMode parameter lets the owner preview the page as
 * friends or others would see it. setVisibility normalises that value into the model, and the
 * summary uses it to decide whether private resources are listed. The collections and publications
 * tabs hand searching and paging to injected SearchHandler beans, keyed by the user id.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineResolverUtil;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.model.general.ProfileData;
import pl.edu.sybeto.synat.portal.services.collection.ListCollectionService;
import pl.edu.sybeto.synat.portal.services.resource.ListResourceService;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.search.SearchHandler;
import pl.edu.sybeto.synat.portal.web.user.utils.ProfileTransformer;
import pl.edu.sybeto.synat.portal.web.user.utils.ProfileTransformerImpl;

/**
 * Controller for displaying user personal profile.
 * 
 * 
 */
@Controller
public class LoggedUserProfileController {

    protected Logger logger = LoggerFactory.getLogger(LoggedUserProfileController.class);

    /**
     * Supplies the current user's profile; every handler that reads profile data checks the result
     * for null before using it.
     */
    private UserBusinessService userBusinessService;

    private DisciplineService disciplineService;

    /**
     * Fills the publications tab model for a given user id.
     */
    private SearchHandler userResourcesSearchHandler;
    
    /**
     * Fills the collections tab model for a given user id.
     */
    private SearchHandler userCollectionsSearchHandler;
    
    private ListCollectionService listCollectionService;

    private ListResourceService listResourceService;

    private ThumbnailService thumbnailService;
    
    /**
     * Created here rather than injected, so every instance of this controller uses
     * ProfileTransformerImpl.
     */
    private final ProfileTransformer profileTransformer = new ProfileTransformerImpl();

    /**
     * Number of items requested for each summary list: disciplines, recent publications and recent
     * collections.
     */
    private static final int MAX_RESULTS = 3;
    
    /**
     * Because this runs before each request mapping, the null check here also guards tabs that
     * never load the profile themselves. A null visibilityMode becomes owner, but any other value,
     * even an unrecognised one, is passed to the transformer unchanged.
     */
    @ModelAttribute
    public void setUp(ModelMap model, Locale locale, @RequestParam(value = "visibilityMode", required = false) String visibilityMode) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        
        String mode = visibilityMode;
        
        if (visibilityMode == null) {
            mode = LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OWNER;
        }
        
        // The title comes from the profile as transformed for the chosen mode, not from the raw
        // profile.
        model.addAttribute("mainTitle", transformProfile(userProfile, mode).getName());
    }
    
    @RequestMapping(value = { "/profile", "/profile/summary" }, method = RequestMethod.GET)
    public String profileSummary(@RequestParam(value = "visibilityMode", required = false) String visibilityMode, 
                                Model model, HttpServletRequest request, Locale locale) {
        
        // setUp has already thrown for a missing profile, but this handler loads the profile again
        // and repeats the check on its own.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        // Carries the resolved disciplines and the total number of stored discipline ids, so the
        // view can show a count such as 3 of 7.
        CountableResult<DisciplineOfScience> disciplines = getUserDisciplines(userProfile, MAX_RESULTS, locale);
        
        // A null mode becomes owner for the transform, as in setUp, but the raw value is still
        // used for the visibility checks below.
        ProfileData profileData = transformProfile(userProfile, visibilityMode == null ? LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OWNER : visibilityMode);
        // Set to true in every mode, because these routes always show the current user's own
        // profile, even when it is previewed as friends or others.
        profileData.setOwner(true);
        
        // Private resources are fetched unless the mode is exactly friends or others.
        // StringUtils.equals is null-safe, so null or an unknown value such as "Friends" yields
        // true. LoggedUserResourcesQueryFactory applies the same rule to the publications search.
        boolean fetchPrivateResources = !(StringUtils.equals(visibilityMode, LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_FRIENDS) || StringUtils.equals(visibilityMode, LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OTHERS));
        
        model.addAttribute("userDisciplines", disciplines.getItems());
        model.addAttribute("userDisciplinesCount", disciplines.getTotalCount());

        // The flag computed above and the cap are passed to the resource service for the current
        // user.
        model.addAttribute("userPublications", listResourceService.getRecentUserResources(MAX_RESULTS, fetchPrivateResources));
        // The collections call takes no mode, so the same list is used in every mode; the result
        // goes through the thumbnail service before it enters the model.
        model.addAttribute("userCollections", thumbnailService.enrichWithThumbnailUrl(listCollectionService.getRecentUserPublicCollections(MAX_RESULTS)));

        model.addAttribute("profile", profileData);
        // Visibility is decided from the discipline level and the raw visibilityMode, which may be
        // null at this point.
        model.addAttribute("disciplinesFieldsVisible", !UserProfileUtils.isHidden(userProfile.getDisciplines().getLevel(), visibilityMode));
        
        // Keywords are optional, so both attributes are left out of the model when the profile has
        // no keyword value. The value is read as KeywordsData, so any other stored type fails with
        // ClassCastException.
        if (userProfile.getKeywords() != null && userProfile.getKeywords().getValue() != null) {
            model.addAttribute("userKeywords", userProfile.getKeywords().getValue().getContentString());
            model.addAttribute("userKeywordsVisible", !UserProfileUtils.isHidden(userProfile.getKeywords().getLevel(), visibilityMode));
        }

        // The view receives only one of the three known modes; see setVisibility.
        setVisibility(visibilityMode, model);
        
        return "/profile/summary";
    }
    
    /**
     * Resolves the user's discipline ids to discipline objects, passing maxResults to the
     * resolver, while the total counts every stored id. For example, with ids a, b, c, d, e and
     * maxResults 3, the result holds the resolved items and a total of 5.
     */
    protected CountableResult<DisciplineOfScience> getUserDisciplines(UserProfile userProfile, int maxResults, Locale locale) {
        Set<String> allUserDisciplinesIds = userProfile.getDisciplines().getValues();

        List<DisciplineOfScience> disciplines = DisciplineResolverUtil.resolveDisciplines(disciplineService, allUserDisciplinesIds, maxResults);

        return new CountableResult<DisciplineOfScience>(disciplines, allUserDisciplinesIds.size());
    }
    
    /**
     * The one path through which both setUp and profileSummary build ProfileData.
     */
    public ProfileData transformProfile(UserProfile profile, String visibilityMode){
        return profileTransformer.transformProfile(profile, visibilityMode);
    }
    
    /**
     * Collections tab: the search handler fills the model for the current user's id, and tabType
     * names this tab in the model.
     */
    @RequestMapping(value = "/profile/collections", method = RequestMethod.GET)
    public String profileCollections(@RequestParam(value = "visibilityMode", required = false) String visibilityMode, Model model, HttpServletRequest request, Locale locale) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }

        userCollectionsSearchHandler.buildModel(userProfile.getId(), model, request, locale);
        model.addAttribute("tabType", "profileCollections");

        setVisibility(visibilityMode, model);
        return "/profile/collections";
    }
    
    /**
     * Discussions, groups and opinions only set the mode, so their model holds just mainTitle from
     * setUp and visibilityMode.
     */
    @RequestMapping(value = "/profile/discussions", method = RequestMethod.GET)
    public String profileDiscussions(@RequestParam(value = "visibilityMode", required = false) String visibilityMode, Model model) {   
        setVisibility(visibilityMode, model);
        return "/profile/discussions";
    }
    
    @RequestMapping(value = "/profile/groups", method = RequestMethod.GET)
    public String profileGroups(@RequestParam(value = "visibilityMode", required = false) String visibilityMode, Model model) {
        setVisibility(visibilityMode, model);
        return "/profile/groups";
    }
    
    /**
     * Interests tab: collects the disciplines the user selected and, for each one, its parent
     * field of science; all domains are added without filtering.
     */
    @RequestMapping(value = "/profile/interests", method = RequestMethod.GET)
    public String profileInterests(@RequestParam(value = "visibilityMode", required = false) String visibilityMode, Model model, Locale locale) {
        model.addAttribute("searchType", "resource");
        
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        
        // Sets hold each entry once when DisciplineOfScience defines equals and hashCode, so a
        // field reached from several chosen disciplines is added only once.
        Set<DisciplineOfScience> fields = new HashSet<DisciplineOfScience>();
        Set<DisciplineOfScience> disciplines = new HashSet<DisciplineOfScience>();
        
        // Walks the full discipline list and keeps those whose id is in the user's set; for each
        // kept discipline it scans the fields of science for the one whose id equals the
        // discipline's parentId. The fields list is fetched again for every kept discipline.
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
        
        model.addAttribute("disciplinesFieldsVisible", !UserProfileUtils.isHidden(userProfile.getDisciplines().getLevel(), visibilityMode));
        model.addAttribute("disciplinesFields", fields);
        model.addAttribute("disciplinesDomains", disciplineService.getDomainsOfScience());
        model.addAttribute("disciplinesDisciplines", disciplines);
        setVisibility(visibilityMode, model);
        
        return "/profile/interests";
    }
    
    @RequestMapping(value = "/profile/opinions", method = RequestMethod.GET)
    public String profileOpinions(@RequestParam(value = "visibilityMode", required = false) String visibilityMode, Model model) {
        setVisibility(visibilityMode, model);
        return "/profile/opinions";
    }
    
    @RequestMapping(value = "/profile/publications", method = RequestMethod.GET)
    public String profilePublications(@RequestParam(value = "visibilityMode", required = false) String visibilityMode, Model model, HttpServletRequest request, Locale locale) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }

        userResourcesSearchHandler.buildModel(userProfile.getId(), model, request, locale);
        model.addAttribute("tabType", "profilePublications");

        setVisibility(visibilityMode, model);
        
        return "/profile/publications";
    }
    
    /**
     * Maps the request value to one of the three mode constants: an exact friends or others is
     * kept, and null or anything else becomes owner. Because equals is case-sensitive, "Friends"
     * also becomes owner. The view therefore always gets a known mode, even when setUp or the
     * summary passed an unknown value on.
     */
    private void setVisibility(String visibilityMode, Model model) {
        String mode = LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OWNER;
        
        if (visibilityMode != null) {
            if (visibilityMode.equals(LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_FRIENDS)) {
                mode = LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_FRIENDS;
            } else if (visibilityMode.equals(LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OTHERS)) {
                mode = LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OTHERS;
            }
        }
        
        model.addAttribute("visibilityMode", mode);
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
}
