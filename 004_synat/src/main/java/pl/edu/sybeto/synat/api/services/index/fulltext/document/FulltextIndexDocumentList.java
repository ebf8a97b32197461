/*
 * Serializable wrapper that copies the given documents into its own ArrayList, widening a list of
 * any document subtype to List<FulltextIndexDocument>.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.document;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List of fulltext documents sent to the index in one request.
 */
public class FulltextIndexDocumentList implements Serializable {
    private static final long serialVersionUID = -4567140373620420370L;
    private final List<FulltextIndexDocument> documents;

    public FulltextIndexDocumentList(List<? extends FulltextIndexDocument> documents) {
        // The copy keeps later changes to the caller's list out of this one; a null argument
        // throws NullPointerException here.
        this.documents = new ArrayList<FulltextIndexDocument>(documents);
    }

    public List<FulltextIndexDocument> getDocuments() {
        return documents;
    }
}
