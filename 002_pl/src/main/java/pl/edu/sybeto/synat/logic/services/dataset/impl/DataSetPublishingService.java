/*
 * Publishes a data set in four steps: it converts the data set to a YElement through the injected
 * transformer, derives a store id from the element id, creates the element if the repository lacks
 * it, and then writes the metadata and the objectClass:dataSet tag. DataSetDictionaryImpl lists
 * data sets by that tag and reads them back under the derived id.
 */
package pl.edu.sybeto.synat.logic.services.dataset.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.logic.model.general.utils.ModelTransformer;
import pl.edu.sybeto.synat.logic.services.publishing.impl.AbstractStorePublishingService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;

/**
 * Data Set specific publishing service
 * 
 */
public class DataSetPublishingService extends AbstractStorePublishingService implements InitializingBean {

    protected Logger          logger = LoggerFactory.getLogger(DataSetPublishingService.class);

    private RepositoryFacade repositoryFacade;

    private ModelTransformer transformer;

    @Override
    public String publishElement(BriefDictionaryData resource) {
        YElement yElement = prepareYElement(resource);
        // For example, "bwmeta1.element.element-dataset-abc" becomes "abc". replaceAll treats the
        // pattern as a regular expression, in which each dot matches any character, and it removes
        // every match in the string.
        String id = yElement.getId().replaceAll("bwmeta1.element.element-dataset-", "");

        boolean isElementExists = repositoryFacade.checkElementExists(id);
        
        // Create new element if it doesn't exist yet.
        if (!isElementExists) {
            // The element is created before metadata and tags are stored against the id, so those
            // writes always have an element to attach to.
            createElement(id);
        }

        storeMetadata(id, yElement);

        storeTags(id, "objectClass:dataSet");
        logger.debug("Published data set with id {}", id);
        // Returns the resource's own id, not the stripped id used for storage.
        return resource.getId();
    }

    private YElement prepareYElement(BriefDictionaryData resource) {
        YElement yElement = (YElement) transformer.transform(resource);
        return yElement;
    }

    public void setRepositoryFacade( RepositoryFacade repositoryFacade ) {
        this.repositoryFacade = repositoryFacade;
    }

    public void setTransformer( ModelTransformer transformer ) {
        this.transformer = transformer;
    }

    
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(repositoryFacade, "repositoryFacade required");
        Assert.notNull(transformer, "transformer required");
    }
}
