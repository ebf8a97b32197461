/*
 * Publishes a collection into the store as a record with a given or newly generated id, metadata
 * produced by the injected transformer, and a fixed set of descriptive tags. New ids are requested
 * with the type "collection", and the transformer must be set before use.
 */
package pl.edu.sybeto.synat.portal.services.store.impl;

import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.portal.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.utils.ModelTransformer;

/**
 * Implementacja usługi publikującej kolekcje w storze.
 * The implementation of services publishing the collections in the store.
 */
public class StorePublishingCollectionService extends AbstractStorePublishingService {

    /**
     * ModelTransformer
     * Model transformer.
     */
    private ModelTransformer transformer;

    /**
     * Generuje Id
     * Generate the Id.
     * @return
     */
    protected String generateId() {
        return newIdForObject("collection");
    }

    /**
     * The id is written back to the data before transformation, so the transformer sees the final
     * id. The casts require a CollectionData and otherwise fail with ClassCastException. A null
     * visibility or type becomes the text null in its tag, for example objectVisibility:null.
     */
    @Override
    public String publishElement(BriefDictionaryData collectionData) {
        String id = collectionData.getId() == null ? generateId() : collectionData.getId();
        id = createElement(id);
        collectionData.setId(id);

        YElement yElement = (YElement) transformer.transform(collectionData);
        storeMetadata(id, yElement);

        String visibility = ((CollectionData) collectionData).getVisibility();
        String type = ((CollectionData) collectionData).getType();

        storeTags(id, "objectClass:collection", "sourceObjectVersion:0", "unmodifiedAfterImport:true",
                "objectVisibility:" + visibility, "objectSubclass:"
                + type);

        return collectionData.getId();

    }

    public void setTransformer(ModelTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        Assert.notNull(transformer, "transformer required");
    }
}
