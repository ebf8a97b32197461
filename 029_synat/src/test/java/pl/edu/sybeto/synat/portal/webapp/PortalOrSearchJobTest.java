/*
 * Checks that an OR search on the portal's all-in-one search still filters out private records.
 * Four documents are written straight into the shared container's full-text index, skipping the
 * store. The OR phrase is then sent through the portal's simple search. The ids of the hits are
 * read from the model's resultsDetailed list, sorted, and compared with the expected public ids.
 */
package pl.edu.sybeto.synat.portal.webapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;

/**
 * A visitor's OR phrase in the all-in-one search lists, of the public records, those holding one of
 * its words, and no private record.
 */
public class PortalOrSearchJobTest extends PortalJobTestBase {

    @Test
    public void orPhraseKeepsTheVisibilityCondition() throws Exception {
        // The nanoTime suffix makes each word unique to this run, so documents left in the shared
        // index by earlier runs cannot match.
        String numbat = "numbat" + System.nanoTime();
        String quokka = "quokka" + System.nanoTime();
        // or-private shares its word with or-public-1 and differs only in visibility, while
        // or-public-3 matches neither word.
        SharedContainer.registry().getService("Index", FulltextIndexService.class).getService().addDocuments(
                document("or-public-1", "Burrows of the " + numbat, "public"), document("or-public-2", "Islands of the " + quokka, "public"),
                document("or-private", "Secret burrows of the " + numbat, "private"), document("or-public-3", "Wombats", "public"));

        Map<String, Object> model = mvc.perform(get("/search/simple").param("searchConf", "all")
                .param("searchPhrase", numbat + " OR " + quokka)).andReturn().getModelAndView().getModel();
        List<String> ids = new ArrayList<String>();
        for (ElementWithThumbnail<MetadataSearchResult> hit : (List<ElementWithThumbnail<MetadataSearchResult>>) model.get("resultsDetailed")) {
            ids.add(hit.getData().getId().getRawData());
        }
        // Sorting makes the comparison independent of the index's ranking order.
        Collections.sort(ids);
        assertEquals(ids, Arrays.asList("or-public-1", "or-public-2"));
    }

    private static FulltextIndexDocument document(String id, String name, String visibility) {
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        document.setId(id);
        document.addField("name", name);
        // name, all and sortfield_name carry the same text, so whichever of these fields the
        // search or its sort reads holds the words.
        document.addField("all", name);
        document.addField("sortfield_name", name);
        document.addField("visibility", visibility);
        return document;
    }
}
