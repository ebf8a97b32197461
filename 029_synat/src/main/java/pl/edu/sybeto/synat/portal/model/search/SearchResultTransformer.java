/*
 * Converts a page of fulltext hits into portal metadata results. Each hit becomes a resource
 * result whose fields are filled by matching field names; each field's plain values and
 * highlighted values are joined into one string apiece. Each result also gets the hit's score and
 * a fixed thumbnail path. The page offset, count and facet results pass through unchanged. All
 * members are static.
 */
package pl.edu.sybeto.synat.portal.model.search;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;

/**
 * Transforms fulltext index search results into portal metadata search results.
 */
public class SearchResultTransformer {
    /**
     * Length limit passed to getShorted when a description is turned into the abstract shown with
     * a result.
     */
    private static final int ABSTRACT_LENGHT = 150;
    
    /**
     * Protected so callers use the static method instead of creating instances.
     */
    protected SearchResultTransformer() {}

    public static MetadataSearchResults resourceTransform(FulltextSearchResults searchResults) {
        int first = searchResults.getFirst();
        int count = searchResults.getCount();
        List<MetadataSearchResult> metadataSearchResultList = new ArrayList<MetadataSearchResult>();
        // Results keep the order of the incoming hits, and each hit yields exactly one result.
        for (FulltextSearchResult searchResult : searchResults.getResults()) {
            MetadataSearchResult tmpResult = new ResourceMetadataSearchResult();
            for (ResultField field : searchResult.getFields()) {
                // Plain and highlighted values are joined separately, so a field with values
                // {"Deep ", "learning"} yields "Deep learning" as its plain text.
                HighlightedString highStr = new HighlightedString(SearchResultTransformer.valuesToString(field
                        .getValues()), SearchResultTransformer.valuesToString(field.getHighlightedValues()));
                // Field names not matched below are ignored. A repeated id or name overwrites the
                // earlier one, while every contributorName or keyword field adds another entry.
                if (field.getName().equals("id")) {
                    tmpResult.setId(highStr);
                    continue;
                }
                if (field.getName().equals("name")) {
                    tmpResult.setName(highStr);
                    continue;
                }
                if (field.getName().equals("description")) {
                    // The instanceof test holds for every result built in this method, since each
                    // one starts as a ResourceMetadataSearchResult.
                    if (tmpResult instanceof ResourceMetadataSearchResult) {
                        ((ResourceMetadataSearchResult) tmpResult).setDescription(highStr.getShorted(ABSTRACT_LENGHT));
                    }
                    continue;
                }
                if (field.getName().equals("contributorName")) {
                    if (tmpResult instanceof ResourceMetadataSearchResult) {
                        ((ResourceMetadataSearchResult) tmpResult).addContributor(highStr);
                    }
                    continue;
                }
                if (field.getName().equals("keyword")) {
                    if (tmpResult instanceof ResourceMetadataSearchResult) {
                        ((ResourceMetadataSearchResult) tmpResult).addTag(highStr);
                    }
                    continue;
                }
            }
            if (tmpResult instanceof ResourceMetadataSearchResult) {
                ((ResourceMetadataSearchResult) tmpResult).setThumbnailUrl("/resources/portal/images/2.png");
            }
            tmpResult.setScore(searchResult.getScore());
            metadataSearchResultList.add(tmpResult);
        }
        MetadataSearchResults searchResults2 = new MetadataSearchResultsImpl(metadataSearchResultList, first, count);
        searchResults2.setFacetResult(searchResults.getFacetResult());
        return searchResults2;
    }

    /**
     * Values are joined with no separator: {"a", "b"} gives "ab", and an empty array gives "".
     */
    private static String valuesToString(String[] values) {
        StringBuffer buffer = new StringBuffer();
        for (String value : values) {
            buffer.append(value);
        }
        return buffer.toString();
    }

}
