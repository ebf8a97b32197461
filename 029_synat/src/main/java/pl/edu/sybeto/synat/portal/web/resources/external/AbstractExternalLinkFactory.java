/*
 * Turns a repository element id into a URL. The element's metadata is fetched through the
 * repository facade and a subclass builds a link from it. When the subclass yields null, the
 * configured not-found URL is returned instead. Both setters are marked required, so the container
 * must inject the facade and the fallback URL before createResourceLink is called.
 */
package pl.edu.sybeto.synat.portal.web.resources.external;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public abstract class AbstractExternalLinkFactory implements ExternalLinkFactory {
    
    private RepositoryFacade repositoryFacade;
    
    private String notFoundUrl;

    @Override
    public String createResourceLink(String resourceId) {
        ElementMetadata metadata = repositoryFacade.fetchElementMetadata(resourceId);
        
        String link = buildLink(metadata);
        if (null != link) {
            return link;
        }
        
        return notFoundUrl;
    }
    
    /**
     * Returning null is the only way for a subclass to trigger the not-found URL.
     */
    protected abstract String buildLink(ElementMetadata metadata);

    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    @Required
    public void setNotFoundUrl(String notFoundUrl) {
        this.notFoundUrl = notFoundUrl;
    }
    
}
