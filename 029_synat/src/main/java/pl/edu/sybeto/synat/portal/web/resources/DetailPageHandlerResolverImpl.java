/*
 * Chooses the detail page handler for an element and tab by asking each injected handler whether
 * it applies. When none does, it throws PageHandlerNotFoundException with the element id and tab
 * type.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.exceptions.PageHandlerNotFoundException;

/**
 * Default implementation for resolving detail page handler for element.
 *
 */
public class DetailPageHandlerResolverImpl implements DetailPageHandlerResolver {
    
    private Set<DetailPageHandler> detailPageHandlers;
    
    @Override
    public DetailPageHandler resolveElementView(ElementMetadata element, String tabType) {
        
        // The first applicable handler in the set's iteration order wins, so handlers whose
        // conditions overlap depend on that order.
        for (DetailPageHandler handler : detailPageHandlers) {
            if (handler.isApplicable(element, tabType)) {
                return handler;
            }
        }
        
        throw new PageHandlerNotFoundException(element.getId(), tabType);
    }

    @Required
    public void setDetailPageHandlers(Set<DetailPageHandler> detailPageHandler) {
        this.detailPageHandlers = detailPageHandler;
    }

}
