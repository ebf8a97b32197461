/*
 * Chooses the renderer for an element and tab by asking each injected renderer in turn whether it
 * applies, and returns the first that accepts. Set iteration order decides which renderer wins
 * when more than one applies.
 */
package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.portal.renderers.ResourceRenderer;
import pl.edu.sybeto.synat.portal.renderers.ResourceRendererResolver;

public class ResourceRendererResolverImpl implements InitializingBean,  ResourceRendererResolver {

    private Set<ResourceRenderer> resourceRenderer;

    @Override
    public ResourceRenderer resolveElementView(ElementMetadata element, String tabType) {
        for (ResourceRenderer renderer: resourceRenderer){
            if(renderer.isApplicable(element, tabType)){
                return renderer;
            }
        }
        // No matching renderer is an error carrying the element id and tab type.
        throw new GeneralServiceException("Cannot find renderer for renderable object {} and tab: {}", element.getId(), tabType);
    }
    
    public void setResourceRenderer(Set<ResourceRenderer> resourceRenderer) {
        this.resourceRenderer = resourceRenderer;
    }

    /**
     * Requires the renderer set to be injected before use.
     */
    public void afterPropertiesSet() {
        Assert.notNull(resourceRenderer, "resourceRenderer required");
        
    }

}
