/*
 * Exposes a bibliographic-metadata index on top of a generic fulltext index. Each incoming
 * PublicationMetadata record gets a main identifier if it lacks one, and the document builder
 * turns it into a fulltext document; all documents are then stored in one call. A search is turned
 * into a template record and handed to the matcher. Deletion and batch control go straight to the
 * fulltext index. The collaborators are injected through setters, and each operation dereferences
 * one of them, so they must be set before use; paging and lookup by id are rejected.
 */
package pl.edu.sybeto.synat.content.reference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.index.IndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.content.bibmeta.index.BibMetaIndex;
import pl.edu.sybeto.synat.content.bibmeta.index.model.BibMetaIndexSchema;
import pl.edu.sybeto.synat.content.bibmeta.index.model.BibMetaQuery;
import pl.edu.sybeto.synat.content.bibmeta.index.model.BibMetaSearchResult;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationId;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;
import pl.edu.sybeto.synat.content.bibmeta.utils.PublicationReferenceParser;

/**
 * Metadata index.
 *
 */
public class MetadataIndex extends ServiceBase implements BibMetaIndex, InitializingBean {
    /**
     * Turns a free-text reference string into the PublicationMetadata template that performSearch
     * hands to the matcher.
     */
    private PublicationReferenceParser referenceParser; 
    /**
     * Does the lookup for performSearch; its checked exceptions are wrapped there.
     */
    private MetadataMatcher matcher;
    /**
     * Decides which id is the main one and converts each record to a fulltext document.
     */
    private MetadataIndexDocumentBuilder documentBuilder;
    /**
     * Created once with the object and returned by every getIndexSchema call.
     */
    private final BibMetaIndexSchema schema = new BibMetaIndexSchema();
    private IndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> fulltextIndex;
    
    public MetadataIndex() {
        super("bibMeta-index", BibMetaIndex.SERVICE_VERSION);
    }
    
    public void afterPropertiesSet() {
        Assert.notNull("referenceParser", "referenceParser property not set");
        Assert.notNull("matcher", "matcher property not set");
        Assert.notNull("documentBuilder", "documentBuilder property not set");
        Assert.notNull("fulltextIndex", "fulltextIndex property not set");
    }
    

    /**
     * The main id is the single id in the bwmeta1.id-class.BWMETA1 domain. A record with none gets
     * a fresh one appended, and its id list is replaced on the caller's object, so the new id is
     * visible after the call. A record with two such ids makes getMainId throw
     * IllegalStateException before anything is stored, because documents are sent only at the end.
     */
    @Override
    public void addDocuments(PublicationMetadata... documents) {
        List<FulltextIndexDocument> fulltextDocuments = new LinkedList<FulltextIndexDocument>();
        for (PublicationMetadata metadata : documents) {
            PublicationId mainId = documentBuilder.getMainId(metadata);
            if (mainId == null) {
                // Copying into a new list lets a record whose id list is null end up with a
                // one-element list instead of failing.
                List<PublicationId> ids = new ArrayList<PublicationId>();
                if (metadata.getIds() != null) {
                    ids.addAll(metadata.getIds());
                }
                mainId = generateMainId(metadata.getIds());
                ids.add(mainId);
                metadata.setIds(ids);
            }
            FulltextIndexDocument doc = documentBuilder.build(metadata);
            fulltextDocuments.add(doc);
        }
        // One call for the whole set; if building any document threw above, nothing is sent.
        fulltextIndex.addDocuments(fulltextDocuments);
    }
    
    /**
     * Sizing the array to the collection lets toArray fill it in place; an empty collection leads
     * to an empty addDocuments call on the fulltext index.
     */
    public void addDocuments(Collection<PublicationMetadata> documents) {
        addDocuments(documents.toArray(new PublicationMetadata[documents.size()]));
    }

    /**
     * Identifiers are fulltext document ids, which build sets to the main id's id part without its
     * domain.
     */
    public void deleteDocuments(String... documentIdentifiers) {
        fulltextIndex.deleteDocuments(documentIdentifiers);
    }

    public void deleteDocuments(Collection<String> documentIdentifiers) {
        fulltextIndex.deleteDocuments(documentIdentifiers);
    }

    /**
     * Unparsed text wins when both forms are set; with neither, the query is rejected with
     * IllegalStateException. Any exception from the matcher is rethrown wrapped in
     * IllegalStateException, so callers see only unchecked exceptions here.
     */
    @Override
    public BibMetaSearchResult performSearch(BibMetaQuery query) {
        PublicationMetadata template;
        if (query.getUnparsedMedatata() != null) {
            template = referenceParser.parse(query.getUnparsedMedatata()).getParsed();
        } else if (query.getParsedMetadata() != null) {
            template = query.getParsedMetadata();
        } else {
            throw new IllegalStateException("Invalid query");
        }
        try {
            List<PublicationMetadata> items = matcher.match(template);
            return new BibMetaSearchResult(items);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BibMetaSearchResult performSearch(BibMetaQuery query, String token) {
        throw new UnsupportedOperationException("Metadata index doesn't support paging.");
    }

    @Override
    public PublicationMetadata getDocumentById(String documentId) {
        throw new UnsupportedOperationException("Metadata index doesn't support fetching documents by id.");
    }

    @Override
    public void validateQuery(BibMetaQuery query) {
    }

    /**
     * Batch calls only forward to the fulltext index, so how additions between beginBatch and
     * commitBatch or rollbackBatch are grouped depends on that index.
     */
    public void beginBatch() {
        fulltextIndex.beginBatch();
    }

    public void commitBatch() {
        fulltextIndex.commitBatch();
    }

    public void rollbackBatch() {
        fulltextIndex.rollbackBatch();
    }

    @Override
    public BibMetaIndexSchema getIndexSchema() {
        return schema;
    }

    public void configureIndex(Object... parameters) {
    }
    
    /**
     * The result carries the domain that getMainId looks for and a value of bwmeta1.metadata.
     * followed by a random UUID, so each call gives a different id.
     */
    private PublicationId generateMainId(Collection<PublicationId> docIds) {
        return new PublicationId("bwmeta1.id-class.BWMETA1", "bwmeta1.metadata." + UUID.randomUUID().toString());
    }

    public void setDocumentBuilder(MetadataIndexDocumentBuilder documentBuilder) {
        this.documentBuilder = documentBuilder;
    }

    public void setReferenceParser(PublicationReferenceParser referenceParser) {
        this.referenceParser = referenceParser;
    }

    public void setMatcher(MetadataMatcher matcher) {
        this.matcher = matcher;
    }

    public void setFulltextIndex(IndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> fulltextIndex) {
        this.fulltextIndex = fulltextIndex;
    }

}
