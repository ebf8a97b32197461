/*
 * Component tests that pass one DOI per record kind (journal article, book, book series, book set,
 * conference paper, book chapter) to the Spring-injected CrossrefService and check that
 * getMetadata returns a non-empty list of YElement. The chapter test also checks the Book
 * hierarchy level of the first element.
 */
package pl.edu.sybeto.synat.logic.services.crossref;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;

@Test(groups = "component_test")
@ContextConfiguration("classpath:services/crossref-service.xml")
public class CrossrefServiceTest extends AbstractTestNGSpringContextTests {
    
    /**
     * Each constant is passed to getMetadata by exactly one test.
     */
    private static final String JOURNAL_DOI = "10.1155/2013/697151";
    private static final String BOOK_DOI = "10.4324/9781315077932";
    private static final String BOOK_SERIES_DOI = "10.1787/1999060x";
    private static final String BOOK_SET_DOI = "10.7592/ep";
    private static final String BOOK_CHAPTER_DOI = "10.1016/b978-012669202-0.50014-2";
    private static final String CONFERENCE_PAPER_DOI = "10.1109/sps.2013.6623615";
    
    /**
     * Spring injects this field before any test method runs.
     */
    @Autowired
    private CrossrefService service;

    public void shouldRetrieveAndParseJournal() {
        List<YElement> elements = service.getMetadata(JOURNAL_DOI);

        assertThat(elements).isNotEmpty();
    }
    
    public void shouldRetrieveAndParseBook() {
        List<YElement> elements = service.getMetadata(BOOK_DOI);

        assertThat(elements).isNotEmpty();
    }
    
    public void shouldRetrieveAndParseBookSeries() {
        List<YElement> elements = service.getMetadata(BOOK_SERIES_DOI);

        assertThat(elements).isNotEmpty();
    }
    
    public void shouldRetrieveAndParseBookSet() {
        List<YElement> elements = service.getMetadata(BOOK_SET_DOI);

        assertThat(elements).isNotEmpty();
    }
    
    public void shouldRetrieveAndParseConferencePaper() {
        List<YElement> elements = service.getMetadata(CONFERENCE_PAPER_DOI);

        assertThat(elements).isNotEmpty();
    }
    
    public void shouldRetrieveAndParseBookChapter() {
        List<YElement> elements = service.getMetadata(BOOK_CHAPTER_DOI);

        assertThat(elements).isNotEmpty();
        // get(0) is reached only after isNotEmpty passes, so an empty result fails cleanly rather
        // than throwing.
        assertThat(elements.get(0).getStructure("bwmeta1.hierarchy-class.hierarchy_Book").getCurrent().getLevel()).isEqualTo("bwmeta1.level.hierarchy_Book_Chapter");
    }
    
}
