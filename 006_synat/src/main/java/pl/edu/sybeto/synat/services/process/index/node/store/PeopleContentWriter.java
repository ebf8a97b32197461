package pl.edu.sybeto.synat.services.process.index.node.store;

import java.util.List;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocumentWithIdentities;
import pl.edu.sybeto.synat.neo4j.services.people.services.processor.ContentNodeProcessor;

/**
 * Flow node: saves each content with its identities in the people graph (ContentNodeProcessor of the graph's
 * context, which the flow imports), in a transaction of that graph.
 */
public class PeopleContentWriter implements ItemWriter<ContentIndexDocumentWithIdentities> {

    @Autowired
    private ContentNodeProcessor contentNodeProcessor;

    /**
     * The chunk's saves share one transaction, so a runtime failure in one rolls back the chunk.
     */
    @Override
    @Transactional
    public void write(List<? extends ContentIndexDocumentWithIdentities> items) {
        for (ContentIndexDocumentWithIdentities item : items) {
            contentNodeProcessor.save(item);
        }
    }
}
