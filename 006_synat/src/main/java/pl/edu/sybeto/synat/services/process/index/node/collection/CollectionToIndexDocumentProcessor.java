/*
 * Turns a collection id from the flow's input item into a full-text index document by fetching the
 * collection from the collection service. setCollectionService must be called before processing.
 * Each present attribute becomes one or more fields, and text fields also go to a sort field and
 * to the catch-all "all" field. Returning null for a collection that cannot be fetched makes the
 * batch step drop the item, so a deleted collection produces no document.
 */
package pl.edu.sybeto.synat.services.process.index.node.collection;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.api.services.collections.process.CollectionIndexProcessInputData;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.logic.index.IndexSchemaFactoryUtils;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionUserData;
import pl.edu.sybeto.synat.logic.model.utils.IndexUtils;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.services.process.index.builder.IndexDocumentBuilderHelper;

/**
 * Flow node of the collection flows: reads the collection of an event (collection service) and builds its document of
 * the collection index (the fields the portal's collection lists search and sort by: type, contributorUid (its
 * creator and editors), visibility, name, description, date___creationTimestamp). A collection the service no longer holds gives no document.
 */
public class CollectionToIndexDocumentProcessor implements ItemProcessor<CollectionIndexProcessInputData, FulltextIndexDocument> {

    private static final Logger log = LoggerFactory.getLogger(CollectionToIndexDocumentProcessor.class);

    private CollectionService collectionService;

    @Override
    public FulltextIndexDocument process(CollectionIndexProcessInputData item) {
        CollectionData collection = collectionService.fetchCollection(item.getCollectionId());
        if (collection == null) {
            log.info("Collection {} not found, nothing to index", item.getCollectionId());
            return null;
        }
        // The document id is the collection's own id, so re-indexing the same collection yields a
        // document with the same id.
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        document.setId(collection.getId());
        // type is added without a null check, unlike visibility and the text fields below.
        document.addField("type", collection.getType());
        if (collection.getVisibility() != null) {
            document.addField("visibility", collection.getVisibility().getyVisibilityValue());
        }
        if (StringUtils.isNotBlank(collection.getName())) {
            // name is indexed three ways: boosted for title search, as its sort field for ordering
            // lists, and in "all" for free-text search. description follows the same pattern
            // without the boost.
            document.addField("name", collection.getName(), IndexDocumentBuilderHelper.TITLE_BOOST);
            document.addField(IndexSchemaFactoryUtils.getSortField("name"), collection.getName());
            document.addField("all", collection.getName());
        }
        if (StringUtils.isNotBlank(collection.getDescription())) {
            document.addField("description", collection.getDescription());
            document.addField(IndexSchemaFactoryUtils.getSortField("description"), collection.getDescription());
            document.addField("all", collection.getDescription());
        }
        // userUid takes every user in any role, while contributorUid below is limited to two
        // roles. A follower therefore appears in userUid only.
        for (CollectionUserData user : collection.getUsers()) {
            document.addField("userUid", user.getUserId());
        }
        // the creator and editors only: the portal lists a user's collections, private ones too, by contributorUid
        for (CollectionUserData user : collection.getUsers(CollectionRole.CREATOR, CollectionRole.EDITOR)) {
            document.addField("contributorUid", user.getUserId());
        }
        if (collection.getCreationTimestamp() != null) {
            // The creation time is written twice, as a date field and as the generic
            // sortfield_date, so lists can sort by creation date.
            String created = IndexUtils.dateToString(new DateTime(collection.getCreationTimestamp().getTime()));
            document.addField("date___creationTimestamp", created);
            document.addField("sortfield_date", created);
        }
        if (collection.getModifyTimestamp() != null) {
            document.addField("date___modificationTimestamp", IndexUtils.dateToString(new DateTime(collection.getModifyTimestamp().getTime())));
        }
        // Each discipline becomes one categories value; an empty discipline list adds none.
        for (String discipline : collection.getDisciplines()) {
            document.addField("categories", discipline);
        }
        return document;
    }

    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }
}
