/*
 * A Spring Batch writer whose items are lists of documents, one list per source file. It flattens
 * each chunk and stores every document, in order, through a DocumentRepository built on the store
 * given to setStore. setStore must be called before write, because the repository is null until
 * then.
 */
package pl.edu.sybeto.synat.importer.bwmeta.datasource.v2;

import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;

/**
 * Writes the documents that {@link MultiBWMetaFileToDocumentSetNode} makes of each bwmeta file to
 * the record store, one record a document.
 */
public class NativeDocumentsStoreWriter implements ItemWriter<List<NativeDocument>> {

    /**
     * Built from the store in setStore and used by write.
     */
    private DocumentRepository repository;

    @Override
    public void write(List<? extends List<NativeDocument>> items) {
        for (List<NativeDocument> documents : items) {
            for (NativeDocument document : documents) {
                // Documents are stored one by one in chunk order, with null as the second
                // argument.
                repository.storeDocument(document, null);
            }
        }
    }

    public void setStore(StatelessStore store) {
        // A new repository is built for each store set, replacing the previous one.
        this.repository = DefaultDocumentRepositoryBuilder.buildRepository(store);
    }
}
