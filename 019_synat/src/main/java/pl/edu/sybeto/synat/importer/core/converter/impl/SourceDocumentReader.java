/*
 * Adapts SourceDocumentsIterator to Spring Batch's ItemReader. The first read builds the iterator
 * from the stored repository, definition id, import id and flag, each later read hands out the
 * next document, and null is returned once it is exhausted, which ends the step's input.
 */
package pl.edu.sybeto.synat.importer.core.converter.impl;

import org.springframework.batch.item.ItemReader;

import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;

/**
 * Reads the primary source documents of an import (see {@link SourceDocumentsIterator}) one by one;
 * null when all are read.
 */
public class SourceDocumentReader implements ItemReader<SourceImportDocument> {

    private final DataRepository dataRepository;
    private final String definitionId;
    private final String importId;
    private final boolean onlyRemaining;
    private SourceDocumentsIterator iterator;

    public SourceDocumentReader(DataRepository dataRepository, String definitionId, String importId, Boolean onlyRemaining) {
        this.dataRepository = dataRepository;
        this.definitionId = definitionId;
        this.importId = importId;
        // A null onlyRemaining counts as false.
        this.onlyRemaining = Boolean.TRUE.equals(onlyRemaining);
    }

    @Override
    public synchronized SourceImportDocument read() {
        if (iterator == null) {
            iterator = new SourceDocumentsIterator(dataRepository, definitionId, importId, onlyRemaining);
        }
        return iterator.hasNext() ? iterator.next() : null;
    }

}
