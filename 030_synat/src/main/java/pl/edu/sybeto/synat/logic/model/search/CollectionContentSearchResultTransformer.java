/*
 * Turns fulltext hits about collection content into CollectionContentMetadataSearchResult items.
 * It reuses the parent's per-field parsing and post-processing steps, and adds three
 * content-specific fields. Each hit is filled field by field, then its name and description,
 * contributors, structure and score are set. Hits without an id are dropped. Kept hits with no
 * type get a fixed journal-article type. Paging numbers and facets are copied from the index
 * result unchanged.
 */
package pl.edu.sybeto.synat.logic.model.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;

/**
 * Needs the inherited userBusinessService, because processContributors reads the current user for
 * every kept hit.
 */
public class CollectionContentSearchResultTransformer extends ResourceSearchResultTransformer {

    protected static final Logger log = LoggerFactory.getLogger(CollectionContentSearchResultTransformer.class);


    @Override
    public MetadataSearchResults resourceTransform(FulltextSearchResults fulltextSearchResults) {
        // A null input yields an empty result set instead of an exception.
        if (fulltextSearchResults == null) {
            return new MetadataSearchResultsImpl();
        }
        int first = fulltextSearchResults.getFirst();
        int count = fulltextSearchResults.getCount();
        List<MetadataSearchResult> metadataSearchResultList = new ArrayList<MetadataSearchResult>();

        for (FulltextSearchResult fulltextSearchResult : fulltextSearchResults.getResults()) {
            if (fulltextSearchResult != null) {
                // Built directly, so the parent's resultClass setting has no effect here.
                CollectionContentMetadataSearchResult searchResult = new CollectionContentMetadataSearchResult();
                for (ResultField resultField : fulltextSearchResult.getFields()) {
                    // The static type is CollectionContentMetadataSearchResult, so this calls the
                    // overload below, which first runs the parent's parsing.
                    addFieldToSearchResult(searchResult, resultField);
                }
                // Works on the whole field list, so only the first value of each name* or
                // description* field is used.
                addLanguageDependentFieldToSearchResult(searchResult, fulltextSearchResult.getFields());
                // keep a highlighted contributor among the displayed ones
                sortingContributorsWithHighlighting(searchResult);
                // Reorders the structure map only when it contains the journal level.
                processingStructureData(searchResult);
                processContributors(searchResult);
                searchResult.setScore(fulltextSearchResult.getScore());
                // Unlike the parent, there is no fallback to the hit's document id. A hit with no
                // "id" or "contentId" field is logged and skipped, even after the processing above
                // has run.
                if (searchResult.getId() == null) {
                    log.warn("Found resource without external id field. Omitted in search result. Internal index id was {}",
                         fulltextSearchResult.getDocId());
                    continue;
                }
                metadataSearchResultList.add(searchResult);
                // The item is already in the list, but it is the same object, so setting the type
                // here still changes the listed result.
                if (StringUtils.isEmpty(searchResult.getType())) {
                    log.warn("Field {} not found for element with id: {}, failsafe used", 
                             "contentType", searchResult.getId().getRawData());
                    searchResult.setType("bwmeta1.level.hierarchy_Journal_Article");
                }
            }
        }
        // first and count come from the index, so skipped hits can leave a page shorter than count
        // suggests.
        MetadataSearchResults metadataSearchResults = new MetadataSearchResultsImpl(metadataSearchResultList, first, count);
        metadataSearchResults.setFacetResult(fulltextSearchResults.getFacetResult());

        return metadataSearchResults;
    }
    

    /**
     * This is an overload, not an override: it takes the narrower type and adds to the parent's
     * field handling.
     */
    protected void addFieldToSearchResult(CollectionContentMetadataSearchResult searchResult, ResultField resultField) {
        super.addFieldToSearchResult(searchResult, resultField);
        // Repeats the parent's check: a field whose raw and highlighted value counts differ adds
        // nothing here.
        if (resultField.getValues().length == resultField.getHighlightedValues().length) {
            for (int i = 0; i < resultField.getValues().length; i++) {
                HighlightedString highightedString = new HighlightedString(resultField.getValues()[i], resultField.getHighlightedValues()[i]);
                // The parent has already handled "id" for this same field. If a hit carries both
                // "id" and "contentId", whichever comes later in field order sets the final id.
                if (resultField.getName().equals("contentId")) {
                   searchResult.setId(highightedString);
                } else if (resultField.getName().equals("collectionId")) {
                    searchResult.setCollectionId(highightedString);
                } else if (resultField.getName().equals("contentDescription")) {
                    searchResult.setContentDescription(highightedString);
                }
            }
        }
    }

}
