/*
 * Static helpers that index content pages by chapter and move between pages. transformToPageMap
 * maps each page id to the ids of the chapters that list it, keeping the order in which pages
 * first appear, and the next/previous lookups walk that key order.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.logic.model.general.ContentChapterData;
import pl.edu.sybeto.synat.logic.model.general.ContentFileData;

/**
 * Helper class for content page controllers.
 *
 */
public class ContentPageUtils {
    
    protected ContentPageUtils() {}; 

    
    public static Map<String, List<String>> transformToPageMap(List<ContentChapterData> chaptersData) {
        
        // A LinkedHashMap keeps first-appearance order, which getNextPageId and getPreviousPageId
        // treat as reading order.
        Map<String, List<String>> pagesData = new LinkedHashMap<String, List<String>>();
        
        for (ContentChapterData chapter : chaptersData) {
            for (ContentFileData page : chapter.getPages()) {
                // Example: chapter c1 with pages p1, p2 and chapter c2 with pages p2, p3 give
                // {p1=[c1], p2=[c1,c2], p3=[c2]}.
                addPageData(pagesData, page.getId(), chapter.getId());
            }
        }
        
        return pagesData;
    }
    
    public static void addPageData(Map<String, List<String>> pagesData, String pageId, String chapeterId) {
        if (pagesData.containsKey(pageId)) {
            pagesData.get(pageId).add(chapeterId);
        } else {
            // A page seen for the first time gets an empty list, and the recursive call then finds
            // the key and appends the chapter, so the recursion goes one level deep at most.
            pagesData.put(pageId, new ArrayList<String>());
            addPageData(pagesData, pageId, chapeterId);
        }
    }
    
    /**
     * Returns null for a page that is not in the map.
     */
    public static List<String> findChapters(Map<String, List<String>> pagesData, String pageId) {
        return pagesData.get(pageId);
    }
    
    public static String getNextPageId(Map<String, List<String>> pagesData, String pageId) {
        Iterator<String> itr = pagesData.keySet().iterator();
        
        while (itr.hasNext()) {
            if (StringUtils.equals(pageId, itr.next())) {
                // Returns the key right after the first match; with the map above p2 gives p3,
                // while p3, the last key, or an unknown id gives null.
                if (itr.hasNext()) {
                    return itr.next();
                }
            }            
        }
        
        return null;
    }
    
    public static String getPreviousPageId(Map<String, List<String>> pagesData, String pageId) {
        
        // The keys are copied into a list and the iterator starts past the last one, so the walk
        // runs backwards; p2 gives p1, while p1 or an unknown id gives null.
        ListIterator<String> itr = new LinkedList<String>(pagesData.keySet()).listIterator(pagesData.keySet().size());
        
        while (itr.hasPrevious()) {
            if (StringUtils.equals(pageId, itr.previous())) {
                if (itr.hasPrevious()) {
                    return itr.previous();
                }
            }            
        }
        
        return null;
    }
}
