package pl.edu.sybeto.synat.importer.core.converter.impl;

import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;

/**
 * The id of a document is its import document id.
 */
public class ImportDocumentIdExtractor implements IdExtractor<SourceImportDocument> {

    @Override
    public String getId(SourceImportDocument element) {
        // The element must not be null; a null element throws NullPointerException here.
        return element.getId();
    }

}
