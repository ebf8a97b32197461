/*
 * Turns full-text search hits into static-content results. Each hit becomes one
 * StaticContentMetadataSearchResult filled from its fields and score, and the list is wrapped with
 * the source paging numbers and facet result. Field values are paired by index with their
 * highlighted forms, and content is trimmed to about 300 characters.
 */
package pl.edu.sybeto.synat.portal.model.search;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;

public class StaticContentSearchResultTransformer  implements SearchResultTransformer {
    
    private static final int CONTENT_LENGHT = 300;
    
    protected StaticContentSearchResultTransformer() {
    }
    
    @Override
    public MetadataSearchResults resourceTransform(FulltextSearchResults fulltextSearchResults) {
        
        int first = fulltextSearchResults.getFirst();
        int count = fulltextSearchResults.getCount();
        
        List<MetadataSearchResult> metadataSearchResultList = new ArrayList<MetadataSearchResult>();
        
        
        for (FulltextSearchResult fulltextSearchResult : fulltextSearchResults.getResults()) {
            StaticContentMetadataSearchResult searchResult = new StaticContentMetadataSearchResult();
            for (ResultField resultField : fulltextSearchResult.getFields()) {
                addFieldToSearchResult(searchResult, resultField);
            }
            
          
            
            searchResult.setScore(fulltextSearchResult.getScore());
            metadataSearchResultList.add(searchResult);
        }
        
        
        // The constructor checks first and count, so a negative value from the source throws
        // IllegalArgumentException.
        MetadataSearchResults metadataSearchResults = new MetadataSearchResultsImpl(metadataSearchResultList, first, count);
        metadataSearchResults.setFacetResult(fulltextSearchResults.getFacetResult());
        
        return metadataSearchResults;
      
    }
    
    protected void addFieldToSearchResult(StaticContentMetadataSearchResult searchResult, ResultField resultField){
        // Fields whose plain and highlighted value arrays differ in length are skipped entirely.
        // Only the names id, title and content are mapped, and others are ignored. When a field
        // has several values, each one overwrites the previous, so the final value wins.
        if(resultField.getValues().length == resultField.getHighlightedValues().length){
            for (int i = 0; i < resultField.getValues().length; i++) {
                HighlightedString highightedString = new HighlightedString(resultField.getValues()[i], resultField.getHighlightedValues()[i]);
               
                if(resultField.getName().equals("id")){
                    searchResult.setId(highightedString);
                } else if(resultField.getName().equals("title")){
                    searchResult.setName(highightedString);
                } else if(resultField.getName().equals("content")){
                    // getShorted cuts at the first space at or after the limit and keeps highlight
                    // tags whole.
                    searchResult.setContent(highightedString.getShorted(CONTENT_LENGHT));
                }                
            }
        }
    }
}
