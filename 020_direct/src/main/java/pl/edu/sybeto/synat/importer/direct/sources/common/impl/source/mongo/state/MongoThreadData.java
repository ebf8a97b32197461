/*
 * Extends ChunkThreadData with one mutable reference to the native document under processing.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.mongo.state;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.ChunkThreadData;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;

/**
 *
 * Thread data for {@link MongoStateImpl}.
 */
public class MongoThreadData extends ChunkThreadData {

    private static final long serialVersionUID = 8011790475787444554L;

    /**
     * Null means no document is in progress, and CurrentElementMongoFeeder then feeds nothing.
     * NextElementMongoFeeder resets it to null after each delegated feed.
     */
    private NativeDocument currentDocument = null;

    /**
     * @param currentDocument the currentDocument to set
     */
    public void setCurrentDocument(NativeDocument currentDocument) {
        this.currentDocument = currentDocument;
    }

    /**
     * @return the currentDocument
     */
    public NativeDocument getCurrentDocument() {
        return currentDocument;
    }

}
