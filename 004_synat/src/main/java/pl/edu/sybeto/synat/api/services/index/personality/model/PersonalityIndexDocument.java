package pl.edu.sybeto.synat.api.services.index.personality.model;

import pl.edu.sybeto.synat.api.services.index.model.IndexDocument;

/**
 * A document of the personality index.
 */
public interface PersonalityIndexDocument extends IndexDocument {

    /**
     * getDocumentById and deleteDocuments find documents by this id.
     */
    String getId();
}
