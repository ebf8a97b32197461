/*
 * Pairs each native document with its Coansys wrapper stored in HBase. A connector is borrowed
 * from a pool for each item and returned in a finally block. The item is filtered out (null) when
 * it is not a Document, when HBase has no entry for its id, or when the lookup signals
 * DocumentNotFoundException.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.Iterator;

import org.apache.commons.pool2.ObjectPool;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.coansys.protobuf.connector.ProtoBufHBaseConnector;
import pl.edu.sybeto.coansys.transformers.events.DocumentNotFoundException;
import pl.edu.sybeto.synat.content.coansys.importer.model.DocumentWithWrapper;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;

public class MergeWithHBaseProcessor implements ItemProcessor<NativeDocument, DocumentWithWrapper> {
    private ObjectPool<ProtoBufHBaseConnector<DocumentProtos.DocumentWrapper>> connectorsPool;

    @Override
    public DocumentWithWrapper process(NativeDocument doc) throws Exception {
        // A null return makes Spring Batch skip writing the item, so non-Document inputs are
        // filtered rather than failing the step.
        if (!(doc instanceof Document))
            return null;

        ProtoBufHBaseConnector<DocumentProtos.DocumentWrapper> hbaseConnector = connectorsPool.borrowObject();
        try {
            // Requests at most one wrapper, keyed by the document id.
            Iterator<DocumentProtos.DocumentWrapper> iterator = hbaseConnector.get(doc.getId(), 1).iterator();
            if (iterator.hasNext())
                return new DocumentWithWrapper((Document) doc, iterator.next());
            else
                return null;
        } catch (DocumentNotFoundException e) {
            return null;
        } finally {
            // Runs on every path, including the early null returns and thrown exceptions, so the
            // pool never loses a connector.
            connectorsPool.returnObject(hbaseConnector);
        }
    }

    @Required
    public void setConnectorsPool(ObjectPool<ProtoBufHBaseConnector<DocumentProtos.DocumentWrapper>> connectorsPool) {
        this.connectorsPool = connectorsPool;
    }

}
