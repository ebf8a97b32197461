/*
 * Reads the string id out of the YaddaObjectID held by each catalog object meta.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;

/**
 * Extracts id from {@link CatalogObjectMeta} instances.
 *  
 *
 */
public class CatalogObjectMetadataIdExtractor implements IdExtractor<CatalogObjectMeta> {

    @Override
    public String getId(CatalogObjectMeta element) {
        // Requires a non-null element with a non-null id.
        return element.getId().getId();
    }

}
