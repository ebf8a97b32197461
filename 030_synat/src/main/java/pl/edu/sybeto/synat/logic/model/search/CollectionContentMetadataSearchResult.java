/*
 * Extends the resource search result with a highlighted collection identifier and a highlighted
 * content description, both read and written through plain accessors with no checks.
 */
package pl.edu.sybeto.synat.logic.model.search;

/**
 * Object extension for index collection/collectionContent result.
 * 
 */
public class CollectionContentMetadataSearchResult extends ResourceMetadataSearchResult {

    /**
     * Stays null until set; the setter stores the given reference as is, so a null is accepted.
     */
    private HighlightedString collectionId;
    
    private HighlightedString contentDescription;

    public HighlightedString getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(HighlightedString collectionId) {
        this.collectionId = collectionId;
    }

    public HighlightedString getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(HighlightedString contentDescription) {
        this.contentDescription = contentDescription;
    }
}
