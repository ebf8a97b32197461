/*
 * Fills the portal's main listing pages for resources, people, collections and discussion groups,
 * plus the matching disciplines pages. The setUp method adds the current user profile before each
 * handler. Most list handlers resolve a display option through ViewSettingsService, passing a
 * setting key, a URL parameter and a default name. They then call the matching list service
 * method, with MAX_RESULTS as the size where one is taken, and store the option in the model.
 * Journal and collection lists pass through ThumbnailService before they are stored.
 */
package pl.edu.sybeto.synat.portal.web.main;

import java.util.Locale;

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

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.collection.ListCollectionService;
import pl.edu.sybeto.synat.portal.services.discussion.ListDiscussionService;
import pl.edu.sybeto.synat.portal.services.journal.ListJournalService;
import pl.edu.sybeto.synat.portal.services.people.ListPeopleService;
import pl.edu.sybeto.synat.portal.services.resource.ListResourceService;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

@Controller
public class MainController {

	protected Logger					logger	= LoggerFactory.getLogger(MainController.class);
	
	/**
	 * These are the URL parameter names the handlers read. The journal and collection selectors
	 * read the plain "option" parameter instead.
	 */
	private final String URL_PARAM_DISPLAY_RESOURCE_OPTION = "resourceOption";
	private final String URL_PARAM_DISPLAY_OPTION_USER = "userOption";
	private final String URL_PARAM_DISPLAY_OPTION_CONTRIBUTORS = "contributorsOption";
	private final String URL_PARAM_DISPLAY_GROUP_OPTION = "groupOption";
	private final String URL_PARAM_DISPLAY_DISCUSSION_OPTION = "discussionOption";
	
	private DisciplineService			disciplineService;
	private ListJournalService			journalService;
	private ListCollectionService		collectionService;
	private ListResourceService			resourceService;
    private UserBusinessService userBusinessService;
    private ThumbnailService            thumbnailService;
    private ViewSettingsService         viewSettingService;
    private ListPeopleService           peopleService;
    private ListDiscussionService discussionService;
	
    /**
     * The size passed to every list call that takes a count. The journal list calls take no size.
     */
    private static final int MAX_RESULTS = 4;
    
	@ModelAttribute
	public void setUp(ModelMap model, Locale locale) {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		model.addAttribute("userProfile", userProfile);
	}

	public MainController() {
	}
	
	
	@RequestMapping("/resource_page")
	public String resourcesHandle(Model model, HttpServletRequest request, Locale locale) {

		logger.debug("Main resources View");
		model.addAttribute("searchType", "resource");
		model.addAttribute("searchConf", "resource");
		
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
	    // The user resource list does not depend on the display option; true is passed as its
	    // second argument.
	    model.addAttribute("userResources", resourceService.getRecentUserResources(MAX_RESULTS, true));
	    
	    // Recognised values are "lastSeenResources", "popResources" and "recentResources".
	    // Anything else, including the default "randomResources", shows random resources.
	    String resourceOption = viewSettingService.resolveSetting("resourcesList", request.getParameter(URL_PARAM_DISPLAY_RESOURCE_OPTION),"randomResources");
	    if (StringUtils.equals(resourceOption,"lastSeenResources") ){
	        model.addAttribute("resources", resourceService.getLastSeenResources(MAX_RESULTS));
	    } else if (StringUtils.equals(resourceOption, "popResources") ){
	       model.addAttribute("resources", resourceService.getMostPopularResources(MAX_RESULTS));
	    } else if (StringUtils.equals(resourceOption, "recentResources")){
	       model.addAttribute("resources", resourceService.getRecentResources(MAX_RESULTS));
	    }else{
	       model.addAttribute("resources", resourceService.getRandomResources(MAX_RESULTS)); 
	       // Normalises the option so the model names the list actually shown. For example, an
	       // unknown value "foo" is stored as "randomResources".
	       resourceOption = "randomResources";
	    }
	    model.addAttribute("resourceOption", resourceOption);// because of fail back to default value
	    
	    // Reads the "option" URL parameter and writes the "option" model key, as the collections
	    // page does. "popJournals" and "recentJournals" are recognised. Any other value shows
	    // random journals and is stored as "popRandomJournals".
	    String journalOption = viewSettingService.resolveSetting("journalsList", request.getParameter("option"), "popRandomJournals");
	    if (StringUtils.equals(journalOption, "popJournals")){
	        // Each journal list is fetched without a size argument and enriched with thumbnail
	        // URLs before it reaches the model.
	        model.addAttribute("journals", thumbnailService.enrichWithThumbnailUrl(journalService.getMostPopularJournals()));
	    }else if (StringUtils.equals(journalOption, "recentJournals")){
	        model.addAttribute("journals", thumbnailService.enrichWithThumbnailUrl(journalService.getRecentJournals()));
	    }else{
	        model.addAttribute("journals", thumbnailService.enrichWithThumbnailUrl(journalService.getRandomJournals()));
            journalOption = "popRandomJournals";  // because of fail back to default value
	    }
	    model.addAttribute("option", journalOption);
	    
	    return "/resourcesMainView";
	}


	@RequestMapping("/resource_page/disciplines")
	public String disciplinesHandle(Model model, HttpServletRequest request, Locale locale) {
		
		logger.debug("Main resources View");
		// Only searchType is set here; searchConf is not added on this page.
		model.addAttribute("searchType", "resource");
	    // Fields of science and disciplines are supplied as two separate lists.
	    model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
	    model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());

        return "/resourcesDisciplines";
    }
	
	
	@RequestMapping("/people")
	public String peopleHandle(Model model, HttpServletRequest request, Locale locale) {
		logger.debug("Main people View");

		// Both options are stored exactly as resolved, before any branching. An unrecognised value
		// therefore reaches the view unchanged, while the lists fall back to their final branch.
		String userOption = viewSettingService.resolveSetting("usersList", request.getParameter(URL_PARAM_DISPLAY_OPTION_USER), "mostRecentUsers");
		model.addAttribute("userOption", userOption);
		
		String authorsOption = viewSettingService.resolveSetting("authorsList", request.getParameter(URL_PARAM_DISPLAY_OPTION_CONTRIBUTORS), "mostArticles");
		model.addAttribute("contributorsOption", authorsOption);
		
		model.addAttribute("searchType", "person");
		model.addAttribute("searchConf", "person");
		// "mostRecentUsers", "mostCollections" and "mostPublications" each select their list. Any
		// other value shows the most observed users.
		if (StringUtils.equals(userOption, "mostRecentUsers")) {
		    model.addAttribute("peopleUsersList", peopleService.getRecentUsers(MAX_RESULTS));
		}else if (StringUtils.equals(userOption, "mostCollections") ) {
	        model.addAttribute("peopleUsersList", peopleService.getMostUsersWithMostCollections(MAX_RESULTS));
	    }else if (StringUtils.equals(userOption, "mostPublications")) {
	        model.addAttribute("peopleUsersList", peopleService.getMostUsersWithMostPublications(MAX_RESULTS));
	    }else{
	        model.addAttribute("peopleUsersList", peopleService.getMostObservedUsers(MAX_RESULTS));
	    }
		
		// Only "mostArticles" selects the most creative authors. Any other value shows the most
		// observed authors.
		if (StringUtils.equals(authorsOption, "mostArticles") ){
		    model.addAttribute("peopleAuthorsList", peopleService.getMostCreativeAuthors(MAX_RESULTS));
		}else{
		    model.addAttribute("peopleAuthorsList", peopleService.getMostObservedAuthors(MAX_RESULTS));
		}
		
		return "/people";	    
	}

	
	@RequestMapping("/collections")
	public String collectionsHandle(Model model, HttpServletRequest request, Locale locale) {
		logger.debug("Main collections View");

		model.addAttribute("searchType", "collection");
		model.addAttribute("searchConf", "collection");
        // The user collection list is enriched with thumbnails and does not depend on the display
        // option.
        model.addAttribute("userCollections", thumbnailService.enrichWithThumbnailUrl(collectionService.getRecentUserCollections(MAX_RESULTS)));
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        
        // "popCollections" and "randomCollections" are recognised, and anything else shows recent
        // collections. Unlike the resource page, the resolved value is stored under "option"
        // without normalising.
        String collectionOption = viewSettingService.resolveSetting("collectionsList", request.getParameter("option"), "recentCollections");
        if (StringUtils.equals(collectionOption, "popCollections") ){
            model.addAttribute("collections", thumbnailService.enrichWithThumbnailUrl(collectionService.getMostPopularCollections(MAX_RESULTS)));
        }else if (StringUtils.equals(collectionOption,"randomCollections")){
            model.addAttribute("collections", thumbnailService.enrichWithThumbnailUrl(collectionService.getRandomCollections(MAX_RESULTS)));
        }else{
            model.addAttribute("collections", thumbnailService.enrichWithThumbnailUrl(collectionService.getRecentCollections(MAX_RESULTS)));
        }
        model.addAttribute("option", collectionOption);

        return "/collections";
    }
	
	@RequestMapping("/collections/disciplines")
    public String collectionsDisciplines(Model model, HttpServletRequest request, Locale locale) {
        logger.debug("Collections Disciplines View");
        model.addAttribute("searchType", "collection");
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());
        
        return "/collections/disciplines";
    }
	
	@RequestMapping("/groups")
	public String discussionGroups(Model model,HttpServletRequest request, Locale locale) {
	    // Both settings default to "lastSeen". An unrecognised value also shows the last-seen
	    // list.
	    String groupOption = viewSettingService.resolveSetting("groupsList", request.getParameter(URL_PARAM_DISPLAY_GROUP_OPTION), "lastSeen");
	    String discussionOption = viewSettingService.resolveSetting("discussionsList",request.getParameter(URL_PARAM_DISPLAY_DISCUSSION_OPTION), "lastSeen");
	    
	    // For groups, "lastAdded", "mostObserved" and "random" are recognised.
	    if(StringUtils.equals(groupOption, "lastAdded")){
	        model.addAttribute("groups", discussionService.getLastAddedGroups(MAX_RESULTS));
	    }else if (StringUtils.equals(groupOption, "mostObserved")) {
	        model.addAttribute("groups", discussionService.getMostObservedGroups(MAX_RESULTS));
        }else if (StringUtils.equals(groupOption, "random")) {
            model.addAttribute("groups", discussionService.getRandomGroups(MAX_RESULTS));
        }else{
            model.addAttribute("groups", discussionService.getLastSeenGroups(MAX_RESULTS));
        }
	    
	    // Discussions recognise only "lastAdded" and "random", so "mostObserved" falls through to
	    // the last-seen threads.
	    if(StringUtils.equals(discussionOption, "lastAdded")){
            model.addAttribute("threads", discussionService.getLastAddedDiscussions(MAX_RESULTS));
        }else if (StringUtils.equals(discussionOption, "random")) {
            model.addAttribute("threads", discussionService.getRandomDiscussions(MAX_RESULTS));
        }else{
            model.addAttribute("threads", discussionService.getLastSeenDiscussions(MAX_RESULTS));
        }
	    
	    // Both options are stored as resolved, without normalising unknown values.
	    model.addAttribute("groupOption", groupOption);
	    model.addAttribute("discussionOption", discussionOption);
	    
        // These user lists are filled the same way whatever options were chosen.
        model.addAttribute("myGroups", discussionService.getLastAddedUserGroups(MAX_RESULTS));
        model.addAttribute("myThreads", discussionService.getLastAddedUserDiscussions(MAX_RESULTS));
        
		model.addAttribute("searchType", "group");
		model.addAttribute("searchConf", "group");
        // The groups page loads both discipline lists, as the disciplines pages do.
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());
		return "/discussionGroups";
	}
	
	@RequestMapping("/groups/disciplines")
	public String discussionGroupsDisciplines(Model model,HttpServletRequest request, Locale locale) {
	    logger.debug("Discussion groups Disciplines View");
        model.addAttribute("searchType", "group");
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());
		return "/discussionGroups/disciplines";
	}

	@Required
	public void setDisciplineService(DisciplineService disciplineService) {
		this.disciplineService = disciplineService;
	}

	
	@Required
	public void setJournalService(ListJournalService journalService) {
		this.journalService = journalService;
	}
	
	
	@Required
	public void setResourceService(ListResourceService resourceService) {
		this.resourceService = resourceService;
	}


	@Required
	public void setCollectionService(ListCollectionService collectionService) {
		this.collectionService = collectionService;
	}
	

	@Required
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

	@Required
	public void setThumbnailService(ThumbnailService thumbnailService) {
	    this.thumbnailService = thumbnailService;
	}

	@Required
	public void setViewSettingService(ViewSettingsService viewSettingService) {
	    this.viewSettingService = viewSettingService;
	}

	@Required
	 public void setDiscussionService(ListDiscussionService discussionService) {
        this.discussionService = discussionService;
    }

	@Required
	public void setPeopleService(ListPeopleService peopleService) {
	    this.peopleService = peopleService;
	}
}
