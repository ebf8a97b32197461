/*
 * Maps each item of a chunk to the id of the index document it stands for, then passes all the
 * ids, in item order, to the injected IndexDocumentRemovingProcessor with the step's context. The
 * id rules follow the document builders. A collection item with content uses the builder's own
 * documentId, so removal hits the same "collectionId:contentId" document that indexing created.
 */
package pl.edu.sybeto.synat.services.process.index.node.indexing;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.api.services.collections.process.CollectionIndexProcessInputData;
import pl.edu.sybeto.synat.api.services.discussions.process.DiscussionIndexProcessInputData;
import pl.edu.sybeto.synat.api.services.profile.process.ProfileIndexProcessInputData;
import pl.edu.sybeto.synat.services.process.index.IndexDocumentRemovingProcessor;
import pl.edu.sybeto.synat.services.process.index.node.collection.CollectionContentToIndexDocumentProcessor;
import pl.edu.sybeto.synat.services.process.node.wrapper.springbatch.NodeStepListener;

/**
 * Flow node: hands the document ids of the chunk's items (a collection's or a collection content's (collectionId:contentId), a group's, discussion's or profile's id, or the item's text) to a removing
 * processor (e.g. CollectionIndexDocumentRemovingProcessor), with the process context of the step.
 */
public class IndexDocumentRemovingProcessorWriter extends NodeStepListener implements ItemWriter<Object> {

    private IndexDocumentRemovingProcessor removingProcessor;

    @Override
    public void write(List<? extends Object> items) {
        List<String> ids = new ArrayList<String>();
        for (Object item : items) {
            if (item instanceof CollectionIndexProcessInputData) {
                CollectionIndexProcessInputData collection = (CollectionIndexProcessInputData) item;
                // Without a content id the item stands for the whole collection: collection "c1"
                // with content "x9" gives "c1:x9", and without content it gives "c1".
                ids.add(collection.getContentId() == null ? collection.getCollectionId()
                        : CollectionContentToIndexDocumentProcessor.documentId(collection));
            } else if (item instanceof DiscussionIndexProcessInputData) {
                DiscussionIndexProcessInputData discussion = (DiscussionIndexProcessInputData) item;
                // The discussion id wins over the group id, the same choice
                // DiscussionToIndexDocumentProcessor makes when building.
                ids.add(discussion.getDiscussionId() != null ? discussion.getDiscussionId() : discussion.getGroupId());
            } else if (item instanceof ProfileIndexProcessInputData) {
                ids.add(((ProfileIndexProcessInputData) item).getProfileId());
            } else {
                // Any other item goes through String.valueOf, so a String id passes as is and null
                // becomes the text "null".
                ids.add(String.valueOf(item));
            }
        }
        // Called once per chunk, even with an empty list; duplicate ids are passed as they are.
        removingProcessor.removeIndexedDocuments(ids, context);
    }

    public void setRemovingProcessor(IndexDocumentRemovingProcessor removingProcessor) {
        this.removingProcessor = removingProcessor;
    }
}
