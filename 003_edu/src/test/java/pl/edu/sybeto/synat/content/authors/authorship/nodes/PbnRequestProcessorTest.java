/*
 * Runs a PbnRequestProcessor inside a RequestProcessorNode for a PBN request from a profile whose
 * PBN id is p2. The PBN service and the index are Mockito mocks, put into the processor's private
 * fields "service" and "indexService" by reflection. The PBN service lists one work with authors
 * p1 and p2, and the index returns one hit for that work with two contributor entries. The test
 * expects one suggestion for that document, pointing at the second author with the name from the
 * index entry.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.springframework.test.util.ReflectionTestUtils;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultsImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.content.authors.authorship.model.GeneratedSuggestions;
import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionType;
import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionsRequest;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;
import pl.edu.sybeto.synat.logic.services.authors.pbn.AuthorPbnService;
import pl.edu.sybeto.synat.logic.services.authors.pbn.beans.PbnAuthor;
import pl.edu.sybeto.synat.logic.services.authors.pbn.beans.PbnWork;

/**
 * A user's PBN works found in the index become authorship suggestions (the batch's processor node).
 */
public class PbnRequestProcessorTest {

    @Test
    public void shouldSuggestAuthorOfIndexedWork() throws Exception {
        PbnWork work = new PbnWork();
        work.setBwmetaId("bwmeta1.element.w1");
        // p2 is at position 1 in the work's authors, the position the suggestion is expected to
        // carry.
        work.getAuthors().addAll(Arrays.asList(author("p1"), author("p2")));
        AuthorPbnService pbn = mock(AuthorPbnService.class);
        // Only p2 gets the work; for other ids Mockito's default answer is an empty list.
        when(pbn.fetchWorks("p2")).thenReturn(Arrays.asList(work));
        FulltextSearchResultImpl hit = new FulltextSearchResultImpl("bwmeta1.element.w1");
        // The assertions expect the name before "_$$_" in the second entry, "Kowalski J", as the
        // suggested author name.
        hit.setFields(Arrays.asList(new ResultField("contributorMetadata", new String[] { "Nowak A_$$_0@x", "Kowalski J_$$_1@x" }, null)));
        FulltextSearchResultsImpl results = new FulltextSearchResultsImpl();
        results.setResults(Collections.<FulltextSearchResult> singletonList(hit));
        results.setCount(1);
        FulltextIndexService index = mock(FulltextIndexService.class);
        // Every query gets the same single hit, so the test does not check what the processor
        // searches for.
        when(index.performSearch(any(FulltextSearchQuery.class))).thenReturn(results);
        PbnRequestProcessor processor = new PbnRequestProcessor();
        // Fields are set by name, so renaming them in PbnRequestProcessor breaks this test only at
        // run time.
        ReflectionTestUtils.setField(processor, "service", pbn);
        ReflectionTestUtils.setField(processor, "indexService", index);
        RequestProcessorNode node = new RequestProcessorNode();
        node.setProcessors(Arrays.<RequestProcessor> asList(processor));
        UserProfile profile = new UserProfile();
        profile.setId("u1");
        profile.setPbnId(new CoverableValue<String>("p2", "public"));

        GeneratedSuggestions generated = node.process(new SuggestionsRequest(profile, SuggestionType.PBN));

        assertEquals(generated.getUserId(), "u1");
        AuthorshipSuggestion suggestion = generated.getSuggestions().iterator().next();
        assertEquals(suggestion.getDocumentId(), "bwmeta1.element.w1");
        // The author number matches both p2's position in the work and the second
        // contributorMetadata entry.
        assertEquals(suggestion.getAuthorNo(), Integer.valueOf(1));
        assertEquals(suggestion.getAuthorName(), "Kowalski J");
    }

    private static PbnAuthor author(String pbnId) {
        PbnAuthor author = new PbnAuthor();
        author.setPbnId(pbnId);
        return author;
    }
}
