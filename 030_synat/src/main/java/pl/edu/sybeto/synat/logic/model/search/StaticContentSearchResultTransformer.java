/*
 * Converts fulltext hits from the static content index into StaticContentMetadataSearchResult
 * items. Each hit's fields are matched against the index field names for id, title and content.
 * The content is shortened to CONTENT_LENGHT, and the hit's score is copied. Paging numbers and
 * facets come straight from the index result. Unlike the resource transformers, it needs no
 * injected services and drops no hits.
 */
package pl.edu.sybeto.synat.logic.model.search;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.logic.index.content.StaticContentIndexFieldConstants;

/**
 * Static content search result transformer.
 */
public class StaticContentSearchResultTransformer implements SearchResultTransformer {

    /**
     * Length of shortened content.
     */
    private static final int CONTENT_LENGHT = 300;

    /**
     * Constructor.
     */
    protected StaticContentSearchResultTransformer() {
    }

    /**
     * A null input gives an empty result. A hit without an id field is still listed, with a null
     * id.
     */
    @Override
    public MetadataSearchResults resourceTransform(FulltextSearchResults fulltextSearchResults) {
        if (fulltextSearchResults == null) {
            return new MetadataSearchResultsImpl();
        }
        int first = fulltextSearchResults.getFirst();
        int count = fulltextSearchResults.getCount();
        List<MetadataSearchResult> metadataSearchResultList = new ArrayList<MetadataSearchResult>();

        for (FulltextSearchResult fulltextSearchResult : fulltextSearchResults.getResults()) {
            if (fulltextSearchResult != null) {
                StaticContentMetadataSearchResult searchResult = new StaticContentMetadataSearchResult();
                for (ResultField resultField : fulltextSearchResult.getFields()) {
                    addFieldToSearchResult(searchResult, resultField);
                }
                searchResult.setScore(fulltextSearchResult.getScore());
                metadataSearchResultList.add(searchResult);
            }
        }
        MetadataSearchResults metadataSearchResults = new MetadataSearchResultsImpl(metadataSearchResultList, first, count);
        metadataSearchResults.setFacetResult(fulltextSearchResults.getFacetResult());
        return metadataSearchResults;
    }

    /**
     * Adds field to search result.
     * 
     * @param searchResult
     * @param resultField
     */
    protected void addFieldToSearchResult(StaticContentMetadataSearchResult searchResult, ResultField resultField) {
        // Only fields whose raw and highlighted value counts match are used, and all other field
        // names are ignored.
        if (resultField.getValues().length == resultField.getHighlightedValues().length) {
            for (int i = 0; i < resultField.getValues().length; i++) {
                HighlightedString highightedString = new HighlightedString(resultField.getValues()[i], resultField.getHighlightedValues()[i]);

                // For a multi-valued id or title, the last value wins.
                if (resultField.getName().equals(StaticContentIndexFieldConstants.FIELD_EXID)) {
                    searchResult.setId(highightedString);
                } else if (resultField.getName().equals(StaticContentIndexFieldConstants.FIELD_TITLE)) {
                    searchResult.setName(highightedString);
                } else if (resultField.getName().equals(StaticContentIndexFieldConstants.FIELD_CONTENT)) {
                    // The snippet is cut through getShorted with a limit of 300.
                    searchResult.setContent(highightedString.getShorted(CONTENT_LENGHT));
                }
            }
        }
    }
}
