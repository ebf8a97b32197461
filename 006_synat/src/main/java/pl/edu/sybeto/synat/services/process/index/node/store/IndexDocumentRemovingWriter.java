/*
 * Turns a chunk of store record ids into fulltext document ids and removes them all with one
 * deleteDocuments call.
 */
package pl.edu.sybeto.synat.services.process.index.node.store;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Flow node: removes the documents of the chunk's (deleted) records from the fulltext index.
 */
public class IndexDocumentRemovingWriter implements ItemWriter<RecordId> {

    private FulltextIndexService indexService;

    @Override
    public void write(List<? extends RecordId> ids) {
        // A record's uid is used as its document id, so uids are collected in chunk order; an
        // empty chunk still makes one call, with an empty list.
        List<String> documentIds = new ArrayList<String>();
        for (RecordId id : ids) {
            documentIds.add(id.getUid());
        }
        indexService.deleteDocuments(documentIds);
    }

    public void setIndexService(FulltextIndexService indexService) {
        this.indexService = indexService;
    }
}
