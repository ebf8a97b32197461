/*
 * Stores batches of processed CLEPSYDRA documents. The constructor builds its own repository and
 * wires it to the given store. Each save then hands the batch to that repository under the process
 * id the holder reports at that moment.
 */
package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.util.List;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraWriter;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.integration.store.DocumentStoreOutputDataRepository;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

/**
 * Writer for CLEPSYDRA data. Simple writer only stores records in a persistent storage.
 */
public class ClepsydraSourceDataRepositoryWriter implements ClepsydraWriter {

    // -------------------------- INSTANCE VARIABLES --------------------------

    private ProcessIdentifierHolder processIdentifierHolder;

    /**
     * Created and owned by this writer rather than injected, so the only outside dependency is the
     * store passed to the constructor.
     */
    private DocumentStoreOutputDataRepository dataRepository;

    // --------------------------- CONSTRUCTORS ---------------------------

    public ClepsydraSourceDataRepositoryWriter(
            ProcessIdentifierHolder processIdentifierHolder,
            StatelessStore store) {
        this.processIdentifierHolder = processIdentifierHolder;
        dataRepository = new DocumentStoreOutputDataRepository();
        dataRepository.setStore(store);
    }

    @Override
    public void save(List<DocumentWithAttachments> documents) {
        // The process id is read on every save rather than captured at construction, so batches
        // follow whatever id the holder holds when they are written.
        dataRepository.storeSourceDocumentsWithAttachments(processIdentifierHolder.getProcessId(), documents);
    }
}
