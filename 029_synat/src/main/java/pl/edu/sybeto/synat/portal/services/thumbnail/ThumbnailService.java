package pl.edu.sybeto.synat.portal.services.thumbnail;

import java.util.List;

import pl.edu.sybeto.synat.common.web.HttpContent;
import pl.edu.sybeto.synat.logic.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;

/**
 * Resolves thumbnail URLs for elements and fetches thumbnail content.
 */
public interface ThumbnailService {

    /**
     * Resolve thumbnail URL for elements. 
     * Cover only basic cases (see implementing classes)
     *
     * @param briefElementData
     * @return thumbnail path
     */
    String resolveThumbnailUrl(BriefDictionaryData briefElementData);

    /**
     * add a thumbnail URL to the object (convenience method)
     *
     * @param element
     * @return
     */
    <T extends BriefDictionaryData> ElementWithThumbnail<T> enrichWithThumbnailUrl(T element);

    /**
     * add a thumbnail URL to each of the elements
     *
     * @param elements
     * @return
     */
    <T extends BriefDictionaryData> List<ElementWithThumbnail<T>> enrichWithThumbnailUrl(List<T> elements);
    
    /**
     * add a thumbnail URL to each of the search results
     *
     * @param elements search result list
     * @return
     */
    List<ElementWithThumbnail<MetadataSearchResult>> enrichSearchResultsWithThumbnails(List<MetadataSearchResult> elements);

    /**
     * fetch content of the element thumbnail
     *
     * @param elementId
     * @return
     */
    HttpContent fetchThumbnailContent(String elementId);

}
