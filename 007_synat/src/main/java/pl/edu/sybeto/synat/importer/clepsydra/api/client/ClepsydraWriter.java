package pl.edu.sybeto.synat.importer.clepsydra.api.client;

import java.util.List;

import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;

/**
 * Keeps the documents made from CLEPSYDRA data.
 */
public interface ClepsydraWriter {

    /**
     * All the documents are handed over in one call.
     */
    void save(List<DocumentWithAttachments> documents);

}
