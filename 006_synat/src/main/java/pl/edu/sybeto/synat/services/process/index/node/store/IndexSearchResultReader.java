/*
 * Walks a whole fulltext index with a match-all query, keeping one fetched page in a buffer and
 * returning its results one at a time. The offset and the buffer are shared between calls, so the
 * reader is stateful and is meant to be read through once.
 */
package pl.edu.sybeto.synat.services.process.index.node.store;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.batch.item.ItemReader;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.MatchAllCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;

/**
 * Flow node: reads every document of a fulltext index, page by page, with the
 * requested fields.
 */
public class IndexSearchResultReader implements ItemReader<FulltextSearchResult> {

    private FulltextIndexService indexService;

    /**
     * With no fields set, the query asks for an empty field list.
     */
    private List<String> fields = new ArrayList<String>();

    private int pageSize = 100;

    /**
     * Offset of the next page to fetch, starting at 0.
     */
    private int first;

    private final LinkedList<FulltextSearchResult> page = new LinkedList<FulltextSearchResult>();

    @Override
    public synchronized FulltextSearchResult read() {
        // A new page is fetched only when the buffer is empty; with pageSize 100 and full pages,
        // the offsets go 0, 100, 200.
        if (page.isEmpty()) {
            FulltextSearchResults results = indexService.performSearch(new FulltextSearchQuery(first, pageSize,
                    new ResultsFormat(fields), new MatchAllCriterion()));
            // The offset moves by the size the search reports, not by pageSize.
            first += results.getSize();
            page.addAll(results.getResults());
        }
        // poll returns null on an empty buffer, so an empty page from the index ends the reading.
        return page.poll();
    }

    public void setIndexService(FulltextIndexService indexService) {
        this.indexService = indexService;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
