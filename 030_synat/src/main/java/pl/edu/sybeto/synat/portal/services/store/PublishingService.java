package pl.edu.sybeto.synat.portal.services.store;

import pl.edu.sybeto.synat.portal.model.general.BriefDictionaryData;

/**
 * A service for publishing collected data into tfeed.
 * 
 */
public interface PublishingService {

    /**
     * Removes element from repository
     * 
     * @param elementId id of element to be deleted
     */
    void removeElement(String elementId);

    /**
     * Removes content from repository
     * 
     * @param elementId id of element
     */
    void removeContent(String elementId, String blobId);

    /**
     * Tries to publish element from given list of dictionaries
     * 
     * @param dictionaries dictionaries to be published.
     */
    String publishElement(BriefDictionaryData dictionaries);
    
}
