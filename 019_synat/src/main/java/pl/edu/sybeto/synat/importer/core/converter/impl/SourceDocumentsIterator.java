package pl.edu.sybeto.synat.importer.core.converter.impl;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;

/**
 * Iterates the primary source documents of one import, or of every import of a definition when no
 * import id is given; only those not yet converted when onlyRemaining is set.
 */
public class SourceDocumentsIterator implements SourceIterator<SourceImportDocument> {

    private final Iterator<SourceImportDocument> documents;

    public SourceDocumentsIterator(DataRepository dataRepository, String definitionId, String importId, boolean onlyRemaining) {
        // A null or empty importId selects the documents of every import of the definition.
        if (StringUtils.isEmpty(importId)) {
            documents = onlyRemaining ? dataRepository.queryRemainingPrimarySourceDocumentsForDatasource(definitionId)
                    : dataRepository.queryAllPrimarySourceDocumentsForDatasource(definitionId);
        } else {
            documents = onlyRemaining ? dataRepository.queryRemainingPrimarySourceDocuments(importId)
                    : dataRepository.queryAllPrimarySourceDocuments(importId);
        }
    }

    @Override
    public boolean hasNext() {
        return documents.hasNext();
    }

    @Override
    public SourceImportDocument next() {
        return documents.next();
    }

    @Override
    public int getEstimatedSize() {
        // The repository's iterator gives no size, so callers must not ask for an estimate.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clean() {
    }

}
