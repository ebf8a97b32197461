/*
 * Assembles the portal home page model from three injected services. It adds total amounts for
 * journals, books and articles, the most popular publications, journals and books over the last
 * two weeks, and a list of dataset strings. The single handler only gathers these values and
 * returns the "portal/homePage" view name. Apart from the service references, it keeps no state
 * between requests.
 */
package pl.edu.sybeto.synat.portal.web.main;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.statistics.ObjectCounterKeys;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticPeriod;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;
import pl.edu.sybeto.synat.portal.components.DataAmountCounter;
import pl.edu.sybeto.synat.portal.services.statistics.DatasetsSearchService;
import pl.edu.sybeto.synat.portal.services.statistics.MostPopularResourcesService;

@Controller
public class MainPageController {
 
   /**
    * Turns a counter key's full name into the amount shown for one resource kind.
    */
   private DataAmountCounter dataAmountCounter; 
   /**
    * Queried three times per request, once for each StatisticType shown on the page.
    */
   private MostPopularResourcesService<MetadataSearchResult> mostPopularResourcesService;
   /**
    * Supplies the dataset names listed on the home page.
    */
   private DatasetsSearchService datasetsSearchService;
   
        
    @RequestMapping("/")
    public String main(HttpServletResponse response, Model model) {
              
        // Each amount is looked up by the full name of its ObjectCounterKeys constant.
        model.addAttribute("journals", dataAmountCounter.prepareAmount(ObjectCounterKeys.journals.getFullName()));
        model.addAttribute("books", dataAmountCounter.prepareAmount(ObjectCounterKeys.books.getFullName()));
        model.addAttribute("articles", dataAmountCounter.prepareAmount(ObjectCounterKeys.articles.getFullName()));
        
        // All three popular lists use the same StatisticPeriod.TWO_WEEKS window and differ only in
        // the StatisticType.
        model.addAttribute("popularArticles", mostPopularResourcesService.fetchMostPopularResources(StatisticType.PUBLICATION, StatisticPeriod.TWO_WEEKS));
        model.addAttribute("popularJournals", mostPopularResourcesService.fetchMostPopularResources(StatisticType.JOURNAL, StatisticPeriod.TWO_WEEKS));
        model.addAttribute("popularBooks", mostPopularResourcesService.fetchMostPopularResources(StatisticType.BOOK, StatisticPeriod.TWO_WEEKS));
        
        // The dataset list comes straight from the search service and goes into the model
        // unchanged.
        List<String> datasets = datasetsSearchService.preapareDataSets();
        model.addAttribute("datasets", datasets);
        
        return "portal/homePage";
    }

    @Required
    public void setDataAmountCounter(DataAmountCounter dataAmountCounter) {
        this.dataAmountCounter = dataAmountCounter;
    }

    @Required
    public void setMostPopularResourcesService(MostPopularResourcesService<MetadataSearchResult> mostPopularResourcesService) {
        this.mostPopularResourcesService = mostPopularResourcesService;
    }
    
    @Required
    public void setDatasetsSearchService(DatasetsSearchService datasetsSearchService) {
        this.datasetsSearchService = datasetsSearchService;
    }
}
