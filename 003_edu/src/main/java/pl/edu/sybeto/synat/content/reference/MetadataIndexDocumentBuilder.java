package pl.edu.sybeto.synat.content.reference;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationId;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;

/**
 * Builder to {@link FulltextIndexDocument}. 
 *
 */
public interface MetadataIndexDocumentBuilder {

    /**
     * Creates fulltext index document.
     * @param metadata 
     * @return document
     */
    public abstract FulltextIndexDocument build(PublicationMetadata metadata);

    /**
     * Restore publication from {@link FulltextSearchResult}.
     * @param result 
     * @return publication.
     */
    public abstract PublicationMetadata restore(FulltextSearchResult result);
    
    /** 
     * Returns main publication id.
     * @param metadata publication's metadata
     * @return publication id 
     */
    public PublicationId getMainId(PublicationMetadata metadata);
}
