package pl.edu.sybeto.synat.portal.webapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.application.repository.model.content.StaticDocument;
import pl.edu.sybeto.synat.container.services.impl.StaticContentServiceImpl;
import pl.edu.sybeto.synat.logic.model.search.StaticContentMetadataSearchResult;

/**
 * Help pages: a static page saved as the console saves it (StaticContentServiceImpl on the container's store)
 * is put into the static content index by the store's event flow, and the portal's help search finds it; removed, it
 * is found no more.
 */
public class PortalHelpSearchJobTest extends PortalJobTestBase {

    @Test
    public void helpSearchFindsSavedPage() throws Exception {
        // A word unique to this run, so pages left in the shared store or index by earlier runs do
        // not count as hits.
        String word = "wombat" + System.nanoTime();
        StaticContentServiceImpl pages = new StaticContentServiceImpl();
        pages.setStore(context.getBean("statelessStore", StatelessStore.class));
        StaticDocument page = new StaticDocument();
        page.setPrefix("help");
        page.setId("help/" + word);
        page.setTitle(word);
        page.setContent("<p>How to feed a <b>" + word + "</b> at night</p>");
        pages.saveDocument(page, false);

        Map<String, Object> found = helpSearch(word, 1, pages, page);
        StaticContentMetadataSearchResult hit = (StaticContentMetadataSearchResult) ((List<?>) found.get("resultsDetailed")).get(0);
        assertEquals(hit.getId().getRawData(), "help/" + word);
        assertEquals(hit.getName().getRawData(), word);
        // The content is given as the message, so a failure shows what was indexed.
        assertTrue(hit.getContent().getRawData().contains("How to feed a " + word), hit.getContent().getRawData());

        // Removed by prefix and bare word, while the id is prefix, slash and word.
        pages.removeDocument("help", word);
        helpSearch(word, 0, pages, null);
    }

    /**
     * The model of the help search of type "help" once it counts the expected hits (the event flows run a while); the
     * page (if given) is saved again now and then: the record event flow's listener may have been bound after the
     * first event.
     */
    private Map<String, Object> helpSearch(String word, int expected, StaticContentServiceImpl pages, StaticDocument page) throws Exception {
        Map<String, Object> model = null;
        // At most 60 tries 500 ms apart, about 30 s, and it stops as soon as the count matches.
        for (int i = 0; i < 60 && (model == null || ((Number) model.get("resultsDetailedCount")).intValue() != expected); i++) {
            // Every tenth try (i = 9, 19, ...), about every 5 s, the page is saved again in case
            // the first event found no listener.
            if (page != null && i % 10 == 9) {
                pages.saveDocument(page, true);
            }
            Thread.sleep(500);
            model = mvc.perform(get("/action/helpSearch").param("searchType", "help").param("searchPhrase", word))
                    .andReturn().getModelAndView().getModel();
        }
        // Checked again after the loop, so a timeout fails with the last count seen.
        assertEquals(((Number) model.get("resultsDetailedCount")).intValue(), expected);
        return model;
    }
}
