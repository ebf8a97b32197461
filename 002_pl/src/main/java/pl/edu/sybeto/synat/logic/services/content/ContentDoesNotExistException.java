/*
 * Business exception for a missing resource or content file; each constructor passes a message
 * pattern with {} placeholders and the ids that fill them, in order.
 */
package pl.edu.sybeto.synat.logic.services.content;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * The resource, or the content file of it, does not exist.
 */
public class ContentDoesNotExistException extends BusinessException {

    private static final long serialVersionUID = -3387432066474914064L;

    public ContentDoesNotExistException(String resourceId) {
        super("Resource {} does not exist", resourceId);
    }

    /**
     * contentId fills the first placeholder and resourceId the second.
     */
    public ContentDoesNotExistException(String resourceId, String contentId) {
        super("Content {} of resource {} does not exist", contentId, resourceId);
    }
}
