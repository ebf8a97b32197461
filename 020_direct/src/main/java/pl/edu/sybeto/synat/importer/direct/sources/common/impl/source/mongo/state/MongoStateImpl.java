/*
 * Implements MongoState on ChunkAwareState by storing the current document in the MongoThreadData
 * object that getContext returns. Setting and reading the document therefore act on that data
 * object rather than on a field of this class.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.mongo.state;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.state.ChunkAwareState;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;

public class MongoStateImpl extends ChunkAwareState<MongoThreadData>implements MongoState {

    private static final long serialVersionUID = -847299546438598058L;

    /**
     * Empty data carries no current document.
     */
    @Override
    protected MongoThreadData getEmptyData() {
        return new MongoThreadData();
    }

    @Override
    public void setCurrentDocument(NativeDocument document) {
        getContext().setCurrentDocument(document);
    }

    @Override
    public NativeDocument getCurrentDocument() {
        return getContext().getCurrentDocument();
    }

    @Override
    protected boolean isEmpty(MongoThreadData result) {
        return super.isEmpty(result);
    }

}
