/*
 * Builds the model for the collections landing page and the collections-by-discipline page, and
 * returns view names for Spring MVC. The landing handler always adds the user's recent collections
 * and the fields of science. It then picks one of three collection listings from a resolved view
 * setting. Every collection list goes through the thumbnail service before it reaches the model,
 * and all four services arrive through required setters.
 */
package pl.edu.sybeto.synat.portal.web.main;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.portal.services.collection.ListCollectionService;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * Controller for main collections page
 * 
 * 
 */
@Controller
public class MainCollectionsController {

    protected Logger logger = LoggerFactory.getLogger(MainCollectionsController.class);
    private DisciplineService disciplineService;
    private ListCollectionService collectionService;
    private ThumbnailService thumbnailService;
    private ViewSettingsService viewSettingService;
    /**
     * Cap shared by every list on the landing page, so each service call asks for at most four
     * entries.
     */
    private static final int MAX_RESULTS = 4;

    @RequestMapping("/collections")
    public String collectionsHandle(Model model, HttpServletRequest request)
    {
        logger.debug("Main collections View");

        model.addAttribute("searchConf", SearchType.COLLECTION);
        // The user's recent collections are added on every request, whatever option is chosen.
        model.addAttribute("userCollections", thumbnailService.enrichWithThumbnailUrl(collectionService.getRecentUserCollections(MAX_RESULTS)));
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());

        // Passes the setting key, the raw "option" parameter (null when absent) and
        // "recentCollections" to the settings service; the returned string selects the listing
        // below and is echoed to the view.
        String collectionOption = viewSettingService.resolveSetting("collectionsList", request.getParameter("option"), "recentCollections");

        // StringUtils.equals accepts null. Only "popCollections" and "randomCollections" pick
        // those lists; any other value, null included, gives the recent list.
        if (StringUtils.equals(collectionOption, "popCollections")) {
            model.addAttribute("collections", thumbnailService.enrichWithThumbnailUrl(collectionService.getMostPopularCollections(MAX_RESULTS)));
        } else

        if (StringUtils.equals(collectionOption, "randomCollections")) {
            model.addAttribute("collections", thumbnailService.enrichWithThumbnailUrl(collectionService.getRandomCollections(MAX_RESULTS)));
        } else {
            model.addAttribute("collections", thumbnailService.enrichWithThumbnailUrl(collectionService.getRecentCollections(MAX_RESULTS)));
        }

        // Lets the view know which listing was chosen, including the resolved value when no
        // parameter was sent.
        model.addAttribute("option", collectionOption);

        return "/collections";
    }

    @RequestMapping("/collections/disciplines")
    public String collectionsDisciplines(Model model)
    {
        logger.debug("Collections Disciplines View");

        model.addAttribute("searchConf", SearchType.COLLECTION);
        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
        // This view also gets the full discipline list, which the landing page does not.
        model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());
        return "/collections/disciplines";
    }

    @Required
    public void setDisciplineService(DisciplineService disciplineService)
    {
        this.disciplineService = disciplineService;
    }

    @Required
    public void setCollectionService(ListCollectionService collectionService) {
        this.collectionService = collectionService;
    }

    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }

    @Required
    public void setViewSettingService(ViewSettingsService viewSettingService) {
        this.viewSettingService = viewSettingService;
    }

}
