/*
 * Picks a link factory for each element by its dataset tag and hands link creation to it. If no
 * factory is registered for that dataset, it falls back to a factory that resolves the element in
 * this same repository.
 */
package pl.edu.sybeto.synat.portal.web.resources.external;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.application.commons.TagUtils;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class DatasetAwareDelegatingExternalLinkFactory extends AbstractExternalLinkFactory {
    
    private final InternalLinkFactory internalLinkFactory = new InternalLinkFactory();

    /**
     * The internal factory is the default, so links can be built before setFallback is called;
     * setFallback replaces it.
     */
    private ExternalLinkFactory fallback = internalLinkFactory;
    
    private Map<String, ExternalLinkFactory> externalLinkFactories = new HashMap<String, ExternalLinkFactory>();

    @Override
    protected String buildLink(ElementMetadata element) {
        String dataset = TagUtils.getTag("dataset", element.getTags());
        // The tag is lowercased before lookup, so registered keys must be lowercase to match. An
        // untagged element yields null and reaches the fallback unless the map holds a null key.
        ExternalLinkFactory linkFactory = externalLinkFactories.getOrDefault(StringUtils.lowerCase(dataset), fallback);
        
        return linkFactory.createResourceLink(element.getId());
    }

    /**
     * The default fallback fetches the element from the same repository.
     */
    @Override
    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        super.setRepositoryFacade(repositoryFacade);
        internalLinkFactory.setRepositoryFacade(repositoryFacade);
    }

    public void setFallback(ExternalLinkFactory fallback) {
        this.fallback = fallback;
    }

    /**
     * Replaces the default empty map, with which every element uses the fallback.
     */
    public void setExternalLinkFactories(Map<String, ExternalLinkFactory> externalLinkFactories) {
        this.externalLinkFactories = externalLinkFactories;
    }

}
