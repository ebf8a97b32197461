/*
 * Converts a page of full-text hits for collection content into metadata results, reusing the
 * parent transformer's post-processing. Each hit's fields first pass through the overload below,
 * which runs the parent mapping and then maps contentId, collectionId and contentDescription.
 * Language fields, contributor ordering, structure data and contributor roles are then filled in.
 * Unlike the parent, hits without an id are kept, and a missing type falls back to a fixed article
 * level.
 */
package pl.edu.sybeto.synat.portal.model.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.portal.model.general.TaggedHighlightedString;

public class CollectionContentSearchResultTransformer extends ResourceSearchResultTransformer {
    
    protected static final Logger log=LoggerFactory.getLogger(CollectionContentSearchResultTransformer.class);
     
    @Override
    public MetadataSearchResults resourceTransform(FulltextSearchResults fulltextSearchResults) {
        int first = fulltextSearchResults.getFirst();
        int count = fulltextSearchResults.getCount();
        List<MetadataSearchResult> metadataSearchResultList = new ArrayList<MetadataSearchResult>();
        for (FulltextSearchResult fulltextSearchResult : fulltextSearchResults.getResults()) {
            CollectionContentMetadataSearchResult searchResult = new CollectionContentMetadataSearchResult();
            //extract simple data
            for (ResultField resultField : fulltextSearchResult.getFields()) {
                addFieldToSearchResult(searchResult, resultField);
            }
            addLanguageDependentFieldToSearchResult(searchResult, fulltextSearchResult.getFields());         
            sortingContributorsWithHighlighting(searchResult);
            processingStructureData(searchResult);
            processContributors(searchResult);
            searchResult.setScore(fulltextSearchResult.getScore());
            metadataSearchResultList.add(searchResult);
            
            // The fallback is applied after the result was added to the list, which still takes
            // effect because the list holds the same object. The type is empty when no level or
            // type field set a non-empty value.
            if(StringUtils.isEmpty(searchResult.getType())){
                log.warn("Field {} not found for element with id: {}, failsafe used", "contentType",searchResult.getId() == null ? null : searchResult.getId().getRawData());
                searchResult.setType("bwmeta1.level.hierarchy_Journal_Article");
            }
        }
        MetadataSearchResults metadataSearchResults =  new MetadataSearchResultsImpl(metadataSearchResultList, first, count);
        metadataSearchResults.setFacetResult(fulltextSearchResults.getFacetResult());
        return metadataSearchResults;

    }
    
    /**
     * This overloads rather than overrides the parent method, since the parameter type differs;
     * resourceTransform picks it because its local variable has the narrower type. The parent
     * mapping runs first for every field, and then the three content-specific names are matched.
     * As in the parent, a field whose value and highlighted arrays differ in length is skipped,
     * and with several values the last one wins for each setter.
     */
    protected void addFieldToSearchResult(CollectionContentMetadataSearchResult searchResult, ResultField resultField) {
        super.addFieldToSearchResult(searchResult, resultField);
        if (resultField.getValues().length == resultField.getHighlightedValues().length) {
            for (int i = 0; i < resultField.getValues().length; i++) {
                HighlightedString highightedString = new HighlightedString(
                        resultField.getValues()[i], resultField.getHighlightedValues()[i]);
                // The raw value doubles as the tagged text, and no length limit is passed, unlike
                // the journal-name and description tagged strings built in the parent.
                TaggedHighlightedString taggedString =new TaggedHighlightedString(resultField.getValues()[i], resultField.getHighlightedValues()[i], resultField.getValues()[i]);
                          
                // contentId overwrites an id set from an earlier id field, but a later id field
                // would overwrite it again in the parent mapping, so the final id depends on field
                // order.
                if (resultField.getName().equals("contentId")) {
                    searchResult.setId(highightedString);
                } else if (resultField.getName().equals("collectionId")) {
                    searchResult.setCollectionId(highightedString);
                } else if (resultField.getName().equals("contentDescription")) {
                    searchResult.setContentDescription(taggedString);
                }  
            }
        } 
    }
}
