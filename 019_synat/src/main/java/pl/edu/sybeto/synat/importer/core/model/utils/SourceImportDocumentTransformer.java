/*
 * Converts a SourceImportDocument to its id string and back, mapping null to null both ways;
 * deserializing builds a new document from the id alone.
 */
package pl.edu.sybeto.synat.importer.core.model.utils;

import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.item.serializer.ElementIdTransformer;

public class SourceImportDocumentTransformer implements ElementIdTransformer<SourceImportDocument>{

    @Override
    public String serialize(SourceImportDocument element) {
        return element == null ? null : element.getId();
    }

    @Override
    public SourceImportDocument deserialize(String id) {
        // Only the id survives a round trip, so every rebuilt document gets PRIMARY_SOURCE and the
        // fixed "storeObject" value, whatever the serialized one held.
        return id == null ? null : new SourceImportDocument(id, DocumentType.PRIMARY_SOURCE, "storeObject");
    }
    
}
