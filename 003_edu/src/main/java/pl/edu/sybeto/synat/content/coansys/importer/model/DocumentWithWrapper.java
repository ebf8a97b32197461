package pl.edu.sybeto.synat.content.coansys.importer.model;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.synat.logic.document.model.api.Document;

/**
 * A model that stores two related objects {@link Document} and {@link DocumentProtos.DocumentWrapper}
 * 
 *
 */
public class DocumentWithWrapper {

    /**
     * Both fields are final and set once; either may be null, since the constructor does not
     * check.
     */
    private final Document document;
    private final DocumentProtos.DocumentWrapper documentWrapper;

    /**
     * Default constructor.
     * 
     * @param document the document
     * @param documentWrapper the document wrapper
     */
    public DocumentWithWrapper(Document document, DocumentProtos.DocumentWrapper documentWrapper) {
        // Holds the document and its wrapper together so later steps can use both without a second
        // lookup.
        super();
        this.document = document;
        this.documentWrapper = documentWrapper;
    }

    /**
     * @return the document
     */
    public Document getDocument() {
        return document;
    }

    /**
     * @return the documentWrapper
     */
    public DocumentProtos.DocumentWrapper getDocumentWrapper() {
        return documentWrapper;
    }

}
