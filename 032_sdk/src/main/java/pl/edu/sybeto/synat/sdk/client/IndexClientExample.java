/*
 * Exercises a full-text index service over httpinvoker and an event bus over jms. doInContext runs
 * three independent steps in order. reIndex reads one page of RESOURCE entries and publishes a
 * collection event for each, tryIndex prints the ids of journal-article entries, and tryFacet
 * prints how many entries exist per type value. An exception in one step skips the later ones and
 * reaches runInContext, which still closes the context.
 */
package pl.edu.sybeto.synat.sdk.client;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.collections.events.CollectionEvent;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.Facet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;

/**
 * Prosty przykład klienta SDK ....
 */
@Component
public class IndexClientExample extends BaseExample{

    @SynatServiceRef(serviceId="CollectionContentIndex", acceptableProtocols="httpinvoker")
    private FulltextIndexService indexService;
    
    @SynatServiceRef(serviceId="collection.recordEvent", acceptableProtocols="jms")
    private EventBus  eventBus;
    
    /**
     * Test service index
     */
    public static void main( String[] args ) throws Exception {
        runInContext(IndexClientExample.class);
    }

    @Override
    protected void doInContext() throws Exception {
        reIndex();
        tryIndex();
        tryFacet();
    }

    
    /**
     * Only one page is requested, offset 0 with up to batchSize hits, so at most 1000 entries
     * produce events per run and entries beyond that are not reached.
     */
    private void reIndex() {
        int batchSize = 1000;

        CollectionDocumentType collectionType = CollectionDocumentType.PUBLICATION;
        // Requests the id, contentId and collectionId fields; the loop below reads contentId and
        // collectionId by name.
        ResultsFormat resultsFormat = new ResultsFormat(new FieldRequest("id",true), new FieldRequest("contentId",true),  new FieldRequest("collectionId",true));
        FulltextSearchQuery searchQuery=null;
            searchQuery = new FulltextSearchQuery(0, batchSize, resultsFormat, new FieldCriterion("type", "RESOURCE", SearchOperator.AND));
            List<FulltextSearchResult> results = indexService.performSearch(searchQuery).getResults();
            for(FulltextSearchResult result: results) {
                // Reset for each hit, so a hit lacking either field sends its event with null for
                // that id rather than a value carried over from the previous hit.
                String collectionId = null;
                String contentId = null;
                List<ResultField> fields = result.getFields();
                StringBuilder stringBuilder = new StringBuilder("docId: " + result.getDocId());
                for(ResultField resultField: fields) {
                    String fieldName = resultField.getName();
                    // The log line lists every field with all its values, each followed by a
                    // comma, e.g. docId: 7 contentId=c1, collectionId=k2,
                    stringBuilder.append(" "+fieldName).append("=");
                    String[] values = resultField.getValues();
                    for (String val: values) {
                        stringBuilder.append(val).append(",");
                    }
                    // Only the first value is kept, and values[0] is read unconditionally, so each
                    // of these fields is expected to hold at least one value.
                    if(fieldName.equals("contentId")) {
                        contentId = values[0];   //czy moze byc tylko jeden resourceod ?
                    } else if (fieldName.equals("collectionId")) {
                        collectionId = values[0];
                    }
                }
                System.out.println(stringBuilder.toString());
                 System.out.println("colId = "+ collectionId +", cont="+contentId+", colltype="+collectionType);
                 Date timestamp = new Date();
                 // Each event carries the current time, the source name collection-service, the
                 // two ids, PUBLICATION as the type string and false as its last argument.
                 CollectionEvent event = new CollectionEvent(timestamp, "collection-service", collectionId, contentId, collectionType.toString(), false);
                eventBus.reportEvent(event );
            }
    }
    
    private void tryFacet() {
        // A page size of 1 keeps hit data small; only the facet counts are printed, and the hits
        // themselves are not read.
        int batchSize = 1;
        ResultsFormat resultsFormat = new ResultsFormat(new FieldRequest("id",true));
        FulltextSearchQuery searchQuery=null;
            // Field and value are both set to *, so the facet is taken over whatever this
            // criterion matches.
            searchQuery = new FulltextSearchQuery(0, batchSize, resultsFormat, new FieldCriterion("*", "*", SearchOperator.AND));
            Facet facet = new Facet();
            facet.addFieldFacet("type");
            searchQuery.setFacet(facet );
            FulltextSearchResults searchResults = indexService.performSearch(searchQuery);
            // The name passed here must match the field added with addFieldFacet. Each entry maps
            // a type value to its count and prints as [value]=count.
            FieldFacetResult facetResult = searchResults.getFacetResult().getFieldFacetResult("type");
            Set<Map.Entry<String, Long>> entrySet = facetResult.getValues().entrySet();
            for(Map.Entry<String, Long> entry: entrySet) {
                System.out.println("["+entry.getKey() +"]="+entry.getValue());
            }
    }
    
    private void tryIndex() {
        int batchSize = 1000;
        ResultsFormat resultsFormat = new ResultsFormat(new FieldRequest("id",true));
        FulltextSearchQuery searchQuery=null;
            // Selects entries whose level equals the journal-article hierarchy level. As in
            // reIndex, only the first 1000 are fetched, and only their docIds are printed.
            searchQuery = new FulltextSearchQuery(0, batchSize, resultsFormat, new FieldCriterion("level", "bwmeta1.level.hierarchy_Journal_Article", SearchOperator.AND));
            List<FulltextSearchResult> results = indexService.performSearch(searchQuery).getResults();
            for(FulltextSearchResult result: results) {
                System.out.println("docId: " + result.getDocId());
            }
    }
}
