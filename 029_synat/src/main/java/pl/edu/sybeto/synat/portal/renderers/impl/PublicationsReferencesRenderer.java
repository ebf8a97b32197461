/*
 * Builds the model for one page of a publication's references tab. It starts from the parent
 * renderer's attributes, cuts the element's relations into pages of ten, resolves that slice
 * through the shared renderer utilities, and adds the tab list and paging values.
 */
package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.renderers.constants.TabConstants;

/**
 * Renderer for the references tab of a publication.
 */
public class PublicationsReferencesRenderer extends GeneralAbstractRenderer implements InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(PublicationsReferencesRenderer.class);



    @Override
    public boolean isApplicable(ElementMetadata element, String tabType) {
        // Matches only ids with the element prefix, and only when the tab type is exactly
        // references; a null tab type gives false.
        return element.getId().startsWith("bwmeta1.element.")
                && tabType != null
                && tabType.equals("references");
    }

    /**
     * Renders one page of the element's references, ten per page.
     */
    @Override
    public Map<String, Object> render(ElementMetadata metadata, int page) {
        Map<String, Object> atributes = super.render(metadata, page);
        YElement yElement = (YElement) metadata.getContent();
        int count = 10;
        // Pages count from 1. With 25 relations, page 3 gives first 20 and last 25, so the final
        // five relations are shown.
        int first = ((page - 1) * count);
        int last = Math.min(yElement.getRelations().size(), page * count);
        // Only a start past the end is rejected. With 20 relations, page 3 gives first 20 and last
        // 20, which yields an empty list rather than an error.
        if (first> last) {
            logger.error("First element '{}' grater then number of elements '{}'", first, last);
            throw new GeneralBusinessException("Page not found ");
        }
        atributes.put("tabList", TabConstants.publicationTabs);
        atributes.put("referencesFull", rendererUtils.prepareReferences(yElement.getRelations().subList(first, last)));
        atributes.put("resultPage", page);
        // Rounds up so a partial page still counts: 25 relations give 3.0, stored as a double.
        atributes.put("lastPage", Math.ceil((float) yElement.getRelations().size() / count));
        return atributes;
    }

    /**
     * Fails at startup if the inherited utilities were not injected.
     */
    public void afterPropertiesSet() {
        Assert.notNull(rendererUtils, "rendererUtils required");
    }

}
