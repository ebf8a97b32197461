/*
 * Reads the fulltext index page by page, returning each page of matched documents as one item. The
 * offset of the next page lives in currentFirstElement: open restores it from the execution
 * context, update saves it there, read uses it and then moves it forward, and close resets it to
 * zero. When a page comes back empty, read returns null, which ends the step.
 */
package pl.edu.sybeto.synat.logic.services.fulltext;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;

/**
 * Fulltext cleaner Item Reader 
 * 
 *
 */
public class FulltextCleanerReader implements ItemStreamReader<List<FulltextSearchResult>> {

    /**
     * Key under which the page offset is kept in the execution context.
     */
    private final String FIRST_ELEMENT = "FIRST_ELEMENT";
    /**
     * Offset of the first document of the next page to fetch.
     */
    private int currentFirstElement;

    private final int bufferSize;

    private FulltextIndexService fulltextIndexService;

    public FulltextCleanerReader(FulltextIndexService fulltextIndexService, int bufferSize) {
        this.fulltextIndexService = fulltextIndexService;
        this.bufferSize = bufferSize;
    }

    public void close() throws ItemStreamException {
        currentFirstElement = 0;
    }

    public void open(ExecutionContext executionContext) throws ItemStreamException {
        // With no saved value the offset defaults to 0, so a fresh run starts at the first
        // document, while a restarted run resumes from the saved offset.
        currentFirstElement = executionContext.getInt(FIRST_ELEMENT, 0);
    }

    public void update(ExecutionContext executionContext) throws ItemStreamException {
        // Saving the offset lets a restarted job continue after the last page handed out.
        executionContext.putInt(FIRST_ELEMENT, currentFirstElement);
    }

    @Override
    public List<FulltextSearchResult> read() throws Exception, UnexpectedInputException, ParseException, NonTransientResourceException {
        ResultsFormat resultsFormat = new ResultsFormat(new ArrayList<String>());
        // Wildcard on the indexed catch-all field "all" so the query matches every indexed document.
        SearchCriterion[] fieldCriterion = new SearchCriterion[] { new FieldCriterion("all", "*",
                SearchOperator.AND) };

        FulltextSearchQuery searchQuery = new FulltextSearchQuery(currentFirstElement, bufferSize, resultsFormat,
                fieldCriterion);

        FulltextSearchResults results = fulltextIndexService.performSearch(searchQuery);

        // The offset moves by the number of results actually returned, not by bufferSize; for
        // example, bufferSize 100 with 40 results at offset 200 gives a next offset of 240.
        currentFirstElement += results.getSize();

        // Returning null tells Spring Batch there is no more input.
        return results.getSize() == 0 ? null : results.getResults();
    }
}
