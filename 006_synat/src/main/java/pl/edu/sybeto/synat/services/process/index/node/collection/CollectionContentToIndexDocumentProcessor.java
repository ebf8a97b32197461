package pl.edu.sybeto.synat.services.process.index.node.collection;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.api.services.collections.process.CollectionIndexProcessInputData;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionUserData;
import pl.edu.sybeto.synat.logic.model.utils.IndexUtils;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;

/**
 * Flow node of the collection content flow: builds the collection content index's document of an item attached to a
 * collection (collection, its visibility and its creator and editors (contributorUid), which the collection page's search filters on, content id and type, its description and the user who attached it, read from the
 * collection service; the time of attaching is the time the flow takes the event, which follows the attaching). The
 * document id is "collectionId:contentId". A collection the service no longer holds gives no document.
 */
public class CollectionContentToIndexDocumentProcessor implements ItemProcessor<CollectionIndexProcessInputData, FulltextIndexDocument> {

    private static final Logger log = LoggerFactory.getLogger(CollectionContentToIndexDocumentProcessor.class);

    private CollectionService collectionService;

    @Override
    public FulltextIndexDocument process(CollectionIndexProcessInputData item) {
        CollectionData collection = collectionService.fetchCollection(item.getCollectionId());
        // Returning null makes Spring Batch filter the item, so nothing is written for it. Without
        // the content check the id would end in ":null".
        if (collection == null || item.getContentId() == null) {
            log.info("Collection {} or its content {} not found, nothing to index", item.getCollectionId(), item.getContentId());
            return null;
        }
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        // Must stay the id documentId builds, since IndexDocumentRemovingProcessorWriter removes
        // by it; another format here would leave removed contents in the index.
        document.setId(documentId(item));
        document.addField("collectionId", item.getCollectionId());
        document.addField("contentId", item.getContentId());
        if (item.getContentType() != null) {
            document.addField("contentType", item.getContentType());
        }
        if (collection.getType() != null) {
            document.addField("collectionType", collection.getType());
        }
        if (collection.getVisibility() != null) {
            document.addField("visibility", collection.getVisibility().getyVisibilityValue());
        }
        // the collection's creator and editors, whom the collection page's search shows its items whatever the visibility
        for (CollectionUserData user : collection.getUsers(CollectionRole.CREATOR, CollectionRole.EDITOR)) {
            document.addField("contributorUid", user.getUserId());
        }
        // Two more service calls per item; a blank description or a null user adds no field.
        String description = collectionService.getContentDescription(item.getCollectionId(), item.getContentId());
        if (StringUtils.isNotBlank(description)) {
            document.addField("contentDescription", description);
        }
        String user = collectionService.getAttachedContentUserId(item.getCollectionId(), item.getContentId());
        if (user != null) {
            document.addField("contentAttachedByUser", user);
        }
        // The time of processing, not of the attaching itself: running the item again moves it to
        // the rerun's time.
        document.addField("contentAttachedByUserTimestamp", IndexUtils.dateToString(new DateTime()));
        return document;
    }

    /** The id of the collection content index's document of the item: "collectionId:contentId". */
    public static String documentId(CollectionIndexProcessInputData item) {
        // E.g. collection "c1" and content "r7" give "c1:r7"; a null part is written as "null".
        return item.getCollectionId() + ":" + item.getContentId();
    }

    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }
}
