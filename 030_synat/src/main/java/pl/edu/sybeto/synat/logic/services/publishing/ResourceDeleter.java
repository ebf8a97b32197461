package pl.edu.sybeto.synat.logic.services.publishing;

/**
 * Contract only: removing content of one type for an element is separate from removing the element
 * itself; callers choose which.
 */
public interface ResourceDeleter {
    
    /**
     * Removes content of given type for given element.
     * 
     * @param elementId unique identificator of element connected to content element will be removed.
     * @param contentType type of content that will be removed.
     */
    void removeContent(String elementId, String contentType);
    
    /**
     * Removes element with given id.
     * 
     * @param elementId unique identificator of element
     */
    void removeElement(String elementId);

}
